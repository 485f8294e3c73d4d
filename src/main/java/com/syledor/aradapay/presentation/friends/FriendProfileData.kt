package com.syledor.aradapay.presentation.friends

// Enriched Friend Data Model
data class FriendProfileData(
    val fullName: String,
    val tag: String,
    val avatarEmoji: String,
    val iban: String,
    val baseBalance: Double,
    val isCreditor: Boolean,
    val isBalanced: Boolean // Hesap sıfırlandı mı?
)
