package com.solnotor.mywellness.data.network.core.common.storage.service

/** Remote service a repository calls (see StorageServiceHolder); ClientFactory is one. */
interface ClientService
