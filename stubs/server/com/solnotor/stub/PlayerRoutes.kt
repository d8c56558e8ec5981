/*
 * Backend stand-in (see Backend.kt): the video media the player reads. state["media"] names each
 * media with its length in seconds; a media is served as an HLS playlist of 10-second segments.
 */
package com.solnotor.stub

import okhttp3.mockwebserver.MockResponse

internal fun Backend.playerRoutes() {
    route("GET", "/media/([^/]+)\\.m3u8") { c ->
        val seconds = state["media"]?.asJsonObject?.get(c.group(1))?.asInt
            ?: return@route error(404, "No media ${c.group(1)}")
        val playlist = buildString {
            append("#EXTM3U\n#EXT-X-TARGETDURATION:10\n")
            for (start in 0 until seconds step 10) append("#EXTINF:${minOf(10, seconds - start)}.0,\nsegment$start.ts\n")
            append("#EXT-X-ENDLIST\n")
        }
        MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(playlist)
    }
}
