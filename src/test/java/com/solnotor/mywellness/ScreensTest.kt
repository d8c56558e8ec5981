/*
 * Robolectric tests for screens and widgets running against the Backend. They cover the
 * new-version and rooted-device screens, facility loading and restore in HomeActivity, the base
 * activity's fragment, loading and error helpers, the signed-out path, and views configured from
 * XML attributes. Screen is a minimal BaseActivity host that exposes those helpers so tests can
 * call them directly. setUp clears the selected facility id because it is a static shared across
 * tests; each test that needs an account signs in itself.
 */
package com.solnotor.mywellness

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.*
import com.solnotor.corefit.R
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import com.solnotor.mywellness.sdk.android.common.internalInterface.model.ServiceError
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.features.auth.logout.LogoutActivity
import com.solnotor.mywellness.v2.features.home.HomeActivity
import com.solnotor.mywellness.v2.features.home.shared.RowInfoView
import com.solnotor.mywellness.v2.features.shared.widget.*
import com.solnotor.mywellness.v2.features.splash.*
import com.solnotor.stub.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Inflating activity_home provides R.id.container and R.id.pageLoading, which the fragment and
 * loading helpers use. add pushes onto the back stack, and top reads whatever fragment is in the
 * container.
 */
class Screen : BaseActivity() {
    override fun onCreate(saved: Bundle?) = super.onCreate(saved).also { setContentView(R.layout.activity_home) }
    fun add(f: Fragment) = setFragment(f, addBack = true)
    fun top(): Fragment? = getFragmentById(R.id.container)
    fun back() = goBack()
}

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Backend.start()
        FacilityUtils.SELECTED_FACILITY_ID = ""
    }

    /**
     * Each round is one idle plus a 20 ms sleep, so results posted from the Backend's threads can
     * reach the main looper.
     */
    private fun idle(times: Int = 1) = repeat(times) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * The activity is restored from saved when one is given. It is idled once after setup so
     * posted work has run before any assertion.
     */
    private fun <T : Activity> start(c: Class<T>, i: Intent? = null, saved: Bundle? = null) =
        Robolectric.buildActivity(c, i).run { if (saved == null) setup() else setup(saved) }.also { idle() }

    /**
     * Returns the button's label, so one assertion checks both the label and the click.
     */
    private fun click(a: Activity, id: Int) = a.findViewById<Button>(id).apply { performClick() }.text

    @Test
    fun newVersionScreen() {
        SignIn.signIn(app)
        // The last argument selects the behaviour. With 0 the screen ignores back and its OK
        // button finishes it. With 2 the button opens the market page for the package and leaves
        // the screen open.
        val close = start(NewVersionActivity::class.java, NewVersionActivity.createIntent(app, "org.fit", 0)).get()
        assertEquals(Color.parseColor("#FFC107"), close.findViewById<TextView>(ViewIds.newVersionText).currentTextColor)
        close.onBackPressed()
        assertFalse(close.isFinishing)
        assertEquals("OK", click(close, ViewIds.newVersionButton))
        assertTrue(close.isFinishing)
        val update = start(NewVersionActivity::class.java, NewVersionActivity.createIntent(app, "org.fit", 2)).get()
        click(update, ViewIds.newVersionButton)
        assertFalse(update.isFinishing)
        assertEquals("market://details?id=org.fit", shadowOf(update).nextStartedActivity.dataString)
    }

    @Test
    fun rootedScreenWithoutLoginCheck() {
        // There is no sign-in here: the rooted screen must render without the MwAlertDialog
        // login-check dialog.
        val root = start(RootActivity::class.java, RootActivity.onCreateIntent(app)).get()
        assertEquals("Corefit can't run on a rooted device", root.findViewById<TextView>(ViewIds.rootTitle).text.toString())
        assertNull(root.supportFragmentManager.findFragmentByTag("MwAlertDialog"))
        root.onBackPressed()
        assertFalse(root.isFinishing)
        assertEquals("Close", click(root, ViewIds.rootButton))
        assertTrue(root.isFinishing)
    }

    @Test
    fun facilityFetchedSavedAndRestored() {
        SignIn.signIn(app)
        val home = start(HomeActivity::class.java, HomeActivity.newIntent(app, "Results"))
        // The facility arrives from the Backend asynchronously, so the test waits until the static
        // id is set.
        idleUntil { FacilityUtils.SELECTED_FACILITY_ID.isNotEmpty() }
        assertEquals("Results", home.get().title)
        assertEquals("Corefit Italia", FacilityUtils.selectedFacilityChainName)
        assertEquals("Corefit Milano Centrale", FacilityStorage(app).facility?.name)
        // The statics are cleared after saving, which proves the second start reads the id and
        // colour back from the bundle. The unchanged request count shows that no new fetch was
        // made.
        val saved = Bundle().also { home.saveInstanceState(it) }
        FacilityUtils.SELECTED_FACILITY_ID = ""
        FacilityUtils.primaryColor = 0
        val requests = Backend.requests.size
        start(HomeActivity::class.java, saved = saved)
        idle(10)
        assertEquals(requests, Backend.requests.size)
        assertEquals("fac-001", FacilityUtils.SELECTED_FACILITY_ID)
        assertEquals(Color.parseColor("#1B5E20"), FacilityUtils.primaryColor)
        // A blank id is left out of the saved state entirely.
        FacilityUtils.SELECTED_FACILITY_ID = " "
        assertFalse(Bundle().also { home.saveInstanceState(it) }.containsKey("SELECTED_FACILITY_ID"))
    }

    @Test
    fun fragmentsDialogsAndInvalidLogin() {
        SignIn.signIn(app)
        val c = start(Screen::class.java)
        val a = c.get()
        // An empty error list shows a generic toast. A one-item list shows that message in a
        // dialog tagged dialog_error.
        a.showErrors(emptyList())
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast())
        a.showErrors(listOf(ServiceError("Class is full")))
        a.add(Fragment())
        a.showPageLoading()
        idle()
        val error = (a.supportFragmentManager.findFragmentByTag("dialog_error") as DialogFragment).dialog!!
        assertEquals("Class is full", error.findViewById<TextView>(android.R.id.message).text)
        assertNotNull(a.top())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.pageLoading).visibility)
        // Back removes the added fragment, leaving the container empty.
        a.onBackPressed()
        idle()
        assertNull(a.top())
        // Once the activity is stopped, add leaves the container empty even after idling.
        c.pause().stop()
        a.add(Fragment())
        idle()
        assertNull(a.top())

        // LogoutActivity removes the account. A Screen started afterwards shows MwAlertDialog, and
        // that dialog's positive button starts LogoutActivity.
        start(LogoutActivity::class.java)
        assertNull(AccountUtils.account(app))
        val gone = start(Screen::class.java).get()
        val dialog = (gone.supportFragmentManager.findFragmentByTag("MwAlertDialog") as DialogFragment).dialog
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(LogoutActivity::class.java.name, shadowOf(gone).nextStartedActivity.component?.className)
        // On the signed-out screen, back() shows no toast, sets RESULT_CANCELED and finishes the
        // activity.
        val toasts = ShadowToast.shownToastCount()
        gone.back()
        assertEquals(listOf(toasts, Activity.RESULT_CANCELED, true), listOf(ShadowToast.shownToastCount(), shadowOf(gone).resultCode, gone.isFinishing))
    }

    @Test
    fun widgetsFromAttributes() {
        // These attributes hide the calories and moves boxes and tint the level text red. The
        // duration box is then shown only while its text is non-empty.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.wpvCaloriesShown, "false")
            .addAttribute(R.attr.wpvMovesShown, "false").addAttribute(R.attr.wpvTint, "#FF0000").build()
        val w = WorkoutPropertyView(app, attrs)
        val boxes = ViewIds.run { listOf(boxCalories, boxDuration, boxExNumber, boxLevel, boxMoves) }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), boxes.map { w.findViewById<View>(it).visibility })
        assertEquals(Color.RED, w.findViewById<TextView>(ViewIds.txtLevel).currentTextColor)
        w.setTextDuration("45 min")
        assertEquals(View.VISIBLE, w.findViewById<View>(ViewIds.boxDuration).visibility)
        w.setTextDuration("")
        assertEquals(View.GONE, w.findViewById<View>(ViewIds.boxDuration).visibility)

        val row = RowInfoView(app)
        row.setImage(R.drawable.other_logout)
        val image = row.findViewById<ImageView>(ViewIds.image)
        // A blank image name keeps the current drawable instead of replacing it.
        image.drawable.let { row.setImage(" "); assertSame(it, image.drawable) }

        // A true result for ACTION_DOWN means the loading view consumes the touch.
        assertTrue(MyWellnessLoadingView(app).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
    }
}
