/*
 * Runs the in-meeting video screen with a countdown of the booked time. create packs camera, mute
 * and duration into the arguments. onViewCreated copies camera and mute into the shared
 * MeetSettings media before building the video tile from it, then starts the tick runnable, which
 * reposts itself on the view about every second until the duration is used up. Leaving and time-up
 * are reported to the host activity when it implements MeetingConnectionListener.
 */
package com.solnotor.mywellness.meet.features

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.solnotor.corefit.meet.R
import com.solnotor.mywellness.utils.android.ext.common.AppLogger
import com.solnotor.mywellness.meet.features.shared.VideoCollectionTile
import com.solnotor.mywellness.chime.MeetSettings
import com.solnotor.mywellness.chime.MeetViewIds
import com.solnotor.mywellness.v2.features.shared.base.BaseFragment
import kotlinx.coroutines.launch

class InMeetingVideoFragment : BaseFragment(R.layout.fragment_in_meeting_video) {

    companion object{
        const val LOG_TAG = "InMeetingVideoFragment"

        /**
         * Duration is in milliseconds, since remainingTime subtracts elapsed ms from it, and these
         * keys must match the ones read through requireArguments.
         */
        fun create(cameraOn: Boolean, muted: Boolean, duration: Long) = InMeetingVideoFragment().apply {
            arguments = Bundle().apply {
                putBoolean("cameraOn", cameraOn)
                putBoolean("muted", muted)
                putLong("duration", duration)
            }
        }
    }

    /** Told when the user leaves (onMeetingStateChanged(true)) and when the booked time is over. */
    interface MeetingConnectionListener {
        fun onMeetingFinished(meetingFinished: Boolean)
        fun onMeetingStateChanged(meetingStarted: Boolean)
    }

    /**
     * Throws on first access if MeetSettings.current() returns null.
     */
    private val meetSettings: MeetSettings by lazy { MeetSettings.current()!! }

    /**
     * Captured when the fragment instance is constructed, not in onViewCreated, so elapsedTime and
     * the countdown run from that moment.
     */
    private val startedAt = SystemClock.elapsedRealtime()

    /**
     * Null when the host activity does not implement the interface, and then leave and time-up
     * events are dropped without error.
     */
    private val listener get() = activity as? MeetingConnectionListener

    private val tick = object : Runnable {
        override fun run() {
            val left = remainingTime()
            view?.findViewById<TextView>(R.id.meetTimeLeft)?.text =
                String.format("%02d:%02d", left / 60000, left / 1000 % 60)
            // Waiting minOf(1000, left) means that with 400 ms left the next run comes in 400 ms,
            // so zero is reached on time.
            if (left > 0) view?.postDelayed(this, minOf(1000L, left)) else {
                log("Booked time over")
                listener?.onMeetingFinished(true)
            }
        }
    }

    /** The time since the video screen opened, in ms. */
    fun elapsedTime(): Long = SystemClock.elapsedRealtime() - startedAt

    /** The time left of the booked duration, in ms; 0 once it is over. */
    fun remainingTime(): Long = maxOf(0L, requireArguments().getLong("duration") - elapsedTime())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        log("Video on: camera ${requireArguments().getBoolean("cameraOn")}, muted ${requireArguments().getBoolean("muted")}")
        meetSettings.media.cameraOn = requireArguments().getBoolean("cameraOn")
        meetSettings.media.muted = requireArguments().getBoolean("muted")
        videoTile = VideoCollectionTile(view.context, meetSettings.media)
        attachVideoTile(view)
        view.findViewById<View>(R.id.meetLeaveButton).setOnClickListener {
            log("Left the meeting")
            listener?.onMeetingStateChanged(true)
        }
        tick.run()
    }

    override fun onDestroyView() {
        // Done before super while the view is still set, so no pending tick runs against a
        // destroyed view.
        view?.removeCallbacks(tick)
        super.onDestroyView()
    }

    private var videoTile: VideoCollectionTile? = null

    // Moves the current video tile back into its container once the view has been laid out
    private fun attachVideoTile(view: View) {
        view.post {
            videoTile?.let {
                // A view can have only one parent, so removing it first lets a re-attach to the
                // same container go through without addView throwing.
                view.findViewById<FrameLayout>(MeetViewIds.videoContainer).removeView(it)
                view.findViewById<FrameLayout>(MeetViewIds.videoContainer)
                    .addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
    }

    private fun log(message: String) {
        context?.let {
            lifecycleScope.launch {
                AppLogger.log(this, it, LOG_TAG, 3, message)
            }
        }
    }

}
