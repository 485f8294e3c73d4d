package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState
import java.util.Locale

class PayHalfDebtAction(private val item: ActivityActionItem, private val debtPaymentAmountInput: MutableState<String>) : () -> Unit {
    override fun invoke() {
        val halfAmount = item.amount / 2.0
        // Locale.US keeps a dot as decimal separator, so 125.0 becomes "62.50".
        debtPaymentAmountInput.value = String.format(Locale.US, "%.2f", halfAmount)
    }
}
