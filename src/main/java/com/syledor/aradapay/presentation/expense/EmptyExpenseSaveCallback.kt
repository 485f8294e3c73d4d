/*
 * Save callback that takes amount, description, category, split method and participant IDs and
 * ignores them all, for places that need a handler without any saving.
 */
package com.syledor.aradapay.presentation.expense

import com.syledor.aradapay.domain.model.ExpenseCategory
import com.syledor.aradapay.domain.model.SplitMethod

/** Boş gider ekleme callback'i. */
internal object EmptyExpenseSaveCallback : Function5<Double, String, ExpenseCategory, SplitMethod, List<String>, Unit> {
    override fun invoke(
        amount: Double,
        description: String,
        category: ExpenseCategory,
        splitMethod: SplitMethod,
        participantIds: List<String>,
    ) {}
}
