package com.syledor.aradapay.presentation.settle

import androidx.compose.runtime.MutableState

/**
 * Confirm action of [SettleContactPickerSheet]: reports the selected ids and dismisses the sheet.
 */
class ConfirmSelectionAction(
    private val onConfirmSelection: (Set<String>, List<SettlePickerContact>) -> Unit,
    private val allFriends: List<SettlePickerContact>,
    private val onDismiss: () -> Unit,
    private val localSelectedIds: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        // Runs before onDismiss with the current value and the full, unfiltered contact list.
        onConfirmSelection(localSelectedIds.value, allFriends)
        onDismiss()
    }
}
