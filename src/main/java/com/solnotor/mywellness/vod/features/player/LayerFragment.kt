/*
 * Draws the playback controls over the video and passes the user's actions out through three
 * callbacks. The host pushes player state in through the setters. Each setter stores a value and
 * calls render, which redraws every control from the fields. Heart-rate readings are shown as they
 * arrive. While playing, each reading is also stored with the current position in the
 * activity-scoped PlayerViewModel, which also holds the favourite flag and the completion signal.
 * Only one sensor address is held at a time. stopPlayback and onDestroy disconnect it.
 */
package com.solnotor.mywellness.vod.features.player

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solnotor.corefit.vod.R
import com.solnotor.mywellness.vod.data.local.entity.HeartRatePoint
import com.solnotor.stub.device.HeartRateSensors

/**
 * The controls over the video: play/pause, position and duration, seek bar, favourite and the
 * heart rate of a connected sensor. What the user does goes out through the callbacks.
 */
class LayerFragment : Fragment(R.layout.fragment_vod_layer) {

    var onSeek: ((positionMillis: Long) -> Unit)? = null
    var onPlayPause: ((playing: Boolean) -> Unit)? = null
    var onFavoriteChanged: ((videoId: String, isFavorite: Boolean) -> Unit)? = null

    /**
     * Scoped to the activity, so it is the same instance VodPlayerActivity gets from
     * ViewModelProvider(this).
     */
    private val viewModel: PlayerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PlayerViewModel::class.java)
    }

    /**
     * ready enables the play/pause button; playing picks its icon and decides whether heart-rate
     * readings are recorded.
     */
    private var ready = false
    private var playing = false
    /**
     * Both are in milliseconds; render shows them in whole seconds.
     */
    private var position = 0L
    private var duration = 0L
    private var heartRate: Int? = null
    /**
     * The sensor connected now, or null; kept so the next connect, stopPlayback and onDestroy can
     * disconnect it.
     */
    private var hrAddress: String? = null

    fun getCurrentPosition() = position

    fun setPlayerReady(ready: Boolean) {
        this.ready = ready
        playing = ready // PlayerFragment has the player start by itself
        render()
    }

    fun setCurrentPosition(positionMillis: Long) {
        position = positionMillis
        render()
    }

    fun setDuration(durationMillis: Long) {
        duration = durationMillis
        render()
    }

    fun onVideoCompleted() {
        playing = false
        // VodPlayerActivity observes this flag and saves the workout when it turns true.
        viewModel.completed.value = true
        render()
    }

    fun connectHeartRate(hrAddress: String) {
        // Disconnects any earlier sensor first, so readings from two addresses never mix.
        this.hrAddress?.let(HeartRateSensors::disconnect)
        this.hrAddress = hrAddress
        HeartRateSensors.connect(hrAddress) {
            heartRate = it
            // Readings taken while paused only update the text; during play each one is stored at
            // the current position, e.g. 72 bpm at 30000 ms.
            if (playing) viewModel.heartRates += HeartRatePoint(it, position)
            render()
        }
    }

    /**
     * Tells the host to stop and releases the sensor, but keeps the position; resetState clears
     * that.
     */
    fun stopPlayback() {
        playing = false
        onPlayPause?.invoke(false)
        hrAddress?.let(HeartRateSensors::disconnect)
        hrAddress = null
        render()
    }

    /**
     * Clears the position, the last reading and the completion flag; playing, duration and the
     * recorded heart rates stay as they are.
     */
    fun resetState() {
        position = 0
        heartRate = null
        viewModel.completed.value = false
        render()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageButton>(R.id.playPauseButton).setOnClickListener {
            // Flips the local state before telling the host; render then swaps the icon.
            playing = !playing
            onPlayPause?.invoke(playing)
            render()
        }
        view.findViewById<ImageButton>(R.id.favoriteButton).setOnClickListener {
            // The flag lives in the shared view model, so the value the activity loaded and the
            // button stay in step; the new value is then reported for the bookmark call.
            viewModel.favorite = !viewModel.favorite
            onFavoriteChanged?.invoke(viewModel.videoId, viewModel.favorite)
            render()
        }
        view.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit
            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            // Only the released position is sent, not each drag step; progress is in seconds, so
            // 95 becomes 95000 ms.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                position = seekBar.progress * 1000L
                onSeek?.invoke(position)
                render()
            }
        })
        // Draws any state set before the view existed, since render skipped those calls.
        render()
    }

    override fun onDestroy() {
        hrAddress?.let(HeartRateSensors::disconnect)
        super.onDestroy()
    }

    private fun render() {
        // Setters may run before onViewCreated or after the view is gone; then nothing is drawn,
        // and the next render catches up.
        val view = view ?: return
        view.findViewById<ImageButton>(R.id.playPauseButton).apply {
            isEnabled = ready
            setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        }
        view.findViewById<ImageButton>(R.id.favoriteButton).setImageResource(
            if (viewModel.favorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
        )
        view.findViewById<SeekBar>(R.id.seekBar).apply {
            // The bar counts whole seconds: a 185400 ms video gives max 185, and a position of
            // 65900 ms gives progress 65.
            max = (duration / 1000).toInt()
            progress = (position / 1000).toInt()
        }
        // e.g. 125 s played of 600 s passes 2, 5, 10, 0 to the vod_position format.
        val pos = position / 1000
        val dur = duration / 1000
        view.findViewById<TextView>(R.id.positionText).text =
            getString(R.string.vod_position, pos / 60, pos % 60, dur / 60, dur % 60)
        // Empty until the first reading arrives and again after resetState.
        view.findViewById<TextView>(R.id.heartRateText).text =
            heartRate?.let { getString(R.string.vod_heart_rate, it) }
    }

    companion object {
        fun newInstance() = LayerFragment()
    }
}
