/*
 * Clears selectedItemForDetail, then stores the item in itemForRejectConfirm. Its effect on both
 * states matches RejectConfirmAction step for step.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

internal class RejectDismissAction(
    private val item: ActivityActionItem,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
    private val itemForRejectConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        selectedItemForDetail.value = null
        itemForRejectConfirm.value = item
    }
}
