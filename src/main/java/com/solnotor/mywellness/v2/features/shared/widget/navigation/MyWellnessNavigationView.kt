package com.solnotor.mywellness.v2.features.shared.widget.navigation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The home's bottom bar; its entries are [Item]s named by a HomeInterface key. */
class MyWellnessNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    data class Item(val key: String, val title: String)
}
