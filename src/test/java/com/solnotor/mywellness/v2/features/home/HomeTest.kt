/*
 * Runs HomeViewModel, BaseHomeTileFragment, SplashRepository and the UpcomingSection model against
 * Backend with a signed-in account. The view-model tests read each call through result(). The
 * rules test edits Backend's JSON state directly to tell cached answers from refetched ones, then
 * removes the account to check that user calls report 401. The tile test hosts a recording
 * subclass in a FragmentActivity and checks when loads, local changes and broadcasts reach it
 * across lifecycle states. The splash test checks the values fetchUser emits.
 */
package com.solnotor.mywellness.v2.features.home

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.common.core.data.model.Resource.Status
import com.solnotor.mywellness.common.core.measurement.model.MeasurementType
import com.solnotor.mywellness.data.local.changes.LocalChanges
import com.solnotor.mywellness.data.local.changes.LocalChangesManager
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.library.common.data.model.Resource2
import com.solnotor.mywellness.result
import com.solnotor.mywellness.v2.features.home.data.HomeInterface
import com.solnotor.mywellness.v2.features.home.mymovement.data.MyMovementInterface.UpcomingSection
import com.solnotor.mywellness.v2.features.home.tiles.base.BaseHomeTileFragment
import com.solnotor.mywellness.v2.features.splash.SplashRepository
import com.solnotor.mywellness.values
import com.solnotor.stub.Backend
import com.solnotor.stub.SignIn
import com.solnotor.stub.setUnread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the sign-in happens in the setup right after Backend.start(), once per test
     * instance.
     */
    private val account by lazy { SignIn.signIn(ctx) }

    /**
     * Unwraps the resource's data and throws a NullPointerException when there is none.
     */
    private fun <T> LiveData<Resource<T>>.data(): T = result().data!!

    @Suppress("UNCHECKED_CAST")
    private fun LiveData<*>.any() = (this as LiveData<Resource<Any>>).result()

    @Before fun start() { Backend.start(); account }

    @Test fun homeDataRunsAgainstTheBackend() {
        val vm = HomeViewModel()
        assertEquals(true, vm.checkFacilityItem(ctx, "item-sauna", false).data())
        assertEquals("Corefit Roma Eur", vm.getFacility(ctx, "fac-002").data().name)
        assertEquals("Milano", vm.getFacilityDetails(ctx, "fac-001").data().city)
        assertEquals(true, vm.getFacilitySettings(ctx, "fac-002").data().checkInRequired)
        assertEquals(1200, vm.getUserSummary(ctx).data().moves)
        assertEquals(3, vm.getUnreadNotifications(ctx).data().count)
        assertEquals("u-001", vm.getUser(ctx).data().userId)
        assertEquals(listOf("fac-001", "fac-002", "fac-101"), vm.getUserFacilityList(ctx).data().map { it.id })
        assertEquals("fac-101", vm.getFacilityAccessList(ctx).data()[1].facilityId)
        assertEquals(false, vm.hasFacilityAccess(ctx, "fac-002").data())
    }

    @Test fun homeDataRules() {
        val vm = HomeViewModel()
        // The result depends on the flag: item-pool is false without it and true with it, while
        // item-spa is false either way.
        assertEquals(false, vm.checkFacilityItem(ctx, "item-pool", false).data())
        assertEquals(true, vm.checkFacilityItem(ctx, "item-pool", true).data())
        assertEquals(false, vm.checkFacilityItem(ctx, "item-spa", true).data())

        // With a chain selected, only fac-001 and fac-002 remain. With no chain, a custom app and
        // fac-101 selected, a single facility remains.
        FacilityUtils.selectedFacilityChainId = "chain-01"
        assertEquals(listOf("fac-001", "fac-002"), vm.getFilteredUserFacilities(ctx).data().map { it.id })
        FacilityUtils.selectedFacilityChainId = null; FacilityUtils.isCustomApp = true; FacilityUtils.SELECTED_FACILITY_ID = "fac-101"
        assertEquals(listOf("Brighton"), vm.getFilteredUserFacilities(ctx).data().map { it.city })

        // These reads fill the caches before Backend's state is edited below.
        vm.getFacilityDetails(ctx, "fac-001").data()
        vm.getFacilitySettings(ctx, "fac-001").data()
        vm.getUserFacilityList(ctx).data()
        val home = Backend.state["home"] as JsonObject
        home.getAsJsonObject("details").getAsJsonObject("fac-001").addProperty("city", "Monza")
        home.getAsJsonObject("settings").getAsJsonObject("fac-001").addProperty("bookingEnabled", false)
        // Without forceFetch the cached "Milano" comes back, and forceFetch refetches and sees
        // "Monza". Settings and the facility list, whose first entry is fac-001, behave the same
        // way.
        assertEquals("Milano", vm.getFacilityDetails(ctx, "fac-001").data().city)
        assertEquals("Monza", vm.getFacilityDetails(ctx, "fac-001", forceFetch = true).data().city)
        assertEquals(true, vm.getFacilitySettings(ctx, "fac-001").data().bookingEnabled)
        assertEquals(false, vm.getFacilitySettings(ctx, "fac-001", forceFetch = true).data().bookingEnabled)
        assertEquals("Milano", vm.getUserFacilityList(ctx).data()[0].city)
        assertEquals("Monza", vm.getUserFacilityList(ctx, forceFetch = true).data()[0].city)
        // The unread count is not cached, so the new value of 5 is read at once.
        Backend.setUnread(5)
        assertEquals(5, vm.getUnreadNotifications(ctx).data().count)

        assertEquals(false, vm.updateMarketingPreference(ctx).data().marketing)
        vm.updateFacilityContactPreferences(ctx, true, "fac-002", "a@b.it", "555", "mornings").result()
        // Contact preferences are stored under the facility id on the first user in Backend's
        // state.
        val sent = home.getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("contactPreferences").getAsJsonObject("fac-002")
        assertEquals(listOf("a@b.it", "555", "mornings"), listOf("email", "phoneNumber", "notes").map { sent[it].asString })
        assertEquals(false, vm.updateMarketingPreference(ctx).data().marketing)
        // Called without a value, the marketing preference stays false; passing true sets it.
        assertEquals(true, vm.updateMarketingPreference(ctx, true).data().marketing)

        // An unknown item, an unknown facility and the settings of fac-101 all come back as ERROR
        // resources.
        listOf<LiveData<*>>(vm.checkFacilityItem(ctx, "item-none", true), vm.getFacility(ctx, "fac-999"), vm.getFacilityDetails(ctx, "fac-999"),
            vm.getFacilitySettings(ctx, "fac-101")).forEach { assertEquals(Status.ERROR, it.any().status) }
        // Removing the account and clearing the "user" preferences leave a fresh view model
        // unauthenticated, so each user call carries the server's 401 message.
        AccountManager.get(ctx).removeAccountExplicitly(account)
        ctx.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit()
        val out = HomeViewModel()
        listOf<LiveData<*>>(out.getUserSummary(ctx), out.getUnreadNotifications(ctx), out.getUser(ctx), out.getUserFacilityList(ctx, true),
            out.getFilteredUserFacilities(ctx, "fac-001", true), out.updateMarketingPreference(ctx, true), out.getFacilityAccessList(ctx),
            out.hasFacilityAccess(ctx, "fac-001"), out.updateFacilityContactPreferences(ctx, false, "fac-001", "", "", "")
        ).forEach { assertEquals("HTTP 401 Client Error", it.any().message) }
    }

    /**
     * Records every loadData flag, local change and broadcast it receives. Its registerId is the
     * name that shows up in LocalChangesManager.loaded.
     */
    class Tile : BaseHomeTileFragment<String>() {
        val loads = mutableListOf<Boolean>()
        val changes = mutableListOf<LocalChanges>()
        val intents = mutableListOf<String>()
        init { registerId = "tile-1" }
        override fun loadData(forceFetch: Boolean) { super.loadData(forceFetch); loads += forceFetch }
        override fun canBeRefreshed() = true
        override fun localChangeKeys() = listOf("workouts")
        override fun onLocalChanged(localChanges: LocalChanges) { changes += localChanges }
        override fun broadcastActions() = listOf("home.REFRESH")
        override fun onBroadcastReceived(intent: Intent) { intents += intent.action!! }
    }

    @Test fun homeTileBase() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val tile = Tile()
        activity.get().supportFragmentManager.beginTransaction().add(tile, "tile").commitNow()
        // Attaching the tile triggers one forced load.
        assertEquals(listOf(true), tile.loads)
        // refresh is ignored until updateView has delivered data. The first updateView marks the
        // tile as loaded, while one that follows a refresh does not, and refresh loads with force
        // on.
        tile.refresh()
        assertEquals(listOf(true), tile.loads)
        LocalChangesManager.loaded.clear()
        tile.updateView("x")
        assertEquals(setOf("tile-1"), LocalChangesManager.loaded)
        tile.refresh()
        assertEquals(listOf(true, true), tile.loads)
        LocalChangesManager.loaded.clear()
        tile.updateView("y")
        assertEquals(emptySet<String>(), LocalChangesManager.loaded)

        val broadcasts = LocalBroadcastManager.getInstance(ctx)
        // Only the key the tile listens for reaches it, wrapped in one LocalChanges; the other key
        // is filtered out.
        LocalChangesManager.notifyChanged("workouts", "other")
        broadcasts.sendBroadcastSync(Intent("home.REFRESH"))
        assertEquals(listOf(LocalChanges(listOf("workouts"))), tile.changes)
        assertEquals(listOf("home.REFRESH"), tile.intents)
        // Once paused and stopped, the tile no longer receives local changes or broadcasts, and
        // after destroy it still receives no changes.
        activity.pause().stop()
        LocalChangesManager.notifyChanged("workouts")
        broadcasts.sendBroadcastSync(Intent("home.REFRESH"))
        assertEquals(1, tile.changes.size)
        assertEquals(1, tile.intents.size)
        activity.destroy()
        LocalChangesManager.notifyChanged("workouts")
        assertEquals(1, tile.changes.size)
    }

    @Test fun splashUserFetchAndSharedRepositories() {
        val splash = SplashRepository()
        // The values seen are expected to start with Loading and end with a Success carrying the
        // user.
        val seen = splash.fetchUser(ctx).values { it is Resource2.Success }
        assertEquals(Resource2.Loading, seen.first())
        assertEquals("Anna", (seen.last() as Resource2.Success).data.firstName)

        assertEquals("u-001", splash.getUserRepository(ctx).getUserProfile().data().userId)
        assertEquals(186, splash.getUserRepository(ctx).getMeasurement(MeasurementType.FCMax).data().value)
        // The event is found for its facility, id and date. The same id on the next date, with the
        // flag set, comes back as an error.
        val event = splash.getCalendarRepository(ctx).getEvent("fac-001", "ev-yoga", 20240510, false).data()
        assertEquals(listOf("Live Yoga", "fac-001", 20240510), listOf(event.name, event.facilityId, event.partitionDate))
        assertEquals(Status.ERROR, splash.getCalendarRepository(ctx).getEvent("fac-001", "ev-yoga", 20240511, true).result().status)
    }

    /**
     * UpcomingSection compares and hashes by both id and name, so equal values collapse in a set,
     * and toString lists both fields.
     */
    @Test fun moduleContracts() {
        val section = UpcomingSection("next", "Next classes")
        assertEquals(UpcomingSection("next", "Next classes"), section)
        assertEquals(UpcomingSection("next", "Next classes").hashCode(), section.hashCode())
        assertEquals(setOf(section), setOf(section, UpcomingSection("next", "Next classes")))
        assertNotEquals(UpcomingSection("next", "Services"), section)
        assertNotEquals(UpcomingSection("later", "Next classes"), section)
        assertEquals("UpcomingSection(id=next, name=Next classes)", section.toString())
        assertEquals("More", HomeInterface.SETTINGS)
    }
}
