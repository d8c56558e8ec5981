package com.solnotor.mywellness.vod.features.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solnotor.mywellness.vod.data.local.entity.HeartRatePoint
import videoplayer.core.ui.fragment.VideoPlayerFragment

/** The video the host activity plays, shared by the player screen's fragments. */
class PlayerViewModel : ViewModel() {

    var videoId = ""
        private set
    private var videoUrl = ""
    private var playerOptions = VideoPlayerFragment.Options()

    /** Whether the video is among the user's favourites; the host loads it, the layer toggles it. */
    var favorite = false

    /** The readings of the connected heart-rate sensor taken during play, at the position played. */
    val heartRates = mutableListOf<HeartRatePoint>()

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
