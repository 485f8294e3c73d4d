package com.syledor.aradapay.domain.model

/**
 * A shared expense split among the participants. When you paid it, the others owe you their
 * shares; when someone else did, you owe your share.
 */
data class Expense(
    val id: String,
    val amount: Double,
    val description: String,
    val category: ExpenseCategory,
    val splitMethod: SplitMethod,
    val participantIds: List<String>,
    val paidByYou: Boolean = true,
) {
    /** Each person's share: you and every participant split the amount equally. */
    val sharePerPerson: Double
        get() = amount / (participantIds.size + 1)
}
