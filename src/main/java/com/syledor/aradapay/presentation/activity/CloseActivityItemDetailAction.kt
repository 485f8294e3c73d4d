/*
 * Toggles one shared selection state by comparing ids rather than whole objects, so a re-created
 * item with the same id still counts as the open one.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

/**
 * Tap on an activity row: opens the item's detail sheet, or closes it when it already shows this
 * item.
 */
internal class CloseActivityItemDetailAction(
    private val item: ActivityActionItem,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        selectedItemForDetail.value = if (selectedItemForDetail.value?.id == item.id) null else item
    }
}
