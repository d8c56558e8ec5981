/*
 * Base activity for the app's screens. It records the lifecycle stage in activityStatus and keeps
 * the selected facility state, held in FacilityUtils, alive across recreation: onCreate restores
 * it from the saved Bundle or fetches it through a repository, and onSaveInstanceState writes it
 * back. Facility state must be in place, and the theme chosen, before super.onCreate runs.
 * Subclasses get helpers for fragment transactions, toolbar styling, dialogs, toasts and a
 * page-loading view. On every resume the activity can observe login state and, when logged out,
 * show a dialog that leads to LogoutActivity.
 */
package com.solnotor.mywellness.base

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.solnotor.corefit.R
import com.solnotor.mywellness.domain.repository.facility.FacilityRepository
import com.solnotor.mywellness.domain.repository.facility.remote.FacilityRemoteSource
import com.solnotor.mywellness.dialogs.MwAlertDialog
import com.solnotor.mywellness.facility.FacilityUtils
import com.solnotor.mywellness.sdk.android.common.internalInterface.model.ServiceError
import com.solnotor.mywellness.sdk.android.core.utils.text.TextStyleDefs
import com.solnotor.mywellness.sdk.android.core.utils.text.TextStyles
import com.solnotor.mywellness.theme.ThemeHelper
import com.solnotor.mywellness.ui.common.dialogs.message.MessageDialog
import com.solnotor.mywellness.utils.android.ext.common.ViewUtils
import com.solnotor.mywellness.v2.data.facility.local.FacilityStorage
import com.solnotor.mywellness.v2.features.auth.logout.LogoutActivity
import com.solnotor.mywellness.v2.features.shared.LoginStatus
import com.solnotor.mywellness.v2.utils.AppConfig
import com.solnotor.mywellness.v2.utils.theme.ThemeColors
import com.solnotor.mywellness.workout.widget.WidgetUtils

abstract class BaseActivity : AppCompatActivity() {
    // Lifecycle state: -2 stopped, -1 paused, 0 created, 1 started, 2 resumed
    var activityStatus: Int = 0
        /**
         * Written only by the lifecycle overrides below; isActive and addFragmentWithTag read it
         * to decide whether UI work is still allowed.
         */
        private set

    /**
     * Returns this activity log tag.
     *
     * @return Activity log tag.
     */
    protected var LOG_TAG: String = this.javaClass.simpleName
        /**
         * javaClass is the runtime class, so each subclass gets its own simple name as the tag,
         * not "BaseActivity".
         */
        private set

    protected fun goBack() {
        // Same exit path as a failure (RESULT_CANCELED and finish), just without the error toast.
        goBackFail(false)
    }

    /**
     * Method used to go back with or without errors.
     *
     * @param showToast Boolean Flag if need to trigger a generic error toast.
     */
    protected fun goBackFail(showToast: Boolean = true) {
        if (showToast) {
            showGenericError()
        }
        // The result is set before finish so the calling activity receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    protected fun setFragment(frag: Fragment, idContainer: Int = R.id.container, addBack: Boolean = false) {
        // The fully qualified class name is used as the tag, which is exactly what
        // getFragmentByClass looks up later.
        val name = frag.javaClass.name
        addFragmentWithTag(frag, idContainer, name, addBack)
    }

    private fun restoreFacilityState(savedInstanceState: Bundle?) {
        // Runs only while no facility id is held in memory; when one is already set, nothing is
        // restored or fetched.
        if (FacilityUtils.SELECTED_FACILITY_ID.isEmpty()) {
            // No saved id means a fresh start: the facility is fetched and observed with this
            // activity's lifecycle, and FacilityObserver discards every value it receives.
            if (savedInstanceState == null || !savedInstanceState.containsKey(selectedFacilityIdKey)) {
                FacilityUtils.isCustomApp = resources.getBoolean(R.bool.is_custom_app)
                val repository = FacilityRepository(
                    FacilityRemoteSource(this, AppConfig), FacilityStorage(this)
                )
                repository.fetchFacility().observe(this, FacilityObserver())
            } else {
                // Reads back the keys written in onSaveInstanceState; the two colour getInt calls
                // fall back to 0 if a key is absent.
                FacilityUtils.isCustomApp = savedInstanceState.getBoolean(isCustomAppKey)
                FacilityUtils.SELECTED_FACILITY_ID =
                    savedInstanceState.getString(selectedFacilityIdKey)
                FacilityUtils.selectedFacilityName =
                    savedInstanceState.getString(selectedFacilityNameKey)
                FacilityUtils.selectedFacilityChainId =
                    savedInstanceState.getString(selectedFacilityChainIdKey)
                FacilityUtils.selectedFacilityChainName =
                    savedInstanceState.getString(selectedFacilityChainNameKey)
                FacilityUtils.primaryColor = savedInstanceState.getInt(facilityPrimaryColorKey)
                FacilityUtils.secondaryColor = savedInstanceState.getInt(facilitySecondaryColorKey)
            }
        }
    }

