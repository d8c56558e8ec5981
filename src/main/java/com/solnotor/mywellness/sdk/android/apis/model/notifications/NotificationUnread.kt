package com.solnotor.mywellness.sdk.android.apis.model.notifications

/** How many of the user's notifications are unread. */
data class NotificationUnread(val count: Int = 0)
