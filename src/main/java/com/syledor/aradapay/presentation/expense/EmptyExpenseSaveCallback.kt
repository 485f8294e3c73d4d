package com.syledor.aradapay.presentation.expense

import com.syledor.aradapay.domain.model.ExpenseCategory
import com.syledor.aradapay.domain.model.SplitMethod

/** Boş gider ekleme callback'i. */
internal object EmptyExpenseSaveCallback : Function5<Double, String, ExpenseCategory, SplitMethod, List<String>, Unit> {
    /**
     * Ignores all five arguments, so it can stand in wherever a save handler is required.
     */
    override fun invoke(
        p1: Double,
        p2: String,
        p3: ExpenseCategory,
        p4: SplitMethod,
        p5: List<String>,
    ) {}
}
