package com.solnotor.mywellness.data.network.user.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient

class UserClient(context: Context, baseUrl: String, accessToken: String?, deviceId: String?, account: Account?) :
    AccountApiClient(context, baseUrl, accessToken, account, DEVICE_ID to deviceId)
