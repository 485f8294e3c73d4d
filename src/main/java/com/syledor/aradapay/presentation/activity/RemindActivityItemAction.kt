/*
 * A no-argument callback that posts a system notification naming the other party, the title and
 * the amount. It then shows a toast and sets the remind modal state to null.
 */
package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syledor.aradapay.util.NotificationHelper
import java.util.Locale

internal class RemindActivityItemAction(
    private val context: Context,
    private val item: ActivityActionItem,
    private val itemForRemindModal: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        // Locale.US always gives a dot and two decimals, so an amount of 12.5 prints as 12.50
        // whatever the device locale.
        NotificationHelper.showSystemNotification(
            context,
            "Hatırlatma İletildi 🔔",
            item.otherPartyName + " kişisine '" + item.title + "' (" + String.format(Locale.US, "%.2f", item.amount) + " ₺) için ödeme bildirimi gönderildi."
        )
        Toast.makeText(context, item.otherPartyName + " kişisine hatırlatma iletildi 🔔", Toast.LENGTH_SHORT).show()
        // The modal state is cleared only after the notification and the toast have been issued.
        itemForRemindModal.value = null
    }
}
