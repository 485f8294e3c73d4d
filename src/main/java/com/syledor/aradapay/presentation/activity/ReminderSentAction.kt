package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syledor.aradapay.util.NotificationHelper

/**
 * ActivityScreen: Hatırlatma Gönderildi Aksiyonu
 * Karşı tarafa gönderilen ödeme hatırlatmasını sistem bildirimi ve Toast ile teyit eder, detay seçimini kapatır.
 */
internal class ReminderSentAction(
    private val context: Context,
    private val item: ActivityActionItem,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
) : () -> Unit {
    /**
     * The item stays in the list. Only a notification and a toast naming the other party are
     * shown, then the detail view closes.
     */
    override fun invoke() {
        NotificationHelper.showSystemNotification(
            context,
            "Hatırlatma İletildi 🔔",
            "${item.otherPartyName} kişisine '${item.title}' için bildirim gönderildi.",
        )
        selectedItemForDetail.value = null
        Toast.makeText(context, "${item.otherPartyName} kişisine hatırlatma iletildi 🔔", Toast.LENGTH_SHORT).show()
    }
}
