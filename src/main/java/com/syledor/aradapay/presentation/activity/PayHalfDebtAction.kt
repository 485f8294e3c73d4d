package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState
import java.util.Locale

/**
 * ActivityScreen: Yarısını Öde Chip'inin Tıklanma Aksiyonu
 * Borcun yarısını input alanına anlık formatta basar.
 */
internal class PayHalfDebtAction(private val item: ActivityActionItem, private val debtPaymentAmountInput: MutableState<String>) : () -> Unit {
    override fun invoke() {
        val half = item.amount / 2
        // Locale.US keeps a dot separator, so an amount of 125.50 fills the input as "62.75".
        debtPaymentAmountInput.value = String.format(Locale.US, "%.2f", half)
    }
}
