package com.solnotor.mywellness.domain.repository.notifications

import android.content.Context
import androidx.lifecycle.LiveData
import com.solnotor.mywellness.common.core.data.model.Resource
import com.solnotor.mywellness.domain.repository.load
import com.solnotor.mywellness.domain.repository.notifications.remote.NotificationRemoteSource
import com.solnotor.mywellness.sdk.android.apis.model.notifications.NotificationUnread
import com.solnotor.mywellness.v2.data.notifications.local.NotificationsStorage

/** The user's notifications. */
class NotificationRepository(
    private val context: Context,
    private val storage: NotificationsStorage,
    private val remote: NotificationRemoteSource
) {
    /** Always read from the backend: the count changes on its own. */
    fun getUnreadNotifications(): LiveData<Resource<NotificationUnread>> =
        load(store = { storage.unread = it }) { remote.getUnread() }
}
