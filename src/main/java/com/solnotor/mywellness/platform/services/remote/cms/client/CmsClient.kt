package com.solnotor.mywellness.platform.services.remote.cms.client

import com.solnotor.mywellness.services.client.BaseApiClient
import com.solnotor.mywellness.services.client.cms.ContentApi
import com.solnotor.mywellness.services.client.cms.EquipmentSearchApi
import com.solnotor.mywellness.services.client.cms.EventApi
import com.solnotor.mywellness.services.client.cms.VodApi

/** The client of the CMS (contents, live events, VODs, equipment); one is shared, the last [create]d. */
class CmsClient private constructor(baseUrl: String) : BaseApiClient(baseUrl) {
    val contentApi: ContentApi = getRetrofit().create(ContentApi::class.java)
    val eventApi: EventApi = getRetrofit().create(EventApi::class.java)
    val vodApi: VodApi = getRetrofit().create(VodApi::class.java)
    val equipmentSearchApi: EquipmentSearchApi = getRetrofit().create(EquipmentSearchApi::class.java)

    companion object {
        private var token: String? = null
        private var cached: CmsClient? = null

        /** The token clients created later are authorized with; null for none. */
        fun setToken(token: String?) {
            this.token = token
        }

        fun create(baseUrl: String): CmsClient =
            CmsClient(baseUrl).apply { token?.let { setAuthorization(it) } }.also { cached = it }

        fun cached(): CmsClient? = cached
    }
}
