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

/**
 * ActivityScreen: FAST Borç Ödeme Onay Aksiyonu
 * Borç kaydını ödenen tutar kadar azaltır (tamamı ödendiyse listeden çıkarır), FAST dekontunu
 * oluşturur ve sistem bildirimi ile Toast gösterir.
 */
internal class DebtPaymentConfirmAction(
    private val parsedDebtAmount: Double?,
    private val item: ActivityActionItem,
    private val activityActionList: SnapshotStateList<ActivityActionItem>,
    private val context: Context,
    private val activeReceiptForModal: MutableState<AradaPayReceipt?>,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>
) : () -> Unit {
    /**
     * Each tap builds a new receipt id from the clock and a random six-digit reference between
     * 100000 and 999999.
     */
    override fun invoke() {
        // When no parsed amount is given, the full item amount is paid.
        val finalAmount = parsedDebtAmount ?: item.amount;
        // A partial payment keeps the entry with what is left; within 0.01 the debt is closed
        val remaining = item.amount - finalAmount;
        val isClosed = remaining <= 0.01;
        
        // Sadece seçilen borç isteğini listeden ayıklayalım (ya da kalan tutarla güncelleyelim)
        val index = activityActionList.indexOf(item);
        if (isClosed) activityActionList.remove(item) else if (index != -1) activityActionList[index] = item.copy(amount = remaining);
        
        // Dekontu pop-up olarak açalım ve sistemden de bildirelim
        val receipt = AradaPayReceipt(
            id = "rec_act_" + System.currentTimeMillis(),
            referenceNumber = "AP-FAST-2026-" + (100000..999999).random(),
            type = ReceiptType.FAST_TRANSFER,
            title = item.title + " - Borç Kapatma",
            amount = finalAmount,
            date = "Bugün",
            time = "Şimdi",
            senderName = "Deniz Yıldırım (Sen)",
            senderIban = "TR64 0006 2000 0000 1122 3344 55",
            receiverName = item.payerName,
            receiverIban = item.iban,
            description = "FAST Borç Kapatma",
            items = listOf(
                ReceiptParticipant(
                    name = "Deniz Yıldırım (Sen)",
                    handle = "@deniz#1453",
                    amount = finalAmount,
                    isPaid = true
                ),
                ReceiptParticipant(
                    name = item.payerName,
                    handle = "@" + item.payerName.lowercase().replace(" ", "") + "#1000",
                    amount = 0.0,
                    isPaid = true
                )
            ),
            note = item.payerName + if (isClosed) " ile borç bakiyesi kapatıldı" else " ile borcun bir kısmı ödendi"
        );
        // Setting this state shows the receipt pop-up. The other participant's share is 0.0 and
        // ours equals finalAmount.
        activeReceiptForModal.value = receipt;
        // The amount is formatted with Locale.US, so 62.75 reads "62.75 ₺" regardless of device
        // locale.
        NotificationHelper.showSystemNotification(
            context = context,
            title = "Ödeme Başarılı (FAST) ✓",
            message = item.payerName + " kişisine " + String.format(Locale.US, "%.2f", finalAmount) + if (isClosed) " ₺ ödendi ve borç kapatıldı." else " ₺ ödendi."
        );
        Toast.makeText(context, item.title + " borcu FAST ile ödendi ve dekont oluşturuldu! ✓", Toast.LENGTH_SHORT).show();
        // Clearing the selection closes the detail view after the receipt state is already set.
        selectedItemForDetail.value = null;
    }
}
