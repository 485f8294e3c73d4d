package com.syledor.aradapay.presentation.settle

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.ReceiptType
import com.syledor.aradapay.util.NotificationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Pays the entered amount to the chosen recipient: reports it through onSettle, removes the
 * selected debts the amount covers, lowers the recipient's net owed amount, opens the receipt and
 * posts a notification.
 */
internal class SettleUpPayAction(
    private val context: Context,
    private val onSettle: (Double, String) -> Unit,
    private val recipients: SnapshotStateList<DebtRecipient>,
    private val pendingDebts: SnapshotStateList<PendingDebtItem>,
    private val selectedRecipient: MutableState<DebtRecipient>,
    private val selectedItemIds: MutableState<Set<String>>,
    private val amountText: MutableState<String>,
    private val activeReceipt: MutableState<AradaPayReceipt?>,
) : () -> Unit {
    override fun invoke() {
        val amount = amountText.value.toDoubleOrNull() ?: 0.0
        val rec = selectedRecipient.value
        if (amount <= 0 || rec.id.isEmpty()) return
        onSettle(amount, rec.id)

        // The chosen debts are closed in order while the amount covers them; one it covers only
        // in part shrinks by what is left, so a smaller amount does not close every chosen debt.
        val paidDebts = mutableListOf<PendingDebtItem>()
        var left = amount
        pendingDebts.filter { it.recipientId == rec.id && it.id in selectedItemIds.value }.forEach { debt ->
            if (left >= debt.amount - 0.01) {
                paidDebts += debt
                left -= debt.amount
            } else if (left > 0) {
                pendingDebts[pendingDebts.indexOf(debt)] = debt.copy(amount = debt.amount - left)
                left = 0.0
            }
        }
        pendingDebts.removeAll(paidDebts)
        val updated = rec.copy(netOwedAmount = (rec.netOwedAmount - amount).coerceAtLeast(0.0))
        val index = recipients.indexOfFirst { it.id == rec.id }
        if (index >= 0) recipients[index] = updated
        selectedRecipient.value = updated
        selectedItemIds.value = emptySet()
        amountText.value = String.format(Locale.US, "%.2f", 0.0)

        val now = Date()
        val amountLabel = String.format(Locale.US, "%.2f", amount)
        activeReceipt.value = AradaPayReceipt(
            type = ReceiptType.FAST_TRANSFER,
            amount = amount,
            id = "rec_settle_${now.time}",
            title = "${rec.name} - Borç Ödeme",
            referenceNumber = "AP-FAST-2026-${(100000..999999).random()}",
            date = SimpleDateFormat("d MMM yyyy", Locale("tr", "TR")).format(now),
            time = SimpleDateFormat("HH:mm", Locale("tr", "TR")).format(now),
            senderName = "Sen",
            receiverName = rec.name,
            description = "FAST Borç Ödeme",
            note = if (paidDebts.isEmpty()) "" else "Kapatılan borçlar: ${paidDebts.joinToString { it.title }}",
        )

        NotificationHelper.showSystemNotification(
            context = context,
            title = "Ödeme Başarılı (FAST) ✓",
            message = "${rec.name} kişisine $amountLabel ₺ ödendi."
        )
    }
}
