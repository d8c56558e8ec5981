/*
 * A CMS category read by a Moshi-generated adapter; absent fields take their defaults, which are
 * null or an empty list.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryModel(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val image: List<ImageItem> = emptyList(),
    val channelId: String? = null,
    val orderIndex: Int? = null,
    val categoriesId: List<String> = emptyList(),
    val isMacro: Boolean? = null
)
