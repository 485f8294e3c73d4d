/*
 * Click action that flips an item's id in the shared selected-id set. It removes the id when
 * isSelected was true at construction and adds it otherwise.
 */
package com.syledor.aradapay.presentation.settle

import androidx.compose.runtime.MutableState

internal class SettleUpToggleItemAction(
    private val isSelected: Boolean,
    private val item: PendingDebtItem,
    private val selectedItemIds: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        selectedItemIds.value = if (isSelected) {
            selectedItemIds.value - item.id
        } else {
            selectedItemIds.value + item.id
        }
    }
}
