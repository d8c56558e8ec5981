/*
 * Removes the view from layout with GONE, so it takes no space.
 */
package com.solnotor.mywellness.utils.android.ui.extensions

import android.view.View

fun View.hide() {
    visibility = View.GONE
}
