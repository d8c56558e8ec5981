/*
 * Opens the home screen with a toolbar and shows the requested target, passed as a string extra,
 * as the screen title.
 */
package com.solnotor.mywellness.v2.features.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solnotor.corefit.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.v2.features.home.data.HomeInterface

/** Home, opened on the tab [EXTRA_TARGET] names (HomeInterface's keys, e.g. "Results"). */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setupToolbarWithDefaultColor(findViewById(ViewIds.toolbar), true, true, false)
        // Without the extra, e.g. when launched without newIntent, the title falls back to
        // HomeInterface.MY_MOVEMENT.
        title = intent.getStringExtra(EXTRA_TARGET) ?: HomeInterface.MY_MOVEMENT
    }

    companion object {
        const val EXTRA_TARGET = "target"

        fun newIntent(context: Context, target: String): Intent =
            Intent(context, HomeActivity::class.java).putExtra(EXTRA_TARGET, target)

        /**
         * The context should be an Activity; starting from any other context also needs
         * FLAG_ACTIVITY_NEW_TASK, which is not set here.
         */
        fun navigateTo(activity: Context, target: String) {
            activity.startActivity(newIntent(activity, target))
        }
    }
}
