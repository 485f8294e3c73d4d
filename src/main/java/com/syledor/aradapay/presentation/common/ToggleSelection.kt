/*
 * Flips one participant's membership in a shared snapshot list of selected ids.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syledor.aradapay.presentation.expense.ExpenseParticipant

/** Selects the participant when absent from the selection, otherwise deselects them. */
internal fun toggleSelection(currentSelected: SnapshotStateList<String>, p: ExpenseParticipant) {
    // Matching is by id; add runs only when the id is absent, so this call never inserts a
    // duplicate.
    if (p.id in currentSelected) currentSelected.remove(p.id)
    else currentSelected.add(p.id)
}
