package com.solnotor.mywellness.data.network.training.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient

class TrainingClient(context: Context, baseUrl: String, deviceId: String?, userToken: String?, account: Account?) :
    AccountApiClient(context, baseUrl, null, account, DEVICE_ID to deviceId, USER_TOKEN to userToken)
