/*
 * Predicate that selects expenses whose id equals a fixed id, for removing them from an expense
 * list.
 */
package com.syledor.aradapay.presentation.navigation

import com.syledor.aradapay.domain.model.Expense

internal class ExpenseIdMatcher(
    private val expenseId: String,
) : (Expense) -> Boolean {
    override fun invoke(expense: Expense): Boolean {
        return expense.id == expenseId
    }
}
