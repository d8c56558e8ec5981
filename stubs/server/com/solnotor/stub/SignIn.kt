/*
 * Sign-in stand-in: the app's login flow can't run here, so this does what a finished sign-in
 * leaves behind: the device account of the app's type in AccountManager with its two tokens.
 */
package com.solnotor.stub

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils

object SignIn {
    fun signIn(context: Context, user: String = "demo@corefit.test"): Account {
        val account = Account(user, AccountUtils.ACCOUNT_TYPE)
        AccountManager.get(context).apply {
            addAccountExplicitly(account, null, null)
            setAuthToken(account, AccountUtils.TOKEN_TYPE, "token-$user")
            setAuthToken(account, AccountUtils.USER_TOKEN_TYPE, "user-token-$user")
        }
        return account
    }
}
