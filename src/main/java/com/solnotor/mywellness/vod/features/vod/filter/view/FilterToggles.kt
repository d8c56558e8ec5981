package com.solnotor.mywellness.vod.features.vod.filter.view

import android.view.ViewGroup
import android.widget.TextView
import com.solnotor.corefit.vod.R

/**
 * The items of one filter as toggles added to [parent]: one selected at a time, and picking the
 * selected one again clears it (reported as null).
 */
internal class FilterToggles(private val parent: ViewGroup) {
    private var filterId = ""
    private val views = mutableListOf<TextView>()
    var listener: OnSelectedFilterItem? = null

    fun setItems(filterId: String, items: List<VodFilterItem>) {
        this.filterId = filterId
        views.forEach(parent::removeView)
        views.clear()
        items.forEach { item ->
            val view = TextView(parent.context).apply {
                text = item.name
                tag = item
                setBackgroundResource(R.drawable.vod_filter_item)
                setPadding(24, 16, 24, 16)
                setOnClickListener { pick(this) }
            }
            parent.addView(view)
            views += view
        }
    }

    fun setSelectedId(id: String?) = views.forEach { it.isSelected = (it.tag as VodFilterItem).id == id }

    private fun pick(view: TextView) {
        val item = (view.tag as VodFilterItem).takeUnless { view.isSelected }
        setSelectedId(item?.id)
        listener?.invoke(filterId, item)
    }
}
