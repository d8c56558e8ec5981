/*
 * Exposes a PrescribedSurveyApi Retrofit service, created once at construction. It sits on
 * AccountApiClient, set up with the access token, the account and the device id as DEVICE_ID.
 */
package com.solnotor.mywellness.data.network.user.client

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient
import com.solnotor.mywellness.services.client.survey.PrescribedSurveyApi

class UserClient(context: Context, baseUrl: String, accessToken: String?, deviceId: String?, account: Account?) :
    AccountApiClient(context, baseUrl, accessToken, account, DEVICE_ID to deviceId) {

    val prescribedSurveyApi: PrescribedSurveyApi = getRetrofit().create(PrescribedSurveyApi::class.java)
}
