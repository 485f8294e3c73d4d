package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syledor.aradapay.util.NotificationHelper

/**
 * ActivityScreen: Hatırlatma Gönderildi Aksiyonu
 * Karşı tarafa gönderilen ödeme hatırlatmasını sistem bildirimi ve Toast ile teyit eder, detay seçimini kapatır.
 */
internal class ReminderSentAction(private val context: Context, private val item: ActivityActionItem, private val selectedItemForDetail: MutableState<ActivityActionItem?>) : () -> Unit {
    override fun invoke() {
        // Only notifications are shown and the detail selection is cleared. The item stays in the
        // list unchanged.
        NotificationHelper.showSystemNotification(context, "Ödeme Hatırlatması İletildi 🔔", item.otherPartyName + " kişisine ödeme hatırlatması gönderildi.");
        selectedItemForDetail.value = null;
        Toast.makeText(context, item.otherPartyName + " kişisine ödeme hatırlatması gönderildi 🔔", Toast.LENGTH_SHORT).show();
    }
}
