/*
 * Pairs a domain User with an emoji avatar, a balance amount and balance-direction flags.
 */
package com.syledor.aradapay.presentation.friends

import com.syledor.aradapay.domain.model.User

data class FriendProfile(
    val user: User,
    val avatarEmoji: String,
    val balanceAmount: Double,
    val isCreditor: Boolean,
    val isBalanced: Boolean = false // If true, completely settled
)
