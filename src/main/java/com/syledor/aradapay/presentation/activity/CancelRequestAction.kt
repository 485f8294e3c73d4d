/*
 * Clears the detail selection, then puts the item into itemForCancelRequestConfirm, moving it from
 * one pending state to the other when invoked.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

internal class CancelRequestAction(
    private val item: ActivityActionItem,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
    private val itemForCancelRequestConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        selectedItemForDetail.value = null
        itemForCancelRequestConfirm.value = item
    }
}
