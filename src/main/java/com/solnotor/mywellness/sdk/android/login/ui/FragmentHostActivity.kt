/*
 * Base activity that shows toolbar-driven fragments in one container and keeps a shared toolbar in
 * step with whichever fragment is current. replaceFragment commits a back-stacked replace, records
 * currentFragment and redraws the toolbar. onBackPressed either pops and rebuilds the toolbar from
 * the last fragment the manager holds, or cancels and finishes the activity. Subclasses also get
 * an error dialog helper, a back stack clearing extension, status bar setup and a check of the
 * configured app identifier, while activity results reach only the welcome fragments.
 */
package com.solnotor.mywellness.sdk.android.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.transition.TransitionInflater
import androidx.transition.TransitionSet
import com.solnotor.mywellness.sdk.android.core.extensions.visible
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.sdk.android.login.LoginColorIds
import com.solnotor.mywellness.sdk.android.login.LoginStringIds
import com.solnotor.mywellness.sdk.android.login.LoginThemeIds
import com.solnotor.mywellness.sdk.android.login.ToolbarViewIds
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeFragment
import com.solnotor.mywellness.sdk.android.login.ui.features.welcome.WelcomeLoginFragment

open class FragmentHostActivity: AppCompatActivity() {

    protected var currentFragment: ToolbarFragment? = null
    protected var fragmentQueue: MutableList<ToolbarFragment> = ArrayList()
    protected fun replaceFragment(fragment: ToolbarFragment, sharedElements: List<View?> = emptyList()) {
        // Does nothing when the layout has no container, so currentFragment and the toolbar stay
        // as they were.
        if (findViewById<FrameLayout>(ToolbarViewIds.fragmentContainer) != null) {
            val transaction = supportFragmentManager.beginTransaction()
            val elements = sharedElements.filterNotNull()
            // Null views are dropped first, and the move transition is attached only when at least
            // one shared view remains and the device runs Lollipop or later.
            if (elements.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragment.sharedElementEnterTransition = TransitionSet().apply {
                    addTransition(TransitionInflater.from(this@FragmentHostActivity).inflateTransition(android.R.transition.move))
                }
                elements.forEach { transaction.addSharedElement(it, it.transitionName) }
            }

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.replace(ToolbarViewIds.fragmentContainer, fragment)
            // Each back stack entry is named after the fragment's title string, or gets an empty
            // name when titleTextRes is 0.
            transaction.addToBackStack(if (fragment.titleTextRes == 0) "" else getString(fragment.titleTextRes))
            transaction.commit()
            // commit only schedules the transaction, so currentFragment and the toolbar update
            // before the manager has actually attached the fragment.
            currentFragment = fragment
            showToolbar(fragment.showBack, fragment.titleTextRes, fragment.buttonTextRes, fragment.background)
        }
    }

    /**
     * A resource id of 0 means no text: the view gets an empty string instead of a getString
     * lookup.
     */
    protected fun showToolbar(showBack: Boolean, titleTextRes: Int, buttonTextRes: Int, background: ToolbarFragment.ToolbarBackground) {
        findViewById<ImageView>(ToolbarViewIds.imageToolbarBack).apply { visible = showBack }
        findViewById<MyWellnessTextView>(ToolbarViewIds.textToolbarTitle).apply { text = if (titleTextRes == 0) "" else getString(titleTextRes) }
        findViewById<MyWellnessTextView>(ToolbarViewIds.textToolbarAction).apply { text = if (buttonTextRes == 0) "" else getString(buttonTextRes) }
        findViewById<ImageView>(ToolbarViewIds.imageToolbarBackground).apply { setImageResource(background.imageResource) }
    }

    /**
     * A blank title or message falls back to the login string resources. The dialog can't be
     * cancelled and closes only through its button, which calls onConfirm when a listener was
     * passed.
     */
    protected fun showErrorDialog(
        title: String = "",
        message: String = "",
        listener: ErrorDialogListener? = null
    ) {
        AlertDialog.Builder(this, LoginThemeIds.dialogTheme)
            .setTitle(if (title.isBlank()) getString(LoginStringIds.errorDialogTitle) else title)
            .setMessage(if (message.isBlank()) getString(LoginStringIds.errorDialogMessage) else message)
            .setPositiveButton(getString(LoginStringIds.errorDialogButton)) { _, _ -> listener?.onConfirm() }
            .setCancelable(false)
            .create()
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only WelcomeFragment and WelcomeLoginFragment receive the result; every other hosted
        // fragment is skipped.
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is WelcomeFragment || fragment is WelcomeLoginFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // Pops when the current fragment allows back, or none is set, since null != false holds,
        // and the stack is not at exactly one entry. Example: with two entries the first press
        // pops to one, and the next press finishes with RESULT_CANCELED.
        if (currentFragment?.showBack != false && supportFragmentManager.backStackEntryCount != 1) {
            super.onBackPressed()
            if (!supportFragmentManager.fragments.isEmpty()) {
                (supportFragmentManager.fragments.last() as? ToolbarFragment)?.also {
                    currentFragment = it
                    // The back arrow is hidden once one entry remains, because the next press
                    // would finish the activity.
                    showToolbar(
                        it.showBack && supportFragmentManager.backStackEntryCount != 1,
                        it.titleTextRes,
                        it.buttonTextRes,
                        it.background
                    )
                }
            }
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    // Pops once per back stack entry, plus one more call.
    protected fun FragmentManager.clearBackStack() {
        // The range is built once from the count at entry, and each popBackStack call is queued
        // rather than run at once.
        for (i in 0..backStackEntryCount) {
            popBackStack()
        }
    }

    @SuppressLint("NewApi")
    protected fun setupStatusBar() {
        // Example: a black primary has luminance 0, so lightStatusBar is true and, on M or later,
        // the light status bar flag is added.
        val lightStatusBar =
            (ColorUtils.calculateLuminance(ContextCompat.getColor(this, LoginColorIds.primary)) < 0.5)
        window.also {
            // Lollipop and later draw a transparent status bar, KitKat uses the translucent flag,
            // and older versions get only the layout flags below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }.decorView.apply {
            @Suppress("DEPRECATION")
            systemUiVisibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lightStatusBar) {
                    // Each flag is a separate bit, so adding them gives the same value as or-ing
                    // them.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE + View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN + View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE + View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
        }
    }

    // True when the configured identifier is set and is not a default "com.mywellness" one.
    protected fun hasCustomTitle(): Boolean {
        val appIdentifier = resources.getString(LoginStringIds.appIdentifier)
        // The match ignores case.
        return appIdentifier.isNotEmpty() && !appIdentifier.contains("com.mywellness", true)
    }

    /**
     * Callback for the error dialog's only button.
     */
    interface ErrorDialogListener {
        fun onConfirm()
    }
}
