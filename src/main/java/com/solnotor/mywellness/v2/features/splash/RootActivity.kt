/*
 * Shows a blocking message screen titled with the application name, whose only exit is a Close
 * button that finishes it. onCreate paints the container and status bar with the primary colour
 * and the text and icon with the accent colour. It builds the button's normal and pressed looks
 * from the accent and secondary colours, swapped between the two states. onCreateIntent starts the
 * screen alone in a fresh task, and back presses are ignored.
 */
package com.solnotor.mywellness.v2.features.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.solnotor.corefit.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.v2.utils.theme.ThemeColors

class RootActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTransparentStatusBar()
        setContentView(R.layout.activity_root)
        val primaryColor = ThemeColors.primaryColor(this)
        findViewById<LinearLayout>(ViewIds.rootContainer).setBackgroundColor(primaryColor)
        setStatusBarColor(primaryColor)

        val accentColor = ThemeColors.accentColor(this)
        val secondaryColor = ThemeColors.secondaryColor(this)

        // Title
        findViewById<MyWellnessTextView>(ViewIds.rootTitle).apply {
            // The title string takes the application name as its format argument.
            text = getString(R.string.root_message_title,
                                getString(R.string.application_name))
            setTextColor(accentColor)
        }
        // Body
        findViewById<MyWellnessTextView>(ViewIds.rootMessage).apply {
            setTextColor(accentColor)
        }
        // Icons
        findViewById<ImageView>(ViewIds.rootIcon).setColorFilter(accentColor)
        // CTA button
        findViewById<RoundButton>(ViewIds.rootButton).apply {
            // The pressed state swaps the colours: accent fill with secondary text becomes
            // secondary fill with accent text.
            setCustomizations(RoundButton.builder().apply {
                this.backgroundColor(accentColor)
                this.borderColor(accentColor)
                this.textColor(secondaryColor)
                this.pressedBackgroundColor(secondaryColor)
                this.pressedBorderColor(secondaryColor)
                this.pressedTextColor(accentColor)
                this.text(getString(R.string.close))
            })
            setOnClickListener {
                finish()
            }
        }
    }

    /**
     * Overrides the base hook with false for this screen.
     */
    override fun shouldObserveLogin(): Boolean = false

    /**
     * An empty override without super, so back does not close this screen.
     */
    override fun onBackPressed() {
        // Prevent the back press to cause the deletion of this activity
    }

    /**
     * Opens the activity in a new task, clearing the existing one.
     */
    companion object {
        /**
         * setFlags replaces any flags already on the Intent. CLEAR_TASK only takes effect together
         * with NEW_TASK, so both are set to drop the existing task.
         */
        fun onCreateIntent(context: Context): Intent =
            Intent(context, RootActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
