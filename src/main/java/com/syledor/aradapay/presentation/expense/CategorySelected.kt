/*
 * Click callback that writes its fixed category into the shared selection state, so each category
 * gets its own instance.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.runtime.MutableState
import com.syledor.aradapay.domain.model.ExpenseCategory

internal class CategorySelected(
    private val category: ExpenseCategory,
    private val selectedCategory: MutableState<ExpenseCategory>,
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = category
    }
}
