/*
 * Holds the data a receipt carries: its kind, its amount, and optional texts, people, shares,
 * balance changes and settlement loop steps. Every text field defaults to an empty string and
 * every collection to an empty one. The sheet and the PDF skip blank or empty values, so a caller
 * sets only the fields that apply.
 */
package com.syledor.aradapay.presentation.receipt

import com.syledor.aradapay.presentation.activity.SettlementLoopStep

/** Kinds of receipt the app issues; the sheet and the PDF show each under its own heading. */
enum class ReceiptType {
    /**
     * The sheet and the PDF never show a constant's name; they show the label receiptHeading gives
     * it.
     */
    FAST_TRANSFER,
    CROSS_SETTLEMENT,
    DEBT_SETTLED,
    SMART_CROSS_SETTLEMENT,
    PARTIAL_SETTLEMENT,
    GROUP_EXPENSE,
    Complete,
    /**
     * The heading for Info reads as a payment request rather than as a receipt.
     */
    Info,
}

/** One person on a receipt, with their share and whether it is paid. */
data class ReceiptParticipant(
    val name: String,
    val handle: String,
    val amount: Double,
    val isPaid: Boolean,
)

/** A receipt for a payment, settlement or payment request; only type and amount are required. */
data class AradaPayReceipt(
    val type: ReceiptType,
    val amount: Double,
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    val referenceNumber: String = "",
    val date: String = "",
    val time: String = "",
    val senderName: String = "",
    val senderIban: String = "",
    val receiverName: String = "",
    val receiverIban: String = "",
    val description: String = "",
    val note: String = "",
    val payerInitial: String = "",
    val targetName: String = "",
    val categoryDescription: String = "",
    val qrHash: String = "",
    val isQr: Boolean = false,
    val linkedExpenseId: String? = null,
    val linkedExpenseTitle: String? = null,
    val txHash: String = "",
    val participants: List<String> = emptyList(),
    val items: List<ReceiptParticipant> = emptyList(),
    val balanceUpdates: Map<String, Double> = emptyMap(),
    val loopSteps: List<SettlementLoopStep> = emptyList(),
)
