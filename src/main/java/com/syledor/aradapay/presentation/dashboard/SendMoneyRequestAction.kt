/*
 * Implements () -> Unit so the send button can take it as onClick. It reads the three state
 * holders only when invoked, so the message carries what was on screen at the tap.
 */
package com.syledor.aradapay.presentation.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

import com.syledor.aradapay.util.NotificationHelper

/** Sends the request to the chosen friend: a system notification, a confirming Toast, then closes. */
internal class SendMoneyRequestAction(
    private val context: Context,
    private val selectedFriend: MutableState<QuickRequestFriend>,
    private val requestAmount: MutableState<String>,
    private val requestNote: MutableState<String>,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val friend = selectedFriend.value
        // Trimmed but not parsed: an amount typed as 12,5 appears as 12,5 ₺.
        val amountText = requestAmount.value.trim()
        val note = requestNote.value.trim()
        val message = buildString {
            append("${friend.name} (${friend.tag}) kişisinden $amountText ₺ istendi.")
            // A note that is empty after trimming adds no Not: part.
            if (note.isNotEmpty()) append(" Not: $note")
        }
        NotificationHelper.showSystemNotification(context, "Para İsteği Gönderildi", message)
        Toast.makeText(context, "${friend.name} kişisine $amountText ₺ talebin iletildi ✓", Toast.LENGTH_SHORT).show()
        onClose()
    }
}
