/*
 * Sets a named style, such as bold, on a TextView, keeping its current typeface family.
 */
package com.solnotor.mywellness.sdk.android.core.utils.text

import android.graphics.Typeface
import android.widget.TextView

object TextStyleDefs {
    enum class Style(val typefaceStyle: Int) { StandardBold(Typeface.BOLD) }
}

object TextStyles {
    fun applyStyle(view: TextView, style: TextStyleDefs.Style) {
        view.setTypeface(view.typeface, style.typefaceStyle)
    }
}
