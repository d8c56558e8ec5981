/*
 * Adds no calls of its own: it hands the base URL, access token, account and the collection name,
 * paired with COLLECTION, to AccountApiClient.
 */
package com.solnotor.mywellness.data.network.user.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient

class SessionClient(context: Context, baseUrl: String, accessToken: String?, collectionName: String?, account: Account?) :
    AccountApiClient(context, baseUrl, accessToken, account, COLLECTION to collectionName)
