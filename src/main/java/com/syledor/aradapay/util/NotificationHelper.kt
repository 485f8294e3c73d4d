/*
 * Shows one system notification per call on a single channel, creating that channel first on
 * Android 8 and later. Each call builds an auto-cancelling notification whose expanded view shows
 * the whole message. It is posted under an ID taken from the clock, so earlier notifications are
 * not replaced.
 */
package com.syledor.aradapay.util

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** Posts the app's payment and reminder notifications on one channel. */
@SuppressLint("MissingPermission")
object NotificationHelper {
    /**
     * The channel and every notification share this ID. Channels persist on the device, so
     * changing it leaves the old channel behind.
     */
    private const val CHANNEL_ID = "aradapay_payments"

    fun showSystemNotification(context: Context, title: String, message: String) {
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel whose ID already exists only updates its name, so repeating this on
        // every call changes nothing else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Ödemeler ve Hatırlatmalar", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // From Android 13 on, the system drops it until the user grants POST_NOTIFICATIONS.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .build()
        // The remainder keeps the ID inside Int range and non-negative; for example, a clock of
        // 2147483650 gives 3. Two posts in the same millisecond share an ID, and the later one
        // replaces the earlier.
        manager.notify((System.currentTimeMillis() % Int.MAX_VALUE).toInt(), notification)
    }
}
