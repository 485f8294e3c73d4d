package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

/** Borç ödeme tutarı girişini verilen metinle günceller */
internal fun setDebtPaymentAmount(debtPaymentAmountInput: MutableState<String>, value: String) {
    // Writing the state makes readers recompose; the text is stored as given, unchecked.
    debtPaymentAmountInput.value = value
}
