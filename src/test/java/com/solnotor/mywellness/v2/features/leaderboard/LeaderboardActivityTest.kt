/*
 * Checks LeaderboardActivity under Robolectric against Backend, seeded with 120 members in a
 * shuffled order. It covers the first page of 50 rows, the header row for the user (taken from the
 * intent's UserData or fetched by position), later pages loaded on scroll behind a progress
 * footer, and what remains after a refused request. start records the loading and list
 * visibilities before any answer is handled. The extension helpers turn the adapter's items into
 * ranks, header names and footers. requests() filters Backend's recorded paths down to leaderboard
 * calls. Tests pump the main looper with idle, and scrollToEnd holds Backend's lock while the
 * answer is kept back.
 */
package com.solnotor.mywellness.v2.features.leaderboard

import android.accounts.AccountManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter_extensions.items.ProgressItem
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.sdk.android.apis.model.LeaderboardEntry
import com.solnotor.mywellness.v2.data.user.local.model.UserData
import com.solnotor.stub.Backend
import com.solnotor.stub.SignIn
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class LeaderboardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only the tests that pass a user use this entry, under the id "m7". Its name "Me" can never
     * come from Backend, whose names are all "Member i", so a header reading "Me" proves the
     * intent's entry was used.
     */
    private val me = LeaderboardEntry("m7", 7, "Me", 9741)

    @Before
    fun setUp() {
        // Each test starts Backend and signs in again. The refusal test later removes every
        // AccountManager account, which is how it makes its next page fail.
        Backend.start()
        SignIn.signIn(app)
        // 120 members in no order; "Member i" scores 10000 - 10 i, the signed-in user (u-001) is Member 57.
        Backend.state["leaderboard"] = Backend.gson.toJsonTree(mapOf("members" to (1..120).shuffled(Random(7))
            .map { i -> mapOf("id" to if (i == 57) "u-001" else "m$i", "name" to "Member $i", "score" to 10000 - 10 * i) }))
    }

    /**
     * Each round advances the main looper by 10 ms of virtual time and then sleeps 10 ms of real
     * time, which gives answers arriving off the main thread time to land. It stops early once
     * until() holds. It never fails by itself when until() stays false, so the asserts that follow
     * must catch a timeout; with the default 300 rounds that is about 3 s of sleeping.
     */
    private fun idle(times: Int = 300, until: () -> Boolean = { false }) =
        repeat(times) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); if (until()) return; Thread.sleep(10) }

    /** Started and resumed; [loadingAtStart] holds the views' state before any answer is handled. */
    private var loadingAtStart = 0 to 0

    /**
     * Reads loading() after start() but before postCreate/resume, which is the state
     * loadingAtStart keeps.
     */
    private fun start(user: UserData?): LeaderboardActivity {
        val c = Robolectric.buildActivity(LeaderboardActivity::class.java, LeaderboardActivity.createIntent(app, user)).create().start()
        loadingAtStart = c.get().loading()
        // Returns the resumed, visible activity; loadingAtStart has already been overwritten for
        // this instance.
        return c.postCreate(null).resume().visible().get()
    }

    private val LeaderboardActivity.list get() = findViewById<RecyclerView>(ViewIds.recyclerView)
    /**
     * Asks the adapter for every position from 0 to itemCount-1, so the list holds headers, rows
     * and progress items in display order.
     */
    private val LeaderboardActivity.items get() = (list.adapter as FastAdapter<*>).let { a -> (0 until a.itemCount).map { a.getItem(it) } }
    /**
     * Maps each non-header row to its rank and asserts, row by row, that its name is "Member
     * <rank>". Scores fall by 10 per i, so Member i has the i-th highest score; a row placed at
     * the wrong rank fails here.
     */
    private fun LeaderboardActivity.rows() = items.filterIsInstance<LeaderboardAdapter>().filter { !it.header }
        .map { it.entry.rank.also { rank -> assertEquals("Member $rank", it.entry.name) } }
    private fun LeaderboardActivity.header() = items.filterIsInstance<LeaderboardAdapter>().filter { it.header }.map { it.entry.name }
    private fun LeaderboardActivity.footer() = items.filterIsInstance<ProgressItem>()
    /**
     * Returns the pair (loading view visibility, list visibility).
     */
    private fun LeaderboardActivity.loading() = findViewById<View>(ViewIds.loadingView).visibility to list.visibility
    /**
     * Reads Backend.requests under the Backend lock. Position calls also start with
     * "/api/leaderboard", so they appear here as well.
     */
    private fun requests() = synchronized(Backend) { Backend.requests.map { it.path!! }.filter { it.startsWith("/api/leaderboard") } }

    /** Scrolls to the end; [whileLoading] runs while the backend holds back its answer. */
    private fun LeaderboardActivity.scrollToEnd(whileLoading: () -> Unit = {}) {
        // Lets pending answers and layout settle before scrolling, so the scroll measures the list
        // that is already filled.
        idle(5)
        synchronized(Backend) {
            // One million pixels is far past any list height, so this single call always reaches
            // the last item.
            list.scrollBy(0, 1_000_000)
            // Runs the scroll listener's posted work, so any page request is sent while the lock
            // is still held.
            shadowOf(Looper.getMainLooper()).idle()
            whileLoading()
        }
    }

    @Test
    fun firstPageWithTheUserFromTheIntentInTheHeader() {
        // Of the two entries, the header must show the one whose id matches "m7", so "Other" must
        // not appear.
        val a = start(UserData(listOf(LeaderboardEntry("m1", 1, "Other", 9963), me), "m7"))
        idle { a.rows().isNotEmpty() }
        assertEquals((1..50).toList(), a.rows())
        assertEquals(listOf("Me"), a.header())
        assertSame(a.items[0], a.items.filterIsInstance<LeaderboardAdapter>().first { it.header })
        // With the user known from the intent, no position request is made; only page 0 is
        // fetched.
        assertEquals(listOf("/api/leaderboard?page=0&size=50"), requests())
        val headers = Backend.requests.last().headers
        assertEquals(listOf("Bearer token-demo@corefit.test", "corefit", "android"), listOf("Authorization", "x-mwapps-appid", "x-mwapps-client").map { headers[it] })
        assertTrue(headers["X-MWAPPS-CLIENTVERSION"]!!.contains(",Corefit,") && headers["x-mwapps-tz-olson"] != null)
    }

    @Test
    fun withoutAUserTheHeaderIsFetchedAtTheUsersPosition() {
        // Covers both a missing user and a UserData whose id "nobody" matches none of its entries;
        // each must fall back to fetching the header.
        for (user in listOf(null, UserData(listOf(me), "nobody"))) {
            // Requests build up across starts, so they are cleared before each run.
            synchronized(Backend) { Backend.requests.clear() }
            val a = start(user)
            assertEquals(View.VISIBLE to View.GONE, loadingAtStart)
            idle { a.header().isNotEmpty() }
            assertEquals(listOf("Member 57"), a.header())
            assertEquals((1..50).toList(), a.rows())
            // Member 57 is the signed-in u-001, in 57th place, and the call asks for position 56,
            // one less than that place.
            assertEquals(listOf("/api/leaderboard?page=0&size=50", "/api/leaderboard/position/56"), requests())
            assertEquals(View.GONE to View.VISIBLE, a.loading())
        }
    }

    @Test
    fun nextPagesOnScrollWithTheProgressFooterUntilAllAreListed() {
        val a = start(UserData(listOf(me), "m7"))
        assertEquals(View.VISIBLE to View.GONE, loadingAtStart)
        idle { a.rows().isNotEmpty() }
        assertEquals(View.GONE to View.VISIBLE, a.loading())
        assertTrue(a.footer().isEmpty())

        // While the lock holds back the second page, exactly one disabled footer sits below the
        // unchanged 50 rows.
        a.scrollToEnd {
            assertEquals(1, a.footer().size)
            assertFalse(a.footer()[0].isEnabled)
            assertEquals(50, a.rows().size)
            assertEquals(View.GONE to View.VISIBLE, a.loading())
        }
        idle { a.rows().size > 50 }
        // page is an offset: the three pages go 0, 50, 100, and the third holds only 20 members
        // (101–120).
        assertEquals((1..100).toList(), a.rows())
        assertTrue(a.footer().isEmpty())

        a.scrollToEnd()
        idle { a.rows().size > 100 }
        assertEquals((1..120).toList(), a.rows())
        // After the short page, a further scroll sends no request and adds no footer, as the
        // request list below confirms.
        a.scrollToEnd()
        idle(20)
        assertTrue(a.footer().isEmpty())
        assertEquals((1..120).toList(), a.rows())
        assertEquals(listOf(0, 50, 100).map { "/api/leaderboard?page=$it&size=50" }, requests())
        assertEquals(listOf("Me"), a.header())
    }

    @Test
    fun aRefusedPageEndsItsLoadingAndItsProgressFooter() {
        val a = start(UserData(listOf(me), "m7"))
        idle { a.rows().isNotEmpty() }
        // With no account left, the next page request is refused.
        AccountManager.get(app).accounts.forEach { AccountManager.get(app).removeAccountExplicitly(it) }
        a.scrollToEnd { assertEquals(1, a.footer().size) }
        idle { a.footer().isEmpty() }
        assertTrue(a.footer().isEmpty())
        assertEquals((1..50).toList(), a.rows())

        // Requests are not cleared, so the count of 3 is the earlier pages 0 and 50 plus this
        // activity's page 0.
        val first = start(null)
        idle { requests().size == 3 }
        // Extra idle time lets a position request show up if one were sent; the list must still
        // hold only three calls.
        idle(30)
        assertEquals(listOf(0, 50, 0).map { "/api/leaderboard?page=$it&size=50" }, requests())
        // A refused first page leaves the list empty but shown, with the loading view gone, and
        // the activity stays open.
        assertTrue(first.items.isEmpty())
        assertEquals(View.GONE to View.VISIBLE, first.loading())
        assertFalse(first.isFinishing)
    }
}
