package com.solnotor.mywellness.v2.data.notifications.local

import com.solnotor.mywellness.sdk.android.apis.model.notifications.NotificationUnread

/** The last unread count read, in memory. */
class NotificationsStorage {
    var unread: NotificationUnread? = null
}
