/*
 * Wraps the single GET of the user's unread-notification data as a suspend call. The client uses
 * the current endpoint's base URL, no access token and the account returned by
 * AccountUtils.account. The Retrofit service is created once, at construction, and a non-2xx
 * answer throws HttpException to the caller.
 */
package com.solnotor.mywellness.domain.repository.notifications.remote

import android.content.Context
import com.solnotor.mywellness.data.network.core.common.AccountApiClient
import com.solnotor.mywellness.sdk.android.apis.model.notifications.NotificationUnread
import com.solnotor.mywellness.sdk.android.common.internalInterface.AccountUtils
import com.solnotor.mywellness.service.api.Endpoints
import com.solnotor.mywellness.v2.utils.AppConfig
import retrofit2.http.GET

/** The notification calls of the backend, authorized with the device account's token. */
class NotificationRemoteSource(context: Context, appConfig: AppConfig) :
    AccountApiClient(context, Endpoints.current.baseUrl(), null, AccountUtils.account(context)) {

    private interface NotificationApi {
        @GET("api/user/notifications/unread")
        suspend fun getUnread(): NotificationUnread
    }

    private val api = getRetrofit().create(NotificationApi::class.java)

    suspend fun getUnread() = api.getUnread()
}
