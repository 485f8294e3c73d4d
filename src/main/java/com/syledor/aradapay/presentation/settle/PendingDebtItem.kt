package com.syledor.aradapay.presentation.settle

/** One open debt you owe recipientId; paying it on the settle-up screen removes it. */
data class PendingDebtItem(
    val id: String,
    val recipientId: String,
    val title: String,
    val date: String,
    val amount: Double,
)
