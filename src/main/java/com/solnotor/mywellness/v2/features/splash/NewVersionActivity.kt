/*
 * Shows a full-screen notice that a newer app version exists, driven by the launching Intent's
 * extras. createIntent stores a package name and an update type, and onCreate reads them back
 * under the same keys. onCreate then applies the theme colours to the layout and sets up the
 * single button. With update type 0 the button closes the screen. Any other value sends the tap to
 * ShareLauncher.openAppUpdate with the package name, without finishing this activity. Back presses
 * are swallowed.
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
import com.solnotor.mywellness.library.common.navigation.launcher.ShareLauncher
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.v2.utils.theme.ThemeColors

/**
 * Activity that tells the user a new version of the app is available.
 */
class NewVersionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTransparentStatusBar()
        this.setContentView(R.layout.activity_new_version)
        val primaryColor = ThemeColors.primaryColor(this)
        findViewById<LinearLayout>(ViewIds.newVersionContainer).setBackgroundColor(primaryColor)
        this.setStatusBarColor(primaryColor)

        // Read update type and package name from Intent
        val updateType = intent.getIntExtra("updateType", 0)
        // Falls back to this app's own package when the extra is absent. The local name shadows
        // the Activity property, so this.packageName still reads the activity's own value.
        val packageName = intent.getStringExtra("packageName") ?: this.packageName

        val accentColor = ThemeColors.accentColor(this)
        val secondaryColor = ThemeColors.secondaryColor(this)

        // Text
        findViewById<MyWellnessTextView>(ViewIds.newVersionText).setTextColor(accentColor)
        // Icon
        findViewById<ImageView>(ViewIds.newVersionIcon).setColorFilter(accentColor)
        // CTA button
        val roundButton = findViewById<RoundButton>(ViewIds.newVersionButton)
        roundButton.setCustomizations(RoundButton.builder().apply {
            this.backgroundColor(accentColor)
            this.borderColor(accentColor)
            this.textColor(secondaryColor)
            this.pressedBackgroundColor(secondaryColor)
            this.pressedBorderColor(secondaryColor)
            this.pressedTextColor(accentColor)
            this.text(getString(R.string.common_ok))
        })

        // The captured updateType picks the action. A missing extra reads as 0, so an Intent not
        // built by createIntent yields a plain close button.
        roundButton.setOnClickListener {
            if (updateType == 0) {
                // Update type 0: just close the activity.
                this.finish()
            } else {
                // let the user update the given package
                ShareLauncher.openAppUpdate(this, packageName)
            }
        }
    }

    /**
     * Leaving out the call to super stops the back key from finishing the activity.
     */
    override fun onBackPressed() {
        // Prevent the back press to cause the deletion of this activity
    }

    companion object {
        /**
         * These keys must match the ones onCreate reads: "packageName" and "updateType".
         */
        fun createIntent(context: Context, packageName: String, updateType: Int): Intent =
            Intent(context, NewVersionActivity::class.java)
                .putExtra("packageName", packageName)
                .putExtra("updateType", updateType)
    }
}
