/*
 * A callable that writes its expense into the shared selection state when invoked, so whatever
 * reads that state sees this expense as chosen.
 */
package com.syledor.aradapay.presentation.friends

import androidx.compose.runtime.MutableState

/** Opens the detail sheet for the tapped expense. */
internal class FriendDetailClick(
    private val expense: ItemizedExpense,
    private val selectedExpenseForDetail: MutableState<ItemizedExpense?>
) : () -> Unit {
    override fun invoke() {
        selectedExpenseForDetail.value = expense
    }
}
