/*
 * Predicate that matches expenses by exact id, for removing entries from the pending-expenses
 * list.
 */
package com.syledor.aradapay.presentation.navigation

import com.syledor.aradapay.domain.model.Expense

internal class PendingExpenseIdMatcher(
    private val expenseId: String,
) : (Expense) -> Boolean {
    override fun invoke(expense: Expense): Boolean {
        return expense.id == expenseId
    }
}
