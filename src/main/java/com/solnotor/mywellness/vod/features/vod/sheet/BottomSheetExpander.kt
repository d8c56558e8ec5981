package com.solnotor.mywellness.vod.features.vod.sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Opens [sheet] fully: expanded, and at least as high as its content [view]. */
class BottomSheetExpander(private val view: View, private val sheet: BottomSheetDialogFragment) : Runnable {
    override fun run() {
        (sheet.dialog as? BottomSheetDialog)?.behavior?.apply {
            peekHeight = view.height
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
