package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The CMS video-on-demand models. */
data class VodModel(
    val id: String? = null,
    val title: String? = null,
    val duration: Int = 0,
    val categoryIds: List<String> = emptyList(),
    val tags: List<String> = emptyList()
)

/** A VOD search: filters (empty lists and null bounds filter nothing), page, and sort field and order. */
data class VodsRequest(
    val categories: List<String>,
    val tags: List<String>,
    val page: Int,
    val pageSize: Int,
    val sortBy: String,
    val position: String,
    val durationMin: Int?,
    val durationMax: Int?,
    val query: Int?
)

data class VodBookmarkedModel(val vodId: String? = null, val title: String? = null)

data class VodBookmarkRemovedModel(val vodId: String? = null, val removed: Boolean = false)

data class VodCompletedModel(val vodId: String? = null, val completedOn: String? = null)

data class VideoStreamUrl(val url: String? = null)
