/*
 * A Builder collects colours and text; setCustomizations turns them into a text colour list and a
 * background drawable, each switching on the pressed state. Colours are ARGB ints, so any colour
 * never set stays 0, which is fully transparent.
 */
package com.solnotor.mywellness.sdk.android.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A pill-shaped button whose colours and text come from a [Builder], with a pressed look. */
class RoundButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    class Builder {
        internal var background = 0; internal var border = 0; internal var textColor = 0
        internal var pressedBackground = 0; internal var pressedBorder = 0; internal var pressedText = 0
        internal var text: String? = null

        fun backgroundColor(color: Int) = apply { background = color }
        fun borderColor(color: Int) = apply { border = color }
        fun textColor(color: Int) = apply { textColor = color }
        fun pressedBackgroundColor(color: Int) = apply { pressedBackground = color }
        fun pressedBorderColor(color: Int) = apply { pressedBorder = color }
        fun pressedTextColor(color: Int) = apply { pressedText = color }
        fun text(text: String) = apply { this.text = text }
    }

    fun setCustomizations(builder: Builder) {
        val pressed = intArrayOf(android.R.attr.state_pressed)
        text = builder.text
        // Pressed comes first because the first matching state set wins, and the empty set matches
        // every state.
        setTextColor(ColorStateList(arrayOf(pressed, intArrayOf()), intArrayOf(builder.pressedText, builder.textColor)))
        background = StateListDrawable().apply {
            // The same ordering holds for StateListDrawable: if the empty state set were added
            // first, it would always match.
            addState(pressed, shape(builder.pressedBackground, builder.pressedBorder))
            addState(intArrayOf(), shape(builder.background, builder.border))
        }
    }

    private fun shape(fill: Int, border: Int) = GradientDrawable().apply {
        val density = resources.displayMetrics.density
        // A 100 dp radius, larger than half a usual button's height, rounds the ends fully.
        cornerRadius = 100 * density
        setColor(fill)
        // 2 dp in pixels, cut to an int: density 2.75 gives 5.5, drawn as 5 px.
        setStroke((2 * density).toInt(), border)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
