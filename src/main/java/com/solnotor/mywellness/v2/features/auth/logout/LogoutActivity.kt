/*
 * Runs with no layout: it signs out the stored device account and finishes straight away.
 */
package com.solnotor.mywellness.v2.features.auth.logout

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils

/** Signs the device account out: removes it with its tokens, then closes. */
class LogoutActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = AccountManager.get(this)
        // With no account there is nothing to remove, and the activity just finishes.
        AccountUtils.account(this)?.let { account ->
            for (type in listOf(AccountUtils.TOKEN_TYPE, AccountUtils.USER_TOKEN_TYPE)) {
                // peekAuthToken reads only the cached token, so a type with none is skipped rather
                // than fetched.
                manager.peekAuthToken(account, type)?.let { manager.invalidateAuthToken(account.type, it) }
            }
            manager.removeAccountExplicitly(account)
        }
        finish()
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, LogoutActivity::class.java)
    }
}
