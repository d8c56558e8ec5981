/*
 * Plays a 30-second media stream from Backend through a PlayerFragment hosted in a plain
 * AppCompatActivity. The video is set on a PlayerViewModel taken from the activity's
 * ViewModelProvider, and the fragment reports its position into that same instance. The test moves
 * the main looper forward in whole virtual seconds and checks the position text, seeking through
 * the seek bar's listener, pause and resume, completion at the end, the heart-rate readout, and
 * that a recreated activity keeps one fragment with two children that go on playing.
 */
package com.solnotor.mywellness.vod.features.player

import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solnotor.corefit.vod.R
import com.solnotor.mywellness.idleUntil
import com.solnotor.stub.Backend
import com.solnotor.stub.device.HeartRateSensors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videoplayer.core.ui.fragment.VideoPlayerFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {

    @Test
    fun playsShowsProgressSeeksPausesAndCompletes() {
        Backend.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val viewModel = ViewModelProvider(activity).get(PlayerViewModel::class.java)
        // setVideo is called before the fragment is committed.
        viewModel.setVideo("vod-1", Backend.url("media/vod-1.m3u8"), VideoPlayerFragment.Options())
        val player = PlayerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, player).commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        fun <T : View?> view(id: Int): T = player.requireView().findViewById<View>(id) as T
        // Each step advances the main looper by one virtual second, so play(n) moves playback by n
        // seconds.
        fun play(seconds: Int) = repeat(seconds) { looper.idleFor(Duration.ofSeconds(1)) }
        fun shown() = view<TextView?>(R.id.positionText)?.text.toString()
        idleUntil { shown() == "0:00 / 0:30" }
        assertEquals("0:00 / 0:30", shown())

        play(3)
        assertEquals(listOf(3000L, 3000L, "0:03 / 0:30"), listOf(player.currentPosition, viewModel.position, shown()))

        val bar = view<SeekBar>(R.id.seekBar)
        // Progress is in seconds: 20 plus one played second gives 21000 ms.
        bar.progress = 20
        // Setting progress alone does not seek; only the stop-tracking callback does.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        play(1)
        assertEquals(21000L, player.currentPosition)

        view<View>(R.id.playPauseButton).performClick()
        play(5)
        // Five seconds while paused leave the position at 21000 and the video not completed.
        assertEquals(listOf(21000L, false), listOf(player.currentPosition, viewModel.completed.value))

        view<View>(R.id.playPauseButton).performClick()
        play(10)
        // Ten more seconds from 21 s would reach 31 s, but the position stops at the 30000 ms
        // length and completed turns true.
        assertEquals(listOf(30000L, true, "0:30 / 0:30"), listOf(player.currentPosition, viewModel.completed.value, shown()))

        player.connectHeartRate("AA:BB")
        HeartRateSensors.beat("AA:BB", 120)
        assertEquals("120 bpm", view<TextView>(R.id.heartRateText).text.toString())

        // Recreated (e.g. rotated): the restored player and layer are taken up again, not doubled.
        val again = controller.recreate().get().supportFragmentManager.fragments.single() as PlayerFragment
        assertEquals(2, again.childFragmentManager.fragments.size)
        // play(1) runs inside the check, so each try advances one second until the restored player
        // moves past 0.
        assertEquals(true, idleUntil { play(1); again.currentPosition > 0 })
    }
}
