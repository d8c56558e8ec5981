/*
 * Runs the meeting flow from device setup to a saved session. On first creation it loads the user
 * profile and shows a device-setup fragment. Then joinMeeting fetches join info, builds the shared
 * MeetSettings, starts a foreground service on API 26 and above, and swaps in the video fragment.
 * Meeting end, state changes and disconnects all pass through exitMeeting or handleMeetingStarted,
 * which either cancel the meeting or save a session sized by the time attended. The intent extras
 * copied into the view model in onCreate must be in place before joinMeeting and exitMeeting read
 * them.
 */
package com.solnotor.mywellness.meet.features

import android.Manifest
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.amazonaws.services.chime.sdk.meetings.session.Attendee
import com.amazonaws.services.chime.sdk.meetings.session.MediaPlacement
import com.amazonaws.services.chime.sdk.meetings.session.Meeting
import com.solnotor.corefit.meet.R
import com.solnotor.mywellness.meet.features.device.DeviceManagementFragment
import com.solnotor.mywellness.sdk.android.apis.client.meet.model.JoinInfo
import com.solnotor.mywellness.common.core.data.model.ApiCallback
import com.solnotor.mywellness.sdk.core.utils.date.DateUtils
import com.solnotor.mywellness.library.android.extensions.utils.FragmentNavigator
import com.solnotor.mywellness.utils.android.ext.common.ViewUtils
import com.solnotor.mywellness.common.core.session.model.MeetSession
import com.solnotor.mywellness.chime.MeetSettings
import com.solnotor.mywellness.chime.MeetViewIds
import com.solnotor.mywellness.v2.data.user.local.model.UserProfile
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.home.data.HomeInterface
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.sdk.android.common.internalInterface.model.ServiceError
import com.solnotor.mywellness.v2.features.shared.widget.MyWellnessLoadingView
import java.util.Date

class InMeetingActivity : BaseActivity(), DeviceManagementFragment.DeviceManagementListener, InMeetingVideoFragment.MeetingConnectionListener {
    private val meetingViewModel by lazy { ViewModelProvider(this).get(MeetViewModel::class.java) }
    /**
     * Set when the first save attempt begins, so later end or disconnect events return early
     * instead of creating a second session.
     */
    private var saved: Boolean = false

    companion object {

        private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
        fun getPermissions() = cameraPermissions
    }

    private fun exitMeeting(exit: Boolean) {
        // With no current settings there is nothing to stop or save, so the user goes straight to
        // the results screen.
        val settings = MeetSettings.current() ?: return openResultsScreen()

        when (saved) {
            true -> return
            else -> saved = true
        }

        // The settings are stopped before the duration check, so even a session too short to save
        // is stopped.
        settings.stop()

        val duration = getAttendedDuration()

        // Sessions shorter than a minute are not saved
        when (duration < 60 * 1000L) {
            true -> return openResultsScreen()
            else -> Unit
        }

        // Caps the saved time at the planned duration from the intent; for example, 50 minutes
        // attended against a 45-minute plan saves 45 minutes.
        val savedDuration = if (duration > meetingViewModel.duration) meetingViewModel.duration else duration

        // Only the part of the session id before the first underscore is sent, so "abc_2" becomes
        // "abc", while an id without an underscore is sent whole.
        meetingViewModel.createSession(this, settings.eventId,
                settings.sessionId.split("_").firstOrNull() ?: settings.sessionId,
                DateUtils.toPartitionDate(Date()), savedDuration)
                .observe(this, object : ApiCallback<MeetSession>() {
                    override fun onLoading() {
                        ViewUtils.show(findViewById<MyWellnessLoadingView>(MeetViewIds.loadingView))
                    }

                    // A failed save still leaves the meeting and goes to the results screen.
                    override fun onError(data: MeetSession?, message: String) {
                        openResultsScreen()
                    }

                    override fun onSuccess(data: MeetSession) {
                        ViewUtils.hide(findViewById<MyWellnessLoadingView>(MeetViewIds.loadingView))

                        // With exit set, the user goes straight to results; otherwise a
                        // saved-confirmation screen is shown, and its button leads to results.
                        when (exit) {
                            true -> openResultsScreen()
                            else -> MeetingSavedFragment.createFor(data).also { fragment ->
                                fragment.onClick = { openResultsScreen() }
                                FragmentNavigator.replaceFragment(this@InMeetingActivity, fragment, R.id.container, false)
                            }
                        }
                    }
                })
    }

    private fun getAttendedDuration(): Long {
        // Elapsed time comes from the video fragment; if that fragment is not in the activity, 0
        // is returned, which exitMeeting treats as under a minute.
        return FragmentNavigator.findFragment(this, InMeetingVideoFragment::class.java)?.elapsedTime() ?: 0L
    }

    /** Sends a reading of the meeting's sensor with the time spent in the meeting. */
    private fun sendHeartRate(externalId: String, hr: Int) =
        meetingViewModel.sendHeartRate(this, externalId, hr, getAttendedDuration()).observe(this) {}

    private fun openResultsScreen() = HomeActivity.navigateTo(this, HomeInterface.RESULTS)

