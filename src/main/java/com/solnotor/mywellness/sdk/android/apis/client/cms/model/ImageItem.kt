/*
 * One image URL of a CMS model; null when absent.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model

data class ImageItem(val url: String? = null)
