package com.solnotor.mywellness.vod.features.vod.filter.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout

/** A filter whose items are laid out in a grid, without a title. */
class VodFilterGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    private val toggles = FilterToggles(this)

    init {
        columnCount = 3
    }

    fun setItems(filterId: String, items: List<VodFilterItem>) = toggles.setItems(filterId, items)

    fun setOnSelectedFilterItem(listener: OnSelectedFilterItem) {
        toggles.listener = listener
    }

    fun setSelectedId(id: String?) = toggles.setSelectedId(id)
}
