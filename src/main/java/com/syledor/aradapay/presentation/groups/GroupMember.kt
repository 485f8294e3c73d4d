package com.syledor.aradapay.presentation.groups

/**
 * Double amounts such as 45.50 are not stored exactly in binary.
 */
data class GroupMember(
    val id: String,
    val name: String,
    val avatar: String,     // Baş harfler veya emoji
    val balanceInGroup: Double  // Bu üyenin grup içindeki net borç/alacak durumu (örn: +45.50 veya -100.00)
)
