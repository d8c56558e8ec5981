/*
 * Shows one filter as a title row above its toggles, which FilterToggles adds to this vertical
 * layout and reports through the listener set here.
 */
package com.solnotor.mywellness.vod.features.vod.filter.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A filter shown as a title with its icon over the list of its items. */
class VodFilterListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Added first, so it stays on top; FilterToggles removes only the views it added, so new items
     * keep the title.
     */
    private val title = TextView(context).also { addView(it) }
    private val toggles = FilterToggles(this)

    init {
        orientation = VERTICAL
    }

    fun setFilter(filterId: String, @StringRes name: Int, @DrawableRes icon: Int, values: List<VodFilterItem>) {
        title.setText(name)
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        toggles.setItems(filterId, values)
    }

    fun setOnSelectedFilterItem(listener: OnSelectedFilterItem) {
        toggles.listener = listener
    }

    fun setSelectedId(id: String?) = toggles.setSelectedId(id)
}
