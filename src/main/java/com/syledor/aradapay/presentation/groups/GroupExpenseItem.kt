package com.syledor.aradapay.presentation.groups

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * isSettled defaults to false, so new items start unsettled unless stated.
 */
data class GroupExpenseItem(
    val id: String,
    val title: String,
    val totalAmount: Double,
    val payerName: String, // Harcamayı kim yaptı ("Sen" veya bir üye adı)
    val yourShare: Double, // Senin payına düşen
    val date: String,
    val icon: ImageVector,
    val isSettled: Boolean = false
)
