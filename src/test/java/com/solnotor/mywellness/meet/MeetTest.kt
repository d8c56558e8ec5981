/*
 * Robolectric tests for the live-meeting flow of InMeetingActivity and for MeetViewModel, run
 * against the Backend, whose JSON state under "meet" and "home" the tests read and edit. setUp
 * signs in, selects fac-001 and moves the first calendar entry to today. Each activity test opens
 * the set-up screen with one meeting's extras, waits for the device-management fragment and joins.
 * It then advances the main looper's clock and reads heart rates, saved sessions and rejections
 * back from the Backend's state. The view-model test awaits the final Resource of each LiveData
 * call and checks both data and error messages.
 */
package com.solnotor.mywellness.meet

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.solnotor.corefit.R
import com.solnotor.mywellness.chime.MeetSettings
import com.solnotor.mywellness.chime.MeetViewIds
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.idleUntil
import com.solnotor.mywellness.meet.features.*
import com.solnotor.mywellness.result
import com.solnotor.mywellness.sdk.core.utils.date.DateUtils
import com.solnotor.mywellness.v2.data.calendar.local.model.CalendarEvent
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.stub.Backend
import com.solnotor.stub.SignIn
import com.solnotor.stub.device.HeartRateSensors
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MeetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val today = DateUtils.toPartitionDate(Date())
    /**
     * The Backend's meeting state, read live. Its arrays grow as requests arrive, so sizes and
     * indices count everything sent earlier in the same test.
     */
    private val meet get() = Backend.state["meet"] as JsonObject

    @Before
    fun setUp() {
        Backend.start()
        SignIn.signIn(app)
        FacilityUtils.SELECTED_FACILITY_ID = "fac-001"
        // The live class takes place today.
        (Backend.state["home"] as JsonObject).getAsJsonArray("calendar")[0].asJsonObject.addProperty("partitionDate", today)
    }

    /**
     * Fails the test when the condition does not hold within idleUntil's limit.
     */
    private fun idle(until: () -> Boolean) {
        if (!idleUntil(until)) fail("timed out")
    }

    /**
     * The extras set a 30-minute booking for event ev-yoga, dated today. The activity is returned
     * once the deviceManagement fragment has a view.
     */
    private fun start(meetingId: String = "meet-1") = Robolectric.buildActivity(InMeetingActivity::class.java,
        Intent(app, InMeetingActivity::class.java).putExtra("MEETING_ID", meetingId).putExtra("SESSION_ID", "act-1")
            .putExtra("MEETING_NAME", "Live Yoga").putExtra("duration", 30 * 60_000L).putExtra("eventId", "ev-yoga")
            .putExtra("partitionDate", today).putExtra("staffId", "st-1")).setup().get()
            .also { a -> idle { a.supportFragmentManager.findFragmentByTag("deviceManagement")?.view != null } }

    private fun InMeetingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun InMeetingActivity.click(id: Int) = findViewById<TextView>(id).performClick()
    private fun InMeetingActivity.join() {
        click(R.id.meetJoinButton)
        idle { supportFragmentManager.fragments.any { it is InMeetingVideoFragment && it.view != null } }
    }
    /**
     * Consumes the next started activity and returns its EXTRA_TARGET when it is HomeActivity. For
     * any other activity, or none, it returns null.
     */
    private fun InMeetingActivity.opened() = shadowOf(this).nextStartedActivity?.takeIf { it.component?.className == HomeActivity::class.java.name }
        ?.getStringExtra(HomeActivity.EXTRA_TARGET)
    private fun InMeetingActivity.awaitResults() { idle { shadowOf(this).peekNextStartedActivity() != null }; assertEquals("Results", opened()) }
    /**
     * Waits for the error dialog and reads its message, then dismisses every dialog fragment so a
     * later call cannot find a leftover dialog.
     */
    private fun errorText(a: InMeetingActivity): String {
        idle { a.supportFragmentManager.findFragmentByTag("dialog_error") != null }
        return (a.supportFragmentManager.findFragmentByTag("dialog_error") as DialogFragment).dialog!!
            .findViewById<TextView>(android.R.id.message).text.toString().also { a.supportFragmentManager.fragments.forEach { f -> (f as? DialogFragment)?.dismissNow() } }
    }
    private fun sessions() = meet.getAsJsonArray("sessions")
    /**
     * Unlike idle, this advances the looper's clock, so timers scheduled on it fire as if the
     * minutes had passed.
     */
    private fun later(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    @Test
    fun joinLeaveSavesAndOpensResults() {
        val a = start()
        assertEquals("Live Yoga", a.text(R.id.meetName))
        val sensor = "C4:7C:8D:11:22:33"
        // Heart rates are reported for the typed sensor address, and both switches are clicked
        // before joining.
        a.findViewById<TextView>(R.id.meetHrAddress).text = sensor
        a.click(R.id.meetCameraSwitch); a.click(R.id.meetMicSwitch)
        a.join()
        // Joining starts InMeetingService, and the other attendee appears in the video container
        // as "Attendee 2 [muted]".
        assertEquals(InMeetingService::class.java.name, shadowOf(a).nextStartedService.component!!.className)
        assertEquals("Attendee 2 [muted]", (a.findViewById<android.widget.FrameLayout>(MeetViewIds.videoContainer).getChildAt(0) as TextView).text)
        // The two beats are 5 minutes of looper time apart. Both are sent with the joined
        // meeting's external id ev-yoga_2, and their timers differ by exactly 300000 ms.
        HeartRateSensors.beat(sensor, 137)
        later(5)
        HeartRateSensors.beat(sensor, 141)
        idle { meet.getAsJsonArray("heartRates").size() == 2 }
        val (first, second) = meet.getAsJsonArray("heartRates").map { it.asJsonObject }
        assertEquals(listOf("ev-yoga_2", "ev-yoga_2", 137, 141), listOf(first["externalId"].asString, second["externalId"].asString, first["hr"].asInt, second["hr"].asInt))
        assertEquals(5 * 60_000L, second["userTimerMills"].asLong - first["userTimerMills"].asLong)
        // Five of the 30 booked minutes have passed; either 25:00 or 24:59 is accepted.
        assertTrue(a.text(R.id.meetTimeLeft) in setOf("25:00", "24:59"))
        a.click(R.id.meetLeaveButton)
        a.awaitResults()
        // After leaving, further beats are not sent, and the count stays at 2.
        HeartRateSensors.beat(sensor, 150)
        Thread.sleep(200)
        assertEquals(2, meet.getAsJsonArray("heartRates").size())
        val saved = sessions()[0].asJsonObject
        assertEquals("meet-1" to "ev-yoga", saved["sessionId"].asString to saved["eventId"].asString)
        // The saved duration is the 5 minutes of looper time, within one second. Leaving also
        // stops the media and the service.
        assertTrue(saved["durationSeconds"].asInt in 5 * 60..5 * 60 + 1)
        assertFalse(MeetSettings.current()!!.media.running)
        assertEquals(InMeetingService::class.java.name, shadowOf(a).nextStoppedService.component!!.className)
    }

    @Test
    fun dropTimeOutCloseAndJoinErrors() {
        // A drop saves and shows the saved screen, whose button opens Results.
        val dropped = start()
        dropped.join()
        later(2)
        MeetSettings.current()!!.media.drop()
        idle { dropped.supportFragmentManager.fragments.any { it is MeetingSavedFragment && it.view != null } }
        assertEquals(1, sessions().size())
        assertNull(dropped.opened())
        dropped.click(MeetViewIds.continueButton)
        assertEquals("Results", dropped.opened())

        // The booked time running out saves the whole booked time and shows the saved screen.
        val timedOut = start()
        timedOut.join()
        // 31 minutes pass a 30-minute booking, and the saved duration is exactly 1800 seconds, not
        // the time elapsed.
        later(31)
        idle { timedOut.supportFragmentManager.fragments.any { it is MeetingSavedFragment && it.view != null } }
        assertEquals(30 * 60, sessions()[1].asJsonObject["durationSeconds"].asInt)
        timedOut.click(MeetViewIds.continueButton)
        assertEquals("Results", timedOut.opened())

        // Close before joining cancels the meeting.
        val closed = start()
        closed.click(R.id.meetCloseButton)
        closed.awaitResults()
        // Closing before joining records the meeting id in the rejected list.
        assertEquals("meet-1", meet.getAsJsonArray("rejected")[0].asString)

        // A full meeting and an error without a message keep the set-up screen with their texts.
        val full = start("meet-full")
        full.click(R.id.meetJoinButton)
        assertEquals("No spots available in this meeting", errorText(full))
        assertTrue(full.findViewById<TextView>(R.id.meetJoinButton).isEnabled)
        meet.getAsJsonArray("meetings")[0].asJsonObject.addProperty("status", "Ended")
        val ended = start()
        ended.click(R.id.meetJoinButton)
        assertEquals("Something went wrong", errorText(ended))
        assertTrue(ended.supportFragmentManager.fragments.none { it is InMeetingVideoFragment })
    }

    /**
     * loadingFirst is false because these calls are not required to emit LOADING first.
     */
    private fun <T> LiveData<Resource<T>>.await(): Resource<T> = result(loadingFirst = false)

    @Test
    fun meetViewModelCallsAnswerFromTheStandIn() {
        // The profile is fetched first and stored on the view model before the other calls.
        val vm = MeetViewModel().apply { meetingId = "meet-1"; eventId = "ev-yoga"; partitionDate = today }
        vm.userProfile = vm.fetchUserProfile(app).await().data!!
        assertEquals("u-001", vm.userProfile.userId)
        // Expected answers: FC max 186, status Started with 2 free seats, and join info ev-yoga_2
        // with Attendee 2.
        assertEquals(186, vm.getFcMaxMeasurement(app).await().data!!.value)
        assertEquals("Started" to 2, vm.getMeetingStatus(app).await().data!!.let { it.status to it.freeSeats })
        val join = vm.getJoinInfo(app).await().data!!
        assertEquals("ev-yoga_2" to "Attendee 2", join.meeting!!.externalMeetingId to join.attendee!!.externalUserId)
        assertEquals(listOf("Anna Rossi", "Attendee 2"), vm.getAttendees(app).await().data!!.map { it.externalUserId })
        assertEquals(Resource.Status.SUCCESS, vm.updateFacility(app, "fac-002").await().status)
        assertEquals("fac-002", meet.getAsJsonArray("facilityUpdates")[0].asJsonObject["facilityId"].asString)
        assertEquals(Resource.Status.SUCCESS, vm.sendHeartRate(app, "att-meet-1-2", 120, 60_000L).await().status)
        // A heart rate of 0 is answered with an error message, not SUCCESS.
        assertEquals("Invalid heart rate", vm.sendHeartRate(app, "att-meet-1-2", 0, 60_000L).await().message)
        assertEquals(Resource.Status.SUCCESS, vm.cancelMeeting(app).await().status)
        // A session of 90000 ms is stored as 90 seconds. The partition date 20000101 yields ERROR.
        assertEquals("session-1" to "Live Yoga", vm.createSession(app, "meet-1", "ev-yoga", today, 90_000L).await().data!!.let { it.id to it.title })
        assertEquals(90, sessions()[0].asJsonObject["durationSeconds"].asInt)
        assertEquals(Resource.Status.ERROR, vm.createSession(app, "meet-1", "ev-yoga", 20000101, 90_000L).await().status)
        vm.meetingId = "nope"
        // An unknown meeting id returns the message "No meeting nope".
        assertEquals("No meeting nope", vm.getMeetingStatus(app).await().message)
    }
}
