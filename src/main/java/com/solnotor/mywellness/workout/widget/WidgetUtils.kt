/*
 * Helpers for tinting toolbar icons and for telling whether a colour is dark.
 */
package com.solnotor.mywellness.workout.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MenuItem
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils

object WidgetUtils {
    /**
     * mutate gives this drawable its own state, so the tint does not reach other users of the same
     * resource.
     */
    fun createBackArrow(context: Context, color: Int): Drawable? =
        AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            ?.mutate()?.apply { setTint(color) }

    fun tintMenuItem(item: MenuItem, color: Int) {
        item.icon = item.icon?.mutate()?.apply { setTint(color) }
    }

    /**
     * Luminance runs from 0 to 1: black gives 0 and counts as dark, while white gives 1 and does
     * not.
     */
    fun isDarkColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5
}
