/*
 * Hosts a video player and an overlay layer as child fragments in one container and wires them
 * together. Player events for readiness, progress, completion and duration flow to the layer,
 * while the layer's seek, play/pause and favorite events go back to the player or to the hosting
 * activity. Each progress tick is converted from seconds into milliseconds (for example, 90 s
 * becomes 90000 ms), saved in the view model and passed to the layer. The public methods only
 * forward to the held children, so before onViewCreated runs they do nothing and currentPosition
 * reads 0.
 */
package com.solnotor.mywellness.vod.features.player

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.solnotor.corefit.vod.R
import com.solnotor.mywellness.sdk.android.core.log.log
import com.solnotor.mywellness.v2.features.shared.base.BaseFragment
import videoplayer.core.ui.fragment.VideoPlayerFragment
import java.util.concurrent.TimeUnit

class PlayerFragment : BaseFragment(R.layout.fragment_vod_player) {

    private var playerFragment: VideoPlayerFragment? = null
    private var layerFragment: LayerFragment? = null

    /**
     * Obtained from the activity's ViewModelProvider, so the instance is shared with the activity
     * rather than owned by this fragment.
     */
    private val viewModel: PlayerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PlayerViewModel::class.java)
    }

    /**
     * Falls back to 0 whenever no layer is held yet.
     */
    val currentPosition: Long get() = layerFragment?.getCurrentPosition() ?: 0L

    fun stopPlayback() {
        layerFragment?.stopPlayback()
    }

    fun connectHeartRate(hrAddress: String) {
        layerFragment?.connectHeartRate(hrAddress)
    }

    fun resetLayerState() {
        layerFragment?.resetState()
    }

    fun seekTo(positionInMills: Long) {
        playerFragment?.seekTo(positionInMills)
    }

    fun selectAudioTrack(audioTrack: String) {
        playerFragment?.selectAudioTrack(audioTrack)
    }

    /**
     * Clears three player callbacks so the player no longer calls into this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        playerFragment?.onVideoReady = null
        playerFragment?.onProgress = null
        playerFragment?.onCompletion = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        log("Playing ${viewModel.getVideoUrl()}")

        // Fragments the fragment manager restored (e.g. after a rotation) are taken up again
        // instead of adding new ones on top of them.
        val videoPlayer = childFragmentManager.findFragmentByTag(VideoPlayerFragment::class.java.simpleName) as? VideoPlayerFragment
            ?: VideoPlayerFragment.newInstance(viewModel.getVideoUrl(), viewModel.getPlayerOptions())
        videoPlayer.setShowControls(false)
        videoPlayer.setLooping(false)
        videoPlayer.setAutoPlay(true)
        videoPlayer.setProgressUpdateInterval(1000)
        videoPlayer.onVideoReady = {
            layerFragment?.setPlayerReady(true)
        }

        // The player reports its position in seconds
        videoPlayer.onProgress = { currPositionInSec ->
            val posInMills = TimeUnit.SECONDS.toMillis(currPositionInSec.toLong())
            viewModel.savePosition(posInMills)
            layerFragment?.setCurrentPosition(posInMills)
            videoPlayer.refreshProgress()
        }
        videoPlayer.onCompletion = {
            layerFragment?.onVideoCompleted()
        }
        videoPlayer.onDurationAvailable = {
            layerFragment?.setDuration(it)
        }

        // Added only when not already restored, under its simple class name, which is the tag the
        // lookup above searches for.
        if (!videoPlayer.isAdded) childFragmentManager
            .beginTransaction()
            .add(R.id.container, videoPlayer, videoPlayer::class.java.simpleName)
            .commit()
        playerFragment = videoPlayer

        val layer = childFragmentManager.findFragmentByTag(LayerFragment::class.java.simpleName) as? LayerFragment
            ?: LayerFragment.newInstance()
        // Seek positions go to the player unchanged, in milliseconds, as seekTo expects.
        layer.onSeek = {
            playerFragment?.seekTo(it)
        }
        layer.onPlayPause = { playing ->
            if (playing)
                playerFragment?.play()
            else
                playerFragment?.pause()
        }
        // Favorite changes reach the activity only when it is a VodPlayerActivity; otherwise they
        // are dropped.
        layer.onFavoriteChanged = { videoId, isFavorite ->
            (layer.requireActivity() as? VodPlayerActivity)?.onFavoriteChanged(videoId, isFavorite)
        }

        if (!layer.isAdded) childFragmentManager
            .beginTransaction()
            .add(R.id.container, layer, layer::class.java.simpleName)
            .commit()
        layerFragment = layer

    }

}
