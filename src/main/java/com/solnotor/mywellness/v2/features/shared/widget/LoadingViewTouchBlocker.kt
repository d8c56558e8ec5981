/*
 * Swallows touches on a loading view: onTouch logs an error tagged with that view, then returns
 * true so the event counts as consumed and goes no further.
 */
package com.solnotor.mywellness.v2.features.shared.widget

import android.view.MotionEvent
import android.view.View

import com.solnotor.mywellness.utils.android.ext.common.AppLogger

internal class LoadingViewTouchBlocker(val loadingView: MyWellnessLoadingView) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        AppLogger.e(
            loadingView,
            "Ahahaha you try to touch on untouchable view, you dumbass i will never dispatch your click",
        )
        return true
    }
}
