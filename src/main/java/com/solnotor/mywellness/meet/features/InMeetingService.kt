/*
 * Runs as a started, unbound service. Each time it is started, it puts itself in the foreground
 * with a low-importance ongoing notification. Callers start it with the intent from createIntent.
 * Nothing here stops the service, so it runs until stopped from outside.
 */
package com.solnotor.mywellness.meet.features

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.solnotor.corefit.meet.R

/** Keeps the app in the foreground with an ongoing notification while the user is in a meeting. */
class InMeetingService : Service() {

    companion object {
        private const val CHANNEL = "meeting"
        fun createIntent(context: Context) = Intent(context, InMeetingService::class.java)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification channels exist only from Android O. Creating the same channel id again on
        // later starts is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.meet_notification_channel), NotificationManager.IMPORTANCE_LOW))
        }
        startForeground(1, NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle(getString(R.string.meet_in_meeting))
            .setOngoing(true)
            .build())
        // If the system kills the process, the service is not restarted.
        return START_NOT_STICKY
    }
}
