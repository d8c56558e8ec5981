/*
 * Adds no calls of its own: it hands the base URL, access token, account and the device id, paired
 * with DEVICE_ID, to AccountApiClient.
 */
package com.solnotor.mywellness.data.network.training.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient

class SettingsClient(context: Context, baseUrl: String, accessToken: String?, deviceId: String?, account: Account?) :
    AccountApiClient(context, baseUrl, accessToken, account, DEVICE_ID to deviceId)
