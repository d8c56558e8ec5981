package com.solnotor.mywellness.vod.features.player

import androidx.appcompat.app.AppCompatActivity

// part B: stream URL, bookmarks, record, saved screen
class VodPlayerActivity : AppCompatActivity() {

    fun onFavoriteChanged(videoId: String, isFavorite: Boolean) {
    }
}
