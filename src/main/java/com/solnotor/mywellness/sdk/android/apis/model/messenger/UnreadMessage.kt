/*
 * How many messages are unread in one messenger channel.
 */
package com.solnotor.mywellness.sdk.android.apis.model.messenger

data class UnreadMessage(val channel: String, val count: Int)
