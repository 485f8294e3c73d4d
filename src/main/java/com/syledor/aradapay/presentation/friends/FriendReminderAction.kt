/*
 * Sends a payment reminder for one friend and expense when invoked, by posting a system
 * notification and then a short toast.
 */
package com.syledor.aradapay.presentation.friends

import android.content.Context
import android.widget.Toast
import com.syledor.aradapay.util.NotificationHelper
import java.util.Locale

class FriendReminderAction(
    private val context: Context,
    private val friend: FriendProfileData,
    private val expense: ItemizedExpense
) : Function0<Unit> {
    override fun invoke() {
        // The remaining share is formatted with Locale.US to two decimals, so 7.5 appears as 7.50.
        NotificationHelper.showSystemNotification(
            context = context,
            title = "Ödeme Hatırlatması Gönderildi 🔔",
            message = "${friend.fullName} kişisine '${expense.title}' için ${"%.2f".format(Locale.US, expense.remainingShare)} ₺ alacak hatırlatması iletildi."
        )
        Toast.makeText(context, "${friend.fullName} kişisine hatırlatma iletildi 🔔", Toast.LENGTH_SHORT).show()
    }
}
