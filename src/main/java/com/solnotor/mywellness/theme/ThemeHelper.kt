package com.solnotor.mywellness.theme

import android.app.Activity
import com.solnotor.corefit.R

object ThemeHelper {
    /** The theme for a dark facility colour: light text and icons on the facility-coloured bars. */
    fun applyTheme(activity: Activity) {
        activity.theme.applyStyle(R.style.ThemeOverlay_MwApp_DarkFacility, true)
    }
}