    protected fun <T : Fragment> getFragmentById(id: Int): T? {
        // Returns null when no fragment is attached to that container id.
        return supportFragmentManager.findFragmentById(id) as? T
    }

    protected fun <T : Fragment> getFragmentByClass(fragmentClass: Class<*>): T? {
        return getFragmentByTag(fragmentClass.name)
    }

    protected fun <T : Fragment> getFragmentByTag(tag: String): T? {
        return supportFragmentManager.findFragmentByTag(tag) as? T
    }

    open fun showPageLoading() {
        //check if there is a loading page with id pageLoading
        val layout: View = findViewById(R.id.pageLoading) ?: return
        ViewUtils.show(layout)
    }

    open fun hidePageLoading() {
        //check if there is a loading page with id pageLoading
        val layout: View = findViewById(R.id.pageLoading) ?: return
        ViewUtils.hide(layout)
    }

    protected fun addFragmentWithTag(frag: Fragment, container: Int, tag: String, addBack: Boolean) {
        // Skips the transaction once finishing or stopped (-2), but still allows it while only
        // paused (-1).
        if (this.isFinishing || this.activityStatus < -1) {
            return
        }
        supportFragmentManager.beginTransaction().apply {
            replace(container, frag, tag)
            // The back-stack entry is named with the same tag; onBackPressed pops these entries
            // before leaving the activity.
            if (addBack) addToBackStack(tag)
            // Allowing state loss avoids the exception thrown when committing after state was
            // saved, at the cost that this transaction may not survive recreation.
            commitAllowingStateLoss()
        }
    }

    fun setStatusBarColor(color: Int) {
        val window = this.window
        // getWindow can be null when the activity is not attached to a window, in which case
        // nothing is changed.
        if (null != window) {
            window.statusBarColor = color
        }
    }

    fun setupToolbar(
        toolbar: Toolbar?,
        colorTint: Int,
        withTextColor: Boolean,
        withBackArrowColor: Boolean,
        withDisplayHomeAsUpEnabled: Boolean
    ) {
        // A null toolbar leaves the action bar untouched, so the later supportActionBar!! calls
        // never run.
        if (toolbar == null) return
        if (withTextColor) {
            toolbar.setTitleTextColor(colorTint)
            toolbar.setSubtitleTextColor(colorTint)
        }
        // The override of setSupportActionBar below also restyles the toolbar's text children; the
        // !! calls after it rely on this call having installed an action bar.
        setSupportActionBar(toolbar)
        if (withDisplayHomeAsUpEnabled) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (withBackArrowColor) {
            // The back arrow is tinted with the same colorTint as the title and subtitle.
            val homeIcon = WidgetUtils.createBackArrow(this, colorTint)
            supportActionBar!!.setHomeAsUpIndicator(homeIcon)
        }
    }

    fun setupToolbarWithDefaultColor(
        toolbar: Toolbar?,
        withTextColor: Boolean,
        withBackArrowColor: Boolean,
        withDisplayHomeAsUpEnabled: Boolean
    ) {
        //get default color for toolbar
        val defaultColor = ThemeColors.getDefaultColor(this)
        setupToolbar(toolbar, defaultColor, withTextColor, withBackArrowColor, withDisplayHomeAsUpEnabled)
    }

    fun resetStatusBarColor() {
        // 0 as an ARGB int is fully transparent black.
        setStatusBarColor(0)
    }

    /**
     * @param tagId          The tagId to use to identify the Dialog.
     * @param message        The message to show.
     * @param positiveButton The text for the positive button.
     * @param negativeButton The text for the negative button.
     * @param neutralButton  The text for the neutral button.
     * @param bundle         For providing Dialog callback information if needed.
     */
    protected fun showDialog(
        tagId: String,
        message: String,
        positiveButton: String,
        negativeButton: String?,
        neutralButton: String?,
        bundle: Bundle?
    ) {
        // Passing a null title makes MessageDialog a message-only dialog; tagId lets the fragment
        // manager identify it.
        val dialog = MessageDialog.create(
            null,
            message,
            positiveButton,
            negativeButton,
            neutralButton,
            bundle
        )
        dialog.show(supportFragmentManager, tagId)
    }

