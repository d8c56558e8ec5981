package com.solnotor.mywellness.sdk.android.common.internalInterface

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.widget.Toast

/**
 * The device account of the app in Android's AccountManager, with its two tokens.
 */
object AccountUtils {
    const val ACCOUNT_TYPE = "com.solnotor.corefit"
    const val TOKEN_TYPE = "auth"
    const val USER_TOKEN_TYPE = "user"

    fun account(context: Context): Account? =
        AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).firstOrNull()

    fun authenticationToken(context: Context, account: Account): String? =
        AccountManager.get(context).peekAuthToken(account, TOKEN_TYPE)

    fun userAuthenticationToken(context: Context, account: Account): String? =
        AccountManager.get(context).peekAuthToken(account, USER_TOKEN_TYPE)

    /** Shows a server message to the user of [account]. */
    fun showToast(context: Context, account: Account?, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
