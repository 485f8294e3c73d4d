package com.syledor.aradapay.presentation.settle

import androidx.compose.runtime.MutableState
import java.util.Locale

/**
 * Chooses rec as the recipient and fills the amount with its net owed amount, e.g. "350.00".
 */
internal class SettleUpRecipientClick(
    private val rec: DebtRecipient,
    private val selectedRecipient: MutableState<DebtRecipient>,
    private val amountText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedRecipient.value = rec
        amountText.value = String.format(Locale.US, "%.2f", rec.netOwedAmount)
    }
}
