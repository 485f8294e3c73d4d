/*
 * A callable handed to a row as its right-swipe callback; each invocation sets exactly one of
 * three states to the item and leaves the others alone. Incoming approvals and loops use the same
 * detail state as the tap action, so a right swipe on them opens the sheet a tap would.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

/**
 * Right swipe of an activity row: reminders open the remind sheet, a debt opens the FAST payment
 * sheet, and approvals and loops open the detail sheet where the slide confirms them.
 */
internal class OpenActivityItemDetailAction(
    private val item: ActivityActionItem,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
    private val itemForRemindModal: MutableState<ActivityActionItem?>,
    private val itemForDirectPaymentModal: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        when (item.kind) {
            ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.SMART_CROSS_SETTLEMENT -> selectedItemForDetail.value = item
            ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.UNCOLLECTED_CREDIT -> itemForRemindModal.value = item
            ActivityItemKind.UNSETTLED_DEBT -> itemForDirectPaymentModal.value = item
        }
    }
}
