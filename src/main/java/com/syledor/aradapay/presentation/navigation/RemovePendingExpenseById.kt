package com.syledor.aradapay.presentation.navigation

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syledor.aradapay.domain.model.Expense

/** Remove an expense by ID from the pending-expenses list */
internal class RemovePendingExpenseById(
    private val pendingList: SnapshotStateList<Expense>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        // All entries sharing this id are removed; an id not in the list is a no-op.
        pendingList.removeAll(PendingExpenseIdMatcher(id))
    }
}
