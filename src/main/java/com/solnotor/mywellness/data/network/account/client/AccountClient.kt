/*
 * Backend client that adds the user-token header when it is non-null. A given access token
 * overrides the account's token.
 */
package com.solnotor.mywellness.data.network.account.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient

class AccountClient(context: Context, baseUrl: String, accessToken: String?, userToken: String?, account: Account?) :
    AccountApiClient(context, baseUrl, accessToken, account, USER_TOKEN to userToken)
