package com.syledor.aradapay.presentation.friends

// Phone Book Contact Model
data class PhoneBookContact(
    val name: String,
    val phone: String,
    val isAradaPayMember: Boolean,
    val memberTag: String? = null // Set if isAradaPayMember
)
