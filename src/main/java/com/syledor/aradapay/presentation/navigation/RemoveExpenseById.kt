package com.syledor.aradapay.presentation.navigation

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syledor.aradapay.domain.model.Expense

/** Remove an expense by ID from the pending list */
internal class RemoveExpenseById(
    private val pendingList: SnapshotStateList<Expense>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        // Every entry with this id is removed, not only the first; unknown ids change nothing.
        pendingList.removeAll(ExpenseIdMatcher(id))
    }
}
