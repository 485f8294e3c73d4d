/*
 * A chip callback that delegates entirely to setDebtPaymentAmountFromItem, passing the item and
 * the input state it was built with; it holds no logic of its own.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

/**
 * ActivityScreen: Tüm Borcu Kapat Chip'inin Tıklanma Aksiyonu
 * Borcun tamamını input alanına basar.
 */
internal class PayFullDebtAction(private val item: ActivityActionItem, private val debtPaymentAmountInput: MutableState<String>) : () -> Unit {
    override fun invoke() {
        setDebtPaymentAmountFromItem(item, debtPaymentAmountInput)
    }
}
