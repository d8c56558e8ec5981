/*
 * Request and answer shapes for the CMS content calls; the answer fields all default to null, zero
 * or empty lists, while the request fields have no defaults.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The CMS content models: aggregator page, content boxes, channel, trainers, signed cookies. */
data class AggregatorContentsUriBody(val page: Int, val pageSize: Int)

/**
 * total is kept apart from contents, so it is not derived from the list size.
 */
data class ContentAggregatorModel(val id: String? = null, val title: String? = null, val total: Int = 0, val contents: List<ContentBoxModel> = emptyList())

data class ContentBoxModel(val id: String? = null, val title: String? = null, val type: String? = null)

data class ChannelData(val id: String? = null, val name: String? = null, val facilityId: String? = null, val languages: List<String> = emptyList())

data class TrainerModel(val id: String? = null, val name: String? = null, val image: String? = null)

data class SignedCookieRequest(val policy: String)

data class SignedCookie(val policy: String? = null, val signature: String? = null, val keyPairId: String? = null)
