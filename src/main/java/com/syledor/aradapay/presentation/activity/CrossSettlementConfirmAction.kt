/*
 * Closes a cross-settlement loop item when invoked: it removes the item from the list, builds a
 * CROSS_SETTLEMENT receipt for the modal, posts a system notification, clears the detail selection
 * and shows a Toast. The item supplies the receipt's title, amount and participants. The id,
 * reference number and participant handles are generated here.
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

internal class CrossSettlementConfirmAction(
    private val activityActionList: SnapshotStateList<ActivityActionItem>,
    private val item: ActivityActionItem,
    private val context: Context,
    private val activeReceiptForModal: MutableState<AradaPayReceipt?>,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        activityActionList.remove(item)
        // The millisecond timestamp makes the id, so two calls in the same millisecond give the
        // same id.
        val receiptId = "rec_loop_${System.currentTimeMillis()}"
        // The suffix is drawn from 100000..999999 inclusive, so it always has six digits.
        val refNo = "AP-CROSS-2026-${(100000..999999).random()}"
        val selfParticipant = "Deniz Kaya (Sen)"
        // Every participant gets the whole item.amount and isPaid true. Handles are lowercased
        // before stripping, so "Deniz Kaya (Sen)" becomes "@denizkaya#1000".
        val receipt = AradaPayReceipt(
            id = receiptId,
            referenceNumber = refNo,
            type = ReceiptType.CROSS_SETTLEMENT,
            title = item.title,
            amount = item.amount,
            date = "Bugün",
            time = "Şimdi",
            senderName = selfParticipant,
            receiverName = "Çapraz Mahsuplaşma",
            items = item.participants.map { aliasName ->
                ReceiptParticipant(
                    name = aliasName,
                    handle = "@${aliasName.lowercase().replace(" ", "").replace("(sen)", "")}#1000",
                    amount = item.amount,
                    isPaid = true
                )
            },
            description = "${item.participants.size} kişilik döngü otomatik mahsuplaşma ile kapatıldı",
        )
        activeReceiptForModal.value = receipt
        // Locale.US keeps a dot as the decimal separator on any device, so 12.5 shows as 12.50.
        NotificationHelper.showSystemNotification(
            context,
            "Akıllı Çapraz Fitleşme Tamamlandı ✓",
            "${item.title} (${String.format(Locale.US, "%.2f", item.amount)} ₺) başarıyla kapatıldı.",
        )
        selectedItemForDetail.value = null
        Toast.makeText(context, "${item.title} başarıyla fitleşildi ve dekont oluşturuldu! ✓", Toast.LENGTH_SHORT).show()
    }
}
