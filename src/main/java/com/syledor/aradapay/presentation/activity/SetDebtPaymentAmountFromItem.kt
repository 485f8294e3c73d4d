package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState
import java.util.Locale

/** Borç ödeme tutarı girişini kaydın tutarıyla (iki ondalık, US biçimi) doldurur */
internal fun setDebtPaymentAmountFromItem(item: ActivityActionItem, debtPaymentAmountInput: MutableState<String>) {
    // Locale.US forces a dot separator on any device: 1234.5 becomes "1234.50".
    debtPaymentAmountInput.value = String.format(Locale.US, "%.2f", item.amount)
}
