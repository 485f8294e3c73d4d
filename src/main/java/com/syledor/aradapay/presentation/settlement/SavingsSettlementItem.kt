/*
 * Record with read-only properties for one savings settlement: display strings, settled amount,
 * saved fee, prevented-transfer count, method and its receipt.
 */
package com.syledor.aradapay.presentation.settlement

import com.syledor.aradapay.presentation.receipt.AradaPayReceipt

data class SavingsSettlementItem(
    val id: String,
    val title: String,
    val date: String,
    val participantsSummary: String,
    val totalSettledAmount: Double,
    val savedFastFee: Double,
    val preventedTransferCount: Int,
    val method: String,
    val receipt: AradaPayReceipt
)
