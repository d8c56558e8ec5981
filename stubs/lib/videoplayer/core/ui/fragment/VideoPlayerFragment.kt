/*
 * Stand-in for the outside video player (videoplayer.core), which can't be had here. No renderer
 * and no controls: it reads the media it is given as an HLS playlist (duration = the sum of its
 * #EXTINF segments) and then plays by the main-thread clock: ready once the media is read,
 * progress in whole seconds every progress interval while playing, completion at the end.
 */
package videoplayer.core.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.net.URL

class VideoPlayerFragment : Fragment() {

    /** [headers] go with the request for the media (e.g. its signed cookies). */
    class Options(val headers: Map<String, String> = emptyMap())

    var onVideoReady: (() -> Unit)? = null
    var onProgress: ((positionSeconds: Int) -> Unit)? = null
    var onCompletion: (() -> Unit)? = null
    var onDurationAvailable: ((durationMillis: Long) -> Unit)? = null

    var audioTrack: String? = null
        private set

    // Kept in the arguments, so a player that the fragment manager restores reads the same media.
    private val url get() = requireArguments().getString("url").orEmpty()
    private val headers get() = requireArguments().getBundle("headers")!!.let { b -> b.keySet().associateWith { b.getString(it)!! } }
    private var looping = false
    private var autoPlay = false
    private var interval = 1000L
    private var ready = false
    private var playing = false
    private var duration = 0L
    private var position = 0L
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            position = minOf(position + interval, duration)
            onProgress?.invoke((position / 1000).toInt())
            when {
                position < duration -> handler.postDelayed(this, interval)
                looping -> {
                    position = 0
                    handler.postDelayed(this, interval)
                }
                else -> {
                    playing = false
                    onCompletion?.invoke()
                }
            }
        }
    }

    // No controls are drawn, whatever is asked.
    fun setShowControls(show: Boolean) = Unit

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setProgressUpdateInterval(millis: Long) {
        interval = millis
    }

    // The progress bar belongs to the controls, which are never drawn.
    fun refreshProgress() = Unit

    fun selectAudioTrack(track: String) {
        audioTrack = track
    }

    fun seekTo(positionMillis: Long) {
        position = positionMillis.coerceIn(0, duration)
    }

    fun play() {
        if (!ready || playing) return
        if (position >= duration) position = 0
        playing = true
        handler.postDelayed(tick, interval)
    }

    fun pause() {
        playing = false
        handler.removeCallbacks(tick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context).apply { setBackgroundColor(Color.BLACK) }

    override fun onStart() {
        super.onStart()
        if (ready) return
        val url = url
        val headers = headers
        Thread {
            try {
                val playlist = URL(url).openConnection().apply { headers.forEach(::setRequestProperty) }
                    .getInputStream().bufferedReader().use { it.readText() }
                val seconds = Regex("#EXTINF:([0-9.]+)").findAll(playlist).sumOf { it.groupValues[1].toDouble() }
                handler.post { onMediaRead((seconds * 1000).toLong()) }
            } catch (e: Exception) {
                Log.e("VideoPlayerFragment", "Cannot read $url", e)
            }
        }.start()
    }

    private fun onMediaRead(durationMillis: Long) {
        if (!isAdded || ready) return
        duration = durationMillis
        ready = true
        onDurationAvailable?.invoke(duration)
        onVideoReady?.invoke()
        if (autoPlay) play()
    }

    override fun onDestroy() {
        pause()
        super.onDestroy()
    }

    companion object {
        fun newInstance(url: String, options: Options) = VideoPlayerFragment().also {
            it.arguments = Bundle().apply {
                putString("url", url)
                putBundle("headers", Bundle().apply { options.headers.forEach(::putString) })
            }
        }
    }
}
