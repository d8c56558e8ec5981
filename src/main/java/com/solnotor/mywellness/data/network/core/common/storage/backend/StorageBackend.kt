package com.solnotor.mywellness.data.network.core.common.storage.backend

/** Local storage a repository reads and writes (see StorageServiceHolder). */
interface StorageBackend
