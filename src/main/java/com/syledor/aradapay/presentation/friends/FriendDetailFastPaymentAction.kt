/*
 * When invoked, settles your remaining share of one expense toward the friend. It raises
 * alreadyPaidAmount in place, logs the payment as made by "Sen", publishes a FAST_TRANSFER receipt
 * into the shared modal state, clears the selection and shows a toast. Here you are the sender and
 * the friend is the receiver, and the receipt carries the friend's iban. The collection action
 * builds the mirror of this receipt, with sender and receiver swapped.
 */
package com.syledor.aradapay.presentation.friends

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.ReceiptParticipant
import com.syledor.aradapay.presentation.receipt.ReceiptType

/**
 * Records the user's remaining share as paid to the friend via FAST transfer and shows a receipt for it.
 */
class FriendDetailFastPaymentAction(
    private val expense: ItemizedExpense,
    private val friend: FriendProfileData,
    private val context: Context,
    private val activeReceiptForModal: MutableState<AradaPayReceipt?>,
    private val selectedExpenseForDetail: MutableState<ItemizedExpense?>
) : Function0<Unit> {
    /**
     * Uses whatever remainingShare holds, so a zero share still produces a log entry and a receipt
     * of 0.0.
     */
    override fun invoke() {
        // Captured before alreadyPaidAmount is increased, so the log, receipt and toast all use
        // the amount being settled.
        val paidDebt = expense.remainingShare
        // Mutates the shared ItemizedExpense directly, so anything holding it sees the larger paid
        // amount.
        expense.alreadyPaidAmount += paidDebt
        // Inserting at index 0 lists the newest payment first. The entry is keyed by the current
        // millisecond time.
        expense.paymentLogs.add(0, PartialPaymentLog(System.currentTimeMillis().toString(), "Sen", paidDebt, "FAST Transferi", "Şimdi"))
        // The reference suffix is drawn at random from 100000..999999. Ids built from millisecond
        // time can coincide for two calls in the same millisecond.
        activeReceiptForModal.value = AradaPayReceipt(
            id = "rec_pay_${System.currentTimeMillis()}",
            referenceNumber = "AP-FAST-2026-${(100000..999999).random()}",
            type = ReceiptType.FAST_TRANSFER,
            title = "${expense.title} - Borç Kapatma",
            amount = paidDebt,
            date = "Bugün",
            time = "Şimdi",
            senderName = "Deniz Yılmaz (Sen)",
            senderIban = "TR64 0006 2000 0000 1122 3344 55",
            receiverName = friend.fullName,
            receiverIban = friend.iban,
            description = "FAST Ödeme",
            items = listOf(
                ReceiptParticipant("Deniz Yılmaz (Sen)", "@denizy#1000", paidDebt, true),
                ReceiptParticipant(friend.fullName, friend.tag, 0.0, true)
            ),
            note = "FAST transferi ile borç kapatıldı"
        )
        // Resets the state FriendDetailClick fills, so no expense remains selected.
        selectedExpenseForDetail.value = null
        // Unlike the collection toast, this one names the expense title rather than the amount.
        Toast.makeText(context, "${expense.title} borcu FAST ile ödendi ✓", Toast.LENGTH_SHORT).show()
    }
}
