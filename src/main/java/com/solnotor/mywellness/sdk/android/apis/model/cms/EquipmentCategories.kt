/*
 * The equipment search answer: a wrapper around equipment, each with texts, images, a video,
 * numeric codes and tags.
 */
package com.solnotor.mywellness.sdk.android.apis.model.cms

import com.squareup.moshi.JsonClass

data class EquipmentCategories(val data: Data? = null) {
    data class Data(val equipments: List<Equipment> = emptyList()) {
        /**
         * All Equipment fields are required, with no defaults, unlike the classes around it.
         */
        @JsonClass(generateAdapter = true)
        data class Equipment(
            val id: String,
            val name: String,
            val subtitle: String,
            val description: String,
            val images: List<Image>,
            val video: Video,
            val equipmentCodes: List<Int>,
            val tag: List<String>
        ) {
            data class Image(val url: String? = null)

            data class Video(val url: String? = null)
        }
    }
}
