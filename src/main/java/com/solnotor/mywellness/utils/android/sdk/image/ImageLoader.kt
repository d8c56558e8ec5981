/*
 * Loads a remote image into an ImageView with one shared OkHttp client. The download and decode
 * run on IO, and the result is set on Main.
 */
package com.solnotor.mywellness.utils.android.sdk.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object ImageLoader {
    private val client = OkHttpClient()

    /** Downloads and decodes the image off the main thread; an image that can't be had is skipped. */
    fun loadUrl(imageView: ImageView, url: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val bitmap = withContext(Dispatchers.IO) {
                // Catches network errors and bad URLs. A failed status or an undecodable body
                // yields null, and the view keeps its current image.
                runCatching {
                    client.newCall(Request.Builder().url(url).build()).execute()
                        .use { if (it.isSuccessful) BitmapFactory.decodeStream(it.body!!.byteStream()) else null }
                }.getOrNull()
            }
            bitmap?.let { imageView.setImageBitmap(it) }
        }
    }
}
