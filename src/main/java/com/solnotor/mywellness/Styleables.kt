package com.solnotor.mywellness

import com.solnotor.corefit.R

/** The app's styleables, each the R value of the styleable of the same name. */
object Styleables {
    @JvmField
    val WorkoutPropertyView: IntArray = R.styleable.WorkoutPropertyView
}
