package com.syledor.aradapay.presentation.friends

// Phone Book Contact Model
data class PhoneBookContact(
    val id: String,
    val name: String,
    val phone: String,
    val isAradaPayMember: Boolean,
    val memberTag: String? = null, // Set if isAradaPayMember
    val firebaseUid: String? = null // The member's user id, set once added
)
