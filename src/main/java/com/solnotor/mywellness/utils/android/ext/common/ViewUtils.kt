/*
 * Null-safe visibility helpers: hide uses GONE, so the view takes no space, and colours resolve
 * through the view's context.
 */
package com.solnotor.mywellness.utils.android.ext.common

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ViewUtils {
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    fun getColorCompat(view: View, @ColorRes colorRes: Int): Int = ContextCompat.getColor(view.context, colorRes)
}
