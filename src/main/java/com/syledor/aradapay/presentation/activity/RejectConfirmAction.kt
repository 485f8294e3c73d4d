/*
 * Clears the detail selection, then sets itemForRejectConfirm to the item, moving it from the
 * detail state into the reject-confirm state.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

internal class RejectConfirmAction(
    private val item: ActivityActionItem,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
    private val itemForRejectConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        selectedItemForDetail.value = null
        itemForRejectConfirm.value = item
    }
}