    /**
     * @param tagId          The tagId to use to identify the Dialog.
     * @param title          The title of the dialog.
     * @param message        The message to show.
     * @param positiveButton The text for the positive button.
     * @param negativeButton The text for the negative button.
     * @param neutralButton  The text for the neutral button.
     * @param bundle         For providing Dialog callback information if needed.
     */
    protected fun showDialogWithTitle(
        tagId: String,
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String?,
        neutralButton: String?,
        bundle: Bundle?
    ) {
        val dialog = MessageDialog.create(
            title,
            message,
            positiveButton,
            negativeButton,
            neutralButton,
            bundle
        )
        dialog.show(supportFragmentManager, tagId)
    }

    /**
     * Show a generic toast message using a string from resources.
     *
     * @param id The id of the string resource.
     */
    protected fun showToastById(id: Int) {
        showToast(getString(id))
    }

    /**
     * Show a generic toast with a given message.
     *
     * @param text The text to be shown.
     */
    protected fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows a generic error message to the user.
     */
    protected fun showGenericError() {
        this.showToastById(R.string.common_error)
    }

    override fun onBackPressed() {
        // Fragment back-stack entries, such as those added with addBack = true, are popped one per
        // press before the activity itself goes back.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Facility state is restored first because applyFacilityTheme reads
        // FacilityUtils.primaryColor.
        restoreFacilityState(savedInstanceState)
        if (shouldApplyTheme()) {
            // The home theme applies only outside custom apps, and subclasses can opt out through
            // isHomeThemeEnabled.
            if (!FacilityUtils.isCustomApp && isHomeThemeEnabled()) {
                this.setTheme(R.style.Base_Theme_MwApp_V2_Home_Standard)
            }
            applyFacilityTheme()
        }

        // Call to super after settings theme
        super.onCreate(savedInstanceState)

        // activityStatus starts at 0 anyway; resetting it here marks the created stage.
        activityStatus = 0
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val res = super.onCreateOptionsMenu(menu)
        val menuItemsCount = menu.size()
        for (i in 0 until menuItemsCount) {
            // Only items that have an icon are tinted. For example, a custom app with
            // secondaryColor 0xFF00AA00 tints every icon green, while other apps use
            // accent_colour.
            menu.getItem(i)?.icon?.also {
                val color = if (FacilityUtils.isCustomApp) FacilityUtils.secondaryColor
                else ContextCompat.getColor(this, R.color.accent_colour)
                WidgetUtils.tintMenuItem(menu.getItem(i), color)
            }
        }
        return res
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button is routed through onBackPressed, so it pops fragments the same
        // way the back key does.
        return if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        activityStatus = -1

    }

    override fun onResume() {
        super.onResume()
        activityStatus = 2
        // A new LoginStatus is observed on each resume, tied to this activity's lifecycle.
        if (shouldObserveLogin()) {
            LoginStatus(this).observe(this, isLoggedObserver)

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The whole save is wrapped, so an exception in super or in any put leaves outState partly
        // written rather than crashing.
        try {
            super.onSaveInstanceState(outState)
            // With a blank id nothing facility-related is saved, so on recreation
            // restoreFacilityState takes the fetch branch.
            if (FacilityUtils.SELECTED_FACILITY_ID.isNotBlank()) {
                outState.putBoolean(isCustomAppKey, FacilityUtils.isCustomApp)
                outState.putString(selectedFacilityIdKey, FacilityUtils.SELECTED_FACILITY_ID)
                outState.putString(selectedFacilityNameKey, FacilityUtils.selectedFacilityName)
                outState.putString(
                    selectedFacilityChainIdKey,
                    FacilityUtils.selectedFacilityChainId
                )
                outState.putString(
                    selectedFacilityChainNameKey,
                    FacilityUtils.selectedFacilityChainName
                )
                outState.putInt(facilityPrimaryColorKey, FacilityUtils.primaryColor)
                outState.putInt(facilitySecondaryColorKey, FacilityUtils.secondaryColor)
            }
        } catch (e: Exception) {
            // Failures while saving the state are ignored
        }
    }

    override fun onStart() {
        super.onStart()
        activityStatus = 1
    }

    override fun onStop() {
        super.onStop()
        activityStatus = -2
    }

    open fun isHomeThemeEnabled(): Boolean {
        return true
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)

        if (toolbar != null) {
            // Only direct TextView children, typically the title and subtitle views, get the bold
            // style; nested views are not visited.
            for (i in 0 until toolbar.childCount) {
                val child = toolbar.getChildAt(i)
                if (child is TextView) {
                    TextStyles.applyStyle(child, TextStyleDefs.Style.StandardBold)
                }
            }
        }
    }

