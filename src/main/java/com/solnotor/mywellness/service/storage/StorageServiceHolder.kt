/*
 * Base class that holds a storage backend and a client service together for its subclasses.
 */
package com.solnotor.mywellness.service.storage

import com.solnotor.mywellness.data.network.core.common.storage.backend.StorageBackend
import com.solnotor.mywellness.data.network.core.common.storage.service.ClientService

abstract class StorageServiceHolder<out T : StorageBackend, out Y : ClientService>(protected val storage: T, protected val service: Y)
