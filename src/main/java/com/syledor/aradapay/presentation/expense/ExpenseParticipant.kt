package com.syledor.aradapay.presentation.expense

/** A person an expense can be shared with; avatar holds their initials. */
data class ExpenseParticipant(
    val id: String,
    val name: String,
    val tag: String,
    val avatar: String,
)
