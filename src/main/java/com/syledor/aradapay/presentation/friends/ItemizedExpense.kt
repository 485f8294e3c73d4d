/*
 * Tracks your share of one expense, what you have paid, and the derived remainder.
 */
package com.syledor.aradapay.presentation.friends

import androidx.compose.ui.graphics.vector.ImageVector

// Individual Split/Bill Expense Tracking Model
data class ItemizedExpense(
    val id: String,
    val title: String,
    val date: String,
    val totalAmount: Double,
    val payerInfo: String,
    val yourInitialShare: Double,
    var alreadyPaidAmount: Double, // Stateful: amount you have paid
    val isIncoming: Boolean,
    val paymentLogs: MutableList<PartialPaymentLog> = mutableListOf(),
    val icon: ImageVector
) {
    /**
     * Clamped at zero: share 30.0 with 45.0 paid gives 0.0, not -15.0.
     */
    val remainingShare: Double
        get() = kotlin.math.max(0.0, yourInitialShare - alreadyPaidAmount)

    /**
     * Tolerance absorbs Double rounding, so 0.0004 left still counts as settled.
     */
    val isFullySettled: Boolean
        get() = remainingShare <= 0.001
}
