/*
 * Drives FragmentHostActivity under Robolectric, using LoginFlowHostExample and the Host subclass,
 * which exposes the protected replaceFragment, showErrorDialog, onActivityResult and
 * hasCustomTitle. Each test starts an activity and idles the main looper after every fragment
 * change. It then reads the toolbar's title, action text, back-arrow visibility and background
 * resource together as one list. The tests cover how the toolbar follows the shown fragment, when
 * back pops and when it finishes with RESULT_CANCELED, the error dialog's default texts, which
 * fragments receive activity results, and when a custom title applies.
 */
package com.solnotor.mywellness.sdk.android.login.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solnotor.corefit.R
import com.solnotor.mywellness.sdk.android.login.ToolbarViewIds
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeFragment
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FragmentHostActivityTest {
    /** Opens the host's protected members to the test. */
    class Host : LoginFlowHostExample() {
        /**
         * When set, getResources returns a Resources whose getString gives this value for every
         * id, which changes the string the host works from.
         */
        var identifier: String? = null
        /**
         * The shared views, including any null entries, are handed to replaceFragment as a list.
         * Idling afterwards makes sure the transaction and the toolbar update have run before the
         * asserts.
         */
        fun show(fragment: ToolbarFragment, vararg shared: View?) { replaceFragment(fragment, shared.toList()); idle() }
        fun error(title: String, message: String, listener: ErrorDialogListener) = showErrorDialog(title, message, listener)
        /**
         * Always reports RESULT_OK with an empty intent; only the request code varies.
         */
        fun result(requestCode: Int) = onActivityResult(requestCode, Activity.RESULT_OK, Intent())
        fun customTitle() = hasCustomTitle()
        /**
         * While identifier is set, each call builds a new Resources over the same assets, display
         * metrics and configuration; otherwise the real resources are returned.
         */
        override fun getResources(): Resources = identifier?.let { id ->
            object : Resources(assets, super.getResources().displayMetrics, super.getResources().configuration) {
                override fun getString(res: Int) = id
            }
        } ?: super.getResources()
    }

    class NoBack : ToolbarFragment() {
        /**
         * Disallows back, so back from here must finish the activity instead of popping.
         */
        override val showBack = false
        /**
         * Counts onActivityResult calls, to see whether the host forwarded a result.
         */
        var results = 0
        @Deprecated("") override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { results++ }
    }

    class RecordingWelcome : WelcomeLoginFragment() {
        var results = 0
        @Deprecated("") override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { results++ }
    }

    /**
     * setup takes the activity through create, start and resume; idle then runs queued work such
     * as the first fragment transaction.
     */
    private fun <T : Activity> start(type: Class<T>) = Robolectric.buildActivity(type).setup().get().also { idle() }

    /**
     * The four values are the title text, the action text, whether the back arrow is visible, and
     * the resource id the background drawable was created from.
     */
    private fun Activity.toolbar() = listOf(
        findViewById<TextView>(ToolbarViewIds.textToolbarTitle).text.toString(),
        findViewById<TextView>(ToolbarViewIds.textToolbarAction).text.toString(),
        findViewById<View>(ToolbarViewIds.imageToolbarBack).visibility == View.VISIBLE,
        shadowOf(findViewById<ImageView>(ToolbarViewIds.imageToolbarBackground).drawable).createdFromResId
    )

    /**
     * The fragment currently shown in the host's container.
     */
    private fun Host.shown() = supportFragmentManager.findFragmentById(ToolbarViewIds.fragmentContainer)

    @Test
    fun exampleShowsWelcomeWithItsToolbar() {
        val activity = start(LoginFlowHostExample::class.java)
        assertTrue(activity.supportFragmentManager.findFragmentById(ToolbarViewIds.fragmentContainer) is WelcomeFragment)
        assertEquals(listOf("Welcome", "", true, R.drawable.login_toolbar_welcome), activity.toolbar())
    }

    @Test
    fun toolbarFollowsFragmentsAndLastBackCancels() {
        val host = start(Host::class.java)
        val logo = host.findViewById<View>(R.id.loginLogo)
        val login = WelcomeLoginFragment()
        // The logo and a null are passed as shared views. The asserts expect an enter transition
        // to be set and the fragment's own logo view to carry the same transition name as the
        // host's.
        host.show(login, logo, null)
        assertEquals(listOf("Log in", "Sign up", true, R.drawable.login_toolbar_plain), host.toolbar())
        assertNotNull(login.sharedElementEnterTransition)
        assertEquals(logo.transitionName, login.requireView().findViewById<View>(R.id.loginLogo).transitionName)

        // Back pops to the welcome fragment, which has no enter transition.
        host.onBackPressed()
        assertTrue(host.shown() is WelcomeFragment)
        assertNull(host.shown()!!.sharedElementEnterTransition)
        // back arrow hidden on the last fragment although it allows back
        assertEquals(listOf("Welcome", "", false, R.drawable.login_toolbar_welcome), host.toolbar())
        assertFalse(host.isFinishing)
        // Back on the last fragment finishes with RESULT_CANCELED instead of popping.
        host.onBackPressed()
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).resultCode)
    }

    @Test
    fun backOnFragmentWithoutBackCancelsAfterPop() {
        // A -> B (no back) -> C; back from C to B, then back must finish, not pop B
        val host = start(Host::class.java)
        val noBack = NoBack()
        host.show(noBack)
        host.show(WelcomeLoginFragment())
        host.onBackPressed()
        // After popping the last fragment, the toolbar shows the back-less fragment's empty title
        // and action, with no arrow and the plain background.
        assertEquals(listOf("", "", false, R.drawable.login_toolbar_plain), host.toolbar())
        host.onBackPressed()
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).resultCode)
        // The back-less fragment stays shown, because the activity finished rather than popping
        // it.
        assertTrue(host.shown() === noBack)
    }

    @Test
    fun errorDialogUsesDefaultsForBlankTextsAndCallsListener() {
        val host = start(Host::class.java)
        var confirmed = 0
        val listener = object : FragmentHostActivity.ErrorDialogListener { override fun onConfirm() { confirmed++ } }
        // A blank title and an empty message both fall back to default texts. The positive button
        // calls the listener's onConfirm once.
        host.error(" ", "", listener)
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Error", shadowOf(dialog).title)
        assertEquals("Something went wrong. Please try again.", shadowOf(dialog).message)
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        // Idling lets the click's dismiss and the listener call run before counting.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals(1, confirmed)
        host.error("Oops", "No network", listener)
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Oops", shadowOf(dialog).title)
        assertEquals("No network", shadowOf(dialog).message)
    }

    @Test
    fun activityResultGoesToWelcomeFragmentsOnly() {
        val host = start(Host::class.java)
        val welcome = RecordingWelcome()
        host.show(welcome)
        // Only a shown welcome login fragment receives the result; the NoBack fragment shown later
        // receives nothing.
        host.result(1)
        assertEquals(1, welcome.results)
        val other = NoBack()
        host.show(other)
        host.result(2)
        assertEquals(0, other.results)
    }

    @Test
    fun customTitleOnlyForNonDefaultIdentifier() {
        val host = start(Host::class.java)
        assertTrue(host.customTitle()) // com.solnotor.corefit
        // Setting the identifier to this value turns the custom title off.
        host.identifier = "com.mywellness.app"
        assertFalse(host.customTitle())
    }
}

/**
 * Runs every task queued on Robolectric's paused main looper; it is used by the tests and by
 * Host.show.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()
