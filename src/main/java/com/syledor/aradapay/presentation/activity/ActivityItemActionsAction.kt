/*
 * A callable object passed as a left-swipe callback. Invoking it stores the item in exactly one of
 * the four states it was built with and leaves the other three untouched. The five branches cover
 * every ActivityItemKind, as the else-less when expressions elsewhere in this package prove, so
 * every kind gets one target.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

/**
 * Left swipe of an activity row: approvals and loops go to the reject dialog, outgoing requests to
 * the cancel dialog, credits to the collect dialog, and a debt opens its detail sheet.
 */
internal class ActivityItemActionsAction(
    private val item: ActivityActionItem,
    private val itemForRejectConfirm: MutableState<ActivityActionItem?>,
    private val itemForCancelRequestConfirm: MutableState<ActivityActionItem?>,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
    private val itemForCollectCreditConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        when (item.kind) {
            ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.SMART_CROSS_SETTLEMENT -> itemForRejectConfirm.value = item
            ActivityItemKind.OUTGOING_PENDING -> itemForCancelRequestConfirm.value = item
            ActivityItemKind.UNCOLLECTED_CREDIT -> itemForCollectCreditConfirm.value = item
            ActivityItemKind.UNSETTLED_DEBT -> selectedItemForDetail.value = item
        }
    }
}
