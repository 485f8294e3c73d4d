/*
 * A no-argument callback that removes the item from the shared list, sets the cancel-request
 * confirmation state to null and shows a toast with the item's title.
 */
package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class CancelRequestActivityItemAction(
    private val activityActionList: SnapshotStateList<ActivityActionItem>,
    private val item: ActivityActionItem,
    private val context: Context,
    private val itemForCancelRequestConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        // If no entry equals item, remove does nothing, and the state is still cleared and the
        // toast still shows.
        activityActionList.remove(item)
        itemForCancelRequestConfirm.value = null
        Toast.makeText(context, item.title + " paylaşım talebi iptal edildi.", Toast.LENGTH_SHORT).show()
    }
}
