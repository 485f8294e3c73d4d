package com.syledor.aradapay.presentation.groups

/**
 * Balances are Double, so sums may carry small binary rounding errors.
 */
data class GroupData(
    val id: String,
    val name: String,
    val emoji: String,
    val category: String, // "Ev", "Seyahat" gibi etiketler
    val members: List<GroupMember>,
    val userBalance: Double // Genel borç/alacak durumu
)
