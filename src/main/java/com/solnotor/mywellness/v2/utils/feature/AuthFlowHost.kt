package com.solnotor.mywellness.v2.utils.feature

import android.content.Context

/** A module that takes part in the sign-in flow; also named v2.utils.module.AuthFlowHost. */
interface AuthFlowHost {
    fun onCreate(context: Context)
}