    /**
     * True means the meeting had started, so it is ended and saved with exit set. False cancels
     * the meeting on the server and goes to results whether the cancel succeeds or fails.
     */
    private fun handleMeetingStarted(meetingStarted: Boolean) = when (meetingStarted) {
        true -> exitMeeting(true)
        else -> meetingViewModel.cancelMeeting(this).observe(this, object : ApiCallback<Unit>() {
            override fun onError(data: Unit?, message: String) {
                openResultsScreen()
            }

            override fun onSuccess(data: Unit) {
                openResultsScreen()
            }
        })
    }

    override fun onMeetingFinished(meetingFinished: Boolean) {
        // A finished meeting passes exit as false and so ends on the saved screen; an unfinished
        // one passes true and goes straight to results after saving.
        exitMeeting(!meetingFinished)
    }

    override fun onMeetingStateChanged(meetingStarted: Boolean) {
        handleMeetingStarted(meetingStarted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_meeting)

        // Missing extras default to an empty string or zero; they are read again on every
        // creation, including after recreation.
        meetingViewModel.meetingId = intent.getStringExtra("MEETING_ID") ?: ""
        meetingViewModel.sessionId = intent.getStringExtra("SESSION_ID") ?: ""
        meetingViewModel.name = intent.getStringExtra("MEETING_NAME") ?: ""
        meetingViewModel.duration = intent.getLongExtra("duration", 0L)
        meetingViewModel.eventId = intent.getStringExtra("eventId") ?: ""
        meetingViewModel.partitionDate = intent.getIntExtra("partitionDate", 0)

        // Only on first creation, because after recreation the fragment manager restores the
        // fragment already added, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            meetingViewModel.fetchUserProfile(this).observe(this, object : ApiCallback<UserProfile>() {
                override fun onSuccess(data: UserProfile) {
                    meetingViewModel.userProfile = data

                    val deviceManagementFragment = DeviceManagementFragment.create(meetingViewModel.name)
                    // The device fragment's start callback is handled as a meeting that never
                    // started, so it cancels the meeting and returns to results.
                    deviceManagementFragment.setOnMeetingStartedCallback {
                        handleMeetingStarted(false)
                    }
                    val tx = supportFragmentManager.beginTransaction()
                    tx.add(R.id.container, deviceManagementFragment, "deviceManagement")
                    tx.commit()
                }
            })
        }
    }

    override fun onDestroy() {
        // Releases the shared settings when the activity goes away; if no meeting was joined,
        // current() is null and nothing is released.
        MeetSettings.current()?.release()
        super.onDestroy()
    }

    override fun joinMeeting(cameraOn: Boolean, muted: Boolean, hrAddress: String, callback: (Boolean) -> Unit) {
        meetingViewModel.getJoinInfo(this).observe(this, object : ApiCallback<JoinInfo>() {
            override fun onSuccess(data: JoinInfo) {
                // The non-null assertions throw if the response lacks the meeting, its media
                // placement or the attendee.
                MeetSettings.create(this@InMeetingActivity, Meeting(
                        data.meeting!!.externalMeetingId,
                        MediaPlacement(
                                data.meeting!!.mediaPlacement!!.audioFallbackUrl,
                                data.meeting!!.mediaPlacement!!.audioHostUrl,
                                data.meeting!!.mediaPlacement!!.signalingUrl,
                                data.meeting!!.mediaPlacement!!.turnControlUrl
                        ), data.meeting!!.mediaRegion, data.meeting!!.meetingId
                ), Attendee(data.attendee!!.attendeeId, data.attendee!!.externalUserId, data.attendee!!.joinToken))
                        .also {
                            it.setActivityId(meetingViewModel.sessionId)
                            it.setMeetingId(meetingViewModel.meetingId)
                            it.setStaffId(intent.getStringExtra("staffId") ?: "")
                            it.setUserId(meetingViewModel.userProfile.userId)

                            when {
                                // The heart-rate address is applied only when one was supplied; an
                                // empty string leaves it unset.
                                hrAddress.isNotEmpty() -> it.setHrAddress(hrAddress)
                                else -> Unit
                            }

                            // Each reading is sent with the settings' session id and the time
                            // attended at that moment.
                            it.setOnHeartRate { hr -> sendHeartRate(it.sessionId, hr) }

                            it.setOnDisconnect {
                                // A disconnect passes exit as false, so a session of at least a
                                // minute is saved and the saved screen is shown.
                                exitMeeting(false)
                            }
                        }

                when {
                    // From API 26 a foreground service must be started with
                    // startForegroundService; older versions continue without the service.
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O -> startForegroundService(InMeetingService.createIntent(this@InMeetingActivity))
                    else -> Unit
                }

                FragmentNavigator.replaceFragment(this@InMeetingActivity, InMeetingVideoFragment.create(cameraOn, muted, meetingViewModel.duration),
                        R.id.container, false)
                // The caller hears true only after the video fragment has been queued, and false
                // after the errors are shown.
                callback(true)
            }

            override fun onError(data: JoinInfo?, message: String) {
                // The server message "No free seats" is replaced by a localized text, a blank
                // message by a generic error, and any other message is shown as it is.
                showErrors(listOf(ServiceError(when (message) {
                    "No free seats" -> getString(com.solnotor.corefit.R.string.join_spots_not_available)
                    else ->
                        when {
                            message.isBlank() -> getString(com.solnotor.corefit.R.string.common_error)
                            else -> message
                        }
                })))
                callback(false)
            }
        })
    }

    /**
     * Back presses are ignored, so the meeting can be left only through the exit and cancel paths
     * above.
     */
    override fun onBackPressed() {
        // Do Nothing
    }
}
