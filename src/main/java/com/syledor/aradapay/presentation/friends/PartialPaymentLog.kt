package com.syledor.aradapay.presentation.friends

// Payment Tracking Log Model
data class PartialPaymentLog(
    val id: String,
    val payerName: String,
    val amount: Double,
    val method: String,
    val date: String
)
