/*
 * Runs VodPlayerActivity from an intent with vod, channel, facility and heart-rate address extras
 * against Backend's "cms" state, with vod-1 already bookmarked. It checks that the favorite star
 * starts on and that two clicks remove and then re-add the bookmark in Backend. It checks that
 * playing past the 30 s end posts exactly one record holding the two heart beats at the seconds
 * they arrived. Finally, the results button must start HomeActivity aimed at Results.
 */
package com.solnotor.mywellness.vod.features.player

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.solnotor.corefit.vod.R
import com.solnotor.mywellness.idleUntil
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.stub.Backend
import com.solnotor.stub.device.HeartRateSensors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VodPlayerActivityTest {

    @Test
    fun playsBookmarksSavesTheRecordAndOpensResults() {
        val cms = Backend.start().state["cms"]!!.asJsonObject
        // Bookmarking vod-1 before launch is what makes the star start as btn_star_big_on.
        cms.getAsJsonObject("bookmarks").getAsJsonArray("ch-1").add("vod-1")
        val intent = Intent(RuntimeEnvironment.getApplication(), VodPlayerActivity::class.java)
            .putExtra(VodPlayerActivity.EXTRA_VOD_ID, "vod-1").putExtra(VodPlayerActivity.EXTRA_CHANNEL_ID, "ch-1")
            .putExtra(VodPlayerActivity.EXTRA_FACILITY_ID, "fac-1").putExtra(VodPlayerActivity.EXTRA_HR_ADDRESS, "AA:BB")
        val activity = Robolectric.buildActivity(VodPlayerActivity::class.java, intent).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // idleUntil may return without check holding, so the assert makes a timeout fail here.
        fun until(check: () -> Boolean) {
            idleUntil(check)
            assertTrue(check())
        }
        fun <T : View> view(id: Int): T? = activity.findViewById(id)
        fun marked() = cms.getAsJsonObject("bookmarks").getAsJsonArray("ch-1").any { it.asString == "vod-1" }

        until { view<TextView>(R.id.positionText)?.text.toString() == "0:00 / 0:30" }
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(view<ImageButton>(R.id.favoriteButton)!!.drawable).createdFromResId)
        repeat(3) { looper.idleFor(Duration.ofSeconds(1)) }
        assertEquals("0:03 / 0:30", view<TextView>(R.id.positionText)!!.text.toString())
        // Sent at 3 s of playback, so the record stores it at seconds 3.
        HeartRateSensors.beat("AA:BB", 120)

        view<View>(R.id.favoriteButton)!!.performClick()
        until { !marked() }
        view<View>(R.id.favoriteButton)!!.performClick()
        until { marked() }
        repeat(5) { looper.idleFor(Duration.ofSeconds(1)) }
        // Five more seconds after the bookmark toggles put this beat at seconds 8.
        HeartRateSensors.beat("AA:BB", 131)

        // 3 + 5 + 23 = 31 seconds, which runs past the 0:30 end and should show the results
        // button.
        repeat(23) { looper.idleFor(Duration.ofSeconds(1)) }
        until { view<View>(com.solnotor.mywellness.R.id.resultsButton) != null }
        // single() fails unless exactly one record was posted.
        val record = cms.getAsJsonArray("records").single().asJsonObject
        assertEquals(listOf("Morning ride", "fac-1", "vod-1"),
            listOf(record["title"].asString, record["facilityId"].asString, record["extraParams"].asJsonObject["mwc_vodid"].asString))
        assertEquals("[{\"heartRate\":120,\"seconds\":3},{\"heartRate\":131,\"seconds\":8}]", record["heartRates"].asJsonObject["samples"].toString())
        assertTrue(Backend.requests.first().getHeader("X-MWAPPS-CLIENTVERSION")!!.startsWith("1.0.1,Corefit,"))

        view<View>(com.solnotor.mywellness.R.id.resultsButton)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name to "Results", started.component!!.className to started.getStringExtra(HomeActivity.EXTRA_TARGET))
    }
}
