package com.solnotor.mywellness.data.network.core.common

import android.accounts.Account
import android.content.Context
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import com.solnotor.mywellness.services.client.BaseApiClient

/**
 * A client of the app's backend built by ClientFactory: authorized with [accessToken], else with
 * the token of the device [account] (empty without one), and sending the non-null [values] as headers.
 */
abstract class AccountApiClient(
    context: Context,
    baseUrl: String,
    accessToken: String?,
    account: Account?,
    vararg values: Pair<String, String?>
) : BaseApiClient(baseUrl) {
    init {
        setAuthorization(accessToken ?: account?.let { AccountUtils.authenticationToken(context, it) } ?: "")
        values.forEach { (name, value) -> if (value != null) setHeader(name, value) }
    }

    companion object {
        const val USER_TOKEN = "x-mwapps-usertoken"
        const val DEVICE_ID = "x-mwapps-deviceid"
        const val COLLECTION = "x-mwapps-collection"
        const val CLIENT_ID = "x-mwapps-clientid"
        const val CLIENT_SECRET = "x-mwapps-clientsecret"
    }
}
