package com.solnotor.mywellness.v2.utils.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.solnotor.corefit.R
import com.solnotor.mywellness.facility.FacilityUtils

/** The screen colours: the facility's where it has set them, else the app's. */
object ThemeColors {
    fun primaryColor(context: Context): Int =
        FacilityUtils.primaryColor.takeIf { it != 0 } ?: ContextCompat.getColor(context, R.color.primary_colour)

    fun secondaryColor(context: Context): Int =
        FacilityUtils.secondaryColor.takeIf { it != 0 } ?: ContextCompat.getColor(context, R.color.secondary_colour)

    fun accentColor(context: Context): Int = ContextCompat.getColor(context, R.color.accent_colour)

    /** The colour of toolbar texts and icons. */
    fun getDefaultColor(context: Context): Int = secondaryColor(context)
}
