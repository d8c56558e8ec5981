package com.solnotor.mywellness.v2.features.shared

import android.content.Context
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils

/** Whether the device account is signed in (present with its token), read once when created. */
class LoginStatus(context: Context) : LiveData<LoginStatus.AuthState>() {

    enum class AuthState { Logged, NotLogged }

    init {
        val account = AccountUtils.account(context)
        value = if (account != null && AccountUtils.authenticationToken(context, account) != null)
            AuthState.Logged else AuthState.NotLogged
    }
}
