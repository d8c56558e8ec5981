package com.solnotor.mywellness.vod.features.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import videoplayer.core.ui.fragment.VideoPlayerFragment

/** The video the host activity plays, shared by the player screen's fragments. */
class PlayerViewModel : ViewModel() {

    var videoId = ""
        private set
    private var videoUrl = ""
    private var playerOptions = VideoPlayerFragment.Options()

    /** Whether the video is among the user's favourites; the layer toggles it. */
    var favorite = false

    /** The last position played, in milliseconds. */
    var position = 0L
        private set

    /** Becomes true when the video has played to its end. */
    val completed = MutableLiveData(false)

    fun setVideo(id: String, url: String, options: VideoPlayerFragment.Options) {
        videoId = id
        videoUrl = url
        playerOptions = options
    }

    fun getVideoUrl() = videoUrl

    fun getPlayerOptions() = playerOptions

    fun savePosition(positionMillis: Long) {
        position = positionMillis
    }
}
