/*
 * When invoked, treats the friend's whole remaining share on one expense as collected by you. It
 * raises the expense's alreadyPaidAmount in place, adds a log entry, puts a PARTIAL_SETTLEMENT
 * receipt into the shared modal state, clears the expense selection and shows a toast. The two
 * MutableState holders are shared with the screen that built this action, and writing them is how
 * the action reaches the UI. The friend is the receipt's sender and you are the receiver, with the
 * friend's line carrying the amount.
 */
package com.syledor.aradapay.presentation.friends

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.ReceiptParticipant
import com.syledor.aradapay.presentation.receipt.ReceiptType

import java.util.Locale

/**
 * Records the friend's remaining share as collected outside the app and shows a receipt for it.
 */
class FriendDetailCollectionAction(
    private val expense: ItemizedExpense,
    private val friend: FriendProfileData,
    private val context: Context,
    private val activeReceiptForModal: MutableState<AradaPayReceipt?>,
    private val selectedExpenseForDetail: MutableState<ItemizedExpense?>
) : Function0<Unit> {
    /**
     * A zero remainingShare is not skipped: every step below still runs and records 0.0.
     */
    override fun invoke() {
        // Read once, before alreadyPaidAmount changes, so the log, receipt and toast all report
        // the same amount.
        val collected = expense.remainingShare
        // += writes into the shared expense object itself, so every holder of this ItemizedExpense
        // sees the new paid amount.
        expense.alreadyPaidAmount += collected
        // Index 0 keeps the log newest first. The entry id is the current time in milliseconds.
        expense.paymentLogs.add(0, PartialPaymentLog(System.currentTimeMillis().toString(), friend.fullName, collected, "Elden / Harici Tahsilat", "Şimdi"))
        // The reference suffix is a random six-digit number, so it is not guaranteed to be unique.
        activeReceiptForModal.value = AradaPayReceipt(
            id = "rec_col_${System.currentTimeMillis()}",
            referenceNumber = "AP-TAHSILAT-2026-${(100000..999999).random()}",
            type = ReceiptType.PARTIAL_SETTLEMENT,
            title = "${expense.title} - Tahsilat",
            amount = collected,
            date = "Bugün",
            time = "Şimdi",
            senderName = friend.fullName,
            receiverName = "Deniz Yılmaz (Sen)",
            description = "Tahsilat",
            items = listOf(
                ReceiptParticipant(friend.fullName, friend.tag, collected, true),
                ReceiptParticipant("Deniz Yılmaz (Sen)", "@denizy#1000", 0.0, true)
            ),
            note = "Elden tahsil edildi olarak kaydedildi"
        )
        // Clears the state FriendDetailClick sets, so no expense stays selected once the receipt
        // is set.
        selectedExpenseForDetail.value = null
        // Locale.US forces a dot decimal separator on any device locale. For example, 1234.5 shows
        // as "1234.50".
        Toast.makeText(context, "${String.format(Locale.US, "%.2f", collected)} ₺ tahsil edildi olarak kaydedildi ✓", Toast.LENGTH_SHORT).show()
    }
}