    protected fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network means no connection, giving false; otherwise both isAvailable and
        // isConnected must be true.
        if (connectivityManager.activeNetworkInfo != null) {
            return connectivityManager.activeNetworkInfo!!.isAvailable && connectivityManager.activeNetworkInfo!!.isConnected
        }
        return false
    }

    protected open fun shouldObserveLogin(): Boolean {
        return true
    }

    protected open fun shouldApplyTheme(): Boolean {
        return true
    }

    protected fun applyFacilityTheme() {
        // The ThemeHelper theme is applied only for a dark primary colour; for a light one the
        // current theme is kept.
        if (WidgetUtils.isDarkColor(FacilityUtils.primaryColor)) ThemeHelper.applyTheme(this)
    }

    protected fun setTransparentStatusBar() {
        // FLAG_TRANSLUCENT_STATUS is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }

    fun showErrors(errors: List<ServiceError>?) {
        // Only the first error's message is shown, in a titled dialog tagged "dialog_error"; a
        // null or empty list falls back to a generic toast.
        if (errors != null && errors.isNotEmpty()) {
            val title = getString(R.string.dialog_information_title)
            val message = errors[0].errorMessage
            val positiveButton = getString(R.string.common_ok)
            this.showDialogWithTitle("dialog_error", title, message, positiveButton, null, null, null)
        } else
            Toast.makeText(this, getString(R.string.common_generic_error), Toast.LENGTH_SHORT).show()
    }

    /**
     * True in the created, started and resumed stages (0, 1, 2); false once paused (-1) or stopped
     * (-2).
     */
    val isActive: Boolean
        get() = activityStatus > -1

    protected fun showInvalidLoginDialog() {
        val dialogParams = MwAlertDialog.Params().apply {
            // The dialog cannot be dismissed, so confirming is the only way out, and confirming
            // starts LogoutActivity without finishing this activity.
            isCancelable = false
            title = getString(R.string.app_name)
            message = getString(R.string.common_invalidLogin)
            positiveButton = getString(R.string.common_ok)
            icon = R.drawable.other_logout
        }

        val dialog = MwAlertDialog.show(supportFragmentManager, dialogParams)
        dialog.setListener(object : MwAlertDialog.ButtonListener {
            override fun onConfirm(tag: String?) {
                this@BaseActivity.startActivity(LogoutActivity.newIntent(this@BaseActivity))
            }
        })
    }

    /**
     * Reacts only to NotLogged; every other auth state is ignored.
     */
    private val isLoggedObserver = Observer<LoginStatus.AuthState> { state ->
        if (LoginStatus.AuthState.NotLogged == state) {
            showInvalidLoginDialog()
        }
    }

    private class FacilityObserver : Observer<Any?> {
        override fun onChanged(t: Any?) {
            // The fetched value is not used here
        }
    }

    companion object {
        /**
         * Runs once, when the companion object is first initialized, before any BaseActivity
         * instance inflates vector resources.
         */
        init {
            // Enables vector drawables loaded from resources
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * These keys are shared by onSaveInstanceState and restoreFacilityState; changing one side
         * alone would stop the saved facility from being restored.
         */
        private const val isCustomAppKey = "IS_CUSTOM_APP"
        private const val selectedFacilityIdKey = "SELECTED_FACILITY_ID"
        private const val selectedFacilityChainIdKey = "SELECTED_FACILITY_CHAIN_ID"
        private const val facilityPrimaryColorKey = "FACILITY_PRIMARY_COLOR"
        private const val facilitySecondaryColorKey = "FACILITY_SECONDARY_COLOR"
        private const val selectedFacilityNameKey = "SELECTED_FACILITY_NAME"
        private const val selectedFacilityChainNameKey = "SELECTED_FACILITY_CHAIN_NAME"
    }
}
