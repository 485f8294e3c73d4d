package com.syledor.aradapay.presentation.settle

/** Someone you can pay on the settle-up screen, with what you still owe them in total. */
data class DebtRecipient(
    val id: String,
    val name: String,
    val netOwedAmount: Double,
)
