/*
 * Passes no access token to AccountApiClient, only the account and the client id and secret as
 * CLIENT_ID and CLIENT_SECRET pairs; it adds no calls.
 */
package com.solnotor.mywellness.data.network.user.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient

class TokenClient(context: Context, baseUrl: String, clientId: String?, clientSecret: String?, account: Account?) :
    AccountApiClient(context, baseUrl, null, account, CLIENT_ID to clientId, CLIENT_SECRET to clientSecret)
