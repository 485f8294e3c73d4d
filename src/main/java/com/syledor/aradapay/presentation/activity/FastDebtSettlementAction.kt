/*
 * Settles a debt entry by FAST transfer and reports the payment to the user. The amount paid is
 * the typed amount, or the full entry amount when none was parsed. The action first shrinks or
 * removes the entry in the shared list, then builds a receipt and publishes it to the modal state,
 * and last posts a notification and a toast and closes the direct-payment modal. Every write goes
 * to shared Compose state, so the screens that read that state recompose.
 */
package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.ReceiptParticipant
import com.syledor.aradapay.presentation.receipt.ReceiptType
import com.syledor.aradapay.util.NotificationHelper
import java.util.Locale

class FastDebtSettlementAction(private val parsedDebtAmount: Double?, private val item: ActivityActionItem, private val activityActionList: SnapshotStateList<ActivityActionItem>, private val context: Context, private val activeReceiptForModal: MutableState<AradaPayReceipt?>, private val itemForDirectPaymentModal: MutableState<ActivityActionItem?>) : () -> Unit {
    override fun invoke() {
        // Example: for an entry of 250.0, a parsed 100.0 pays 100.0, while a null parse pays all
        // 250.0.
        val paidAmount = parsedDebtAmount ?: item.amount
        // A partial payment keeps the entry with what is left; within 0.01 the item is removed
        // before the receipt is built, and nothing in this action adds it back.
        val remaining = item.amount - paidAmount
        // Overpaying also closes the entry: paying 300 on 250 leaves -50.
        val isClosed = remaining <= 0.01
        val index = activityActionList.indexOf(item)
        // indexOf matches by equals, so when no equal entry is in the list the index is -1 and the
        // partial update is skipped.
        if (isClosed) activityActionList.remove(item) else if (index != -1) activityActionList[index] = item.copy(amount = remaining)

        val transferDate = "Bugün"
        val transferTime = "Şimdi"
        // The suffix is a random integer from 100000 to 999999 inclusive.
        val generatedRef = "AP-FAST-2026-${(100000..999999).random()}"
        val senderName = "Deniz Kaya (Sen)"
        val senderIban = "TR64 0006 2000 0000 1122 3344 55"

        // The second participant is listed at 0.0, with a handle built by lowercasing the payer
        // name and removing its spaces.
        val receipt = AradaPayReceipt(
            id = "rec_act_${System.currentTimeMillis()}",
            referenceNumber = generatedRef,
            type = ReceiptType.FAST_TRANSFER,
            title = "${item.title} - Borç Kapatma",
            amount = paidAmount,
            date = transferDate,
            time = transferTime,
            senderName = senderName,
            senderIban = senderIban,
            receiverName = item.payerName,
            receiverIban = item.iban,
            items = listOf(
                ReceiptParticipant(senderName, "@denizk#1453", paidAmount, true),
                ReceiptParticipant(item.payerName, "@${item.payerName.lowercase().replace(" ", "")}#1000", 0.0, true)
            ),
            description = "${item.payerName} ile " + if (isClosed) "borç bakiyesi kapatıldı" else "borcun bir kısmı ödendi"
        )

        // Setting this state hands the receipt to whichever modal observes it.
        activeReceiptForModal.value = receipt

        NotificationHelper.showSystemNotification(
            context = context,
            title = "Ödeme Başarılı (FAST) ✓",
            message = "${item.payerName} kişisine ${String.format(Locale.US, "%.2f", paidAmount)} ₺ ödendi" + if (isClosed) " ve borç kapatıldı." else "."
        )

        Toast.makeText(context, "${item.title} borcu FAST ile ödendi ve dekont oluşturuldu! ✓", Toast.LENGTH_SHORT).show()
        // This state is cleared last, after the receipt state has been set, so the direct-payment
        // modal closes while the receipt stays published.
        itemForDirectPaymentModal.value = null
    }
}
