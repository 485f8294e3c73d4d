/*
 * Settles a friend's outgoing expenses in one step when invoked as a no-argument callback. It
 * marks each outgoing expense as paid and builds a FAST transfer receipt for the settle amount. It
 * then publishes that receipt through the shared receipt state, closes the settle-up modal and
 * shows a toast.
 */
package com.syledor.aradapay.presentation.friends

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.ReceiptParticipant
import com.syledor.aradapay.presentation.receipt.ReceiptType
import kotlin.collections.listOf

/**
 * Implements () -> Unit, so an instance can be passed wherever a plain click lambda is expected,
 * with every input supplied through the constructor.
 */
internal class FastSettleAction(
    private val itemizedExpenses: SnapshotStateList<ItemizedExpense>,
    private val friend: FriendProfileData,
    private val parsedSettleAmount: Double,
    private val context: Context,
    private val activeReceiptState: MutableState<AradaPayReceipt?>,
    private val showSettleUpModalState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Outgoing expenses count as fully paid once the FAST transfer settles them
        itemizedExpenses.forEach { exp ->
            if (!exp.isIncoming) {
                // Only outgoing expenses are touched; incoming ones keep their current paid
                // amount.
                exp.alreadyPaidAmount = exp.yourInitialShare
            }
        }
        val currentTime = System.currentTimeMillis()
        // IntRange.random() includes both ends, so the suffix is always six digits, from 100000 to
        // 999999.
        val simulatedRef = "AP-FAST-2026-" + (100000..999999).random()
        // The receipt id embeds the current millisecond timestamp, and assigning this state
        // notifies snapshot observers of the new receipt.
        activeReceiptState.value = AradaPayReceipt(
            id = "rec_fast_$currentTime",
            referenceNumber = simulatedRef,
            type = ReceiptType.FAST_TRANSFER,
            title = "${friend.fullName} - FAST Fitleşme",
            amount = parsedSettleAmount,
            date = "Bugün",
            time = "Şimdi",
            senderName = "Deniz Kaya (Sen)",
            senderIban = "TR00 0000 0000 0000 0000 0000 00",
            receiverName = friend.fullName,
            receiverIban = friend.iban,
            description = "FAST Fitleşme",
            items = listOf(
                ReceiptParticipant("Deniz Kaya (Sen)", "@denizkaya#1000", parsedSettleAmount, true),
                ReceiptParticipant(friend.fullName, friend.tag, 0.0, true)
            ),
            note = "FAST transferi ile hesap kapatıldı"
        )
        // The modal is hidden only after the receipt state already holds the new receipt.
        showSettleUpModalState.value = false
        Toast.makeText(context, "${friend.fullName} ile FAST ile fitleşildi! ✓", Toast.LENGTH_SHORT).show()
    }
}
