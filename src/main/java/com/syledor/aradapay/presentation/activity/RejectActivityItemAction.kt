/*
 * A no-argument callback that removes the item from the shared list, sets the reject confirmation
 * state to null and shows a toast with the item's title.
 */
package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class RejectActivityItemAction(
    private val activityActionList: SnapshotStateList<ActivityActionItem>,
    private val item: ActivityActionItem,
    private val context: Context,
    private val itemForRejectConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        // Only the first entry that equals item is removed. If none matches, the later steps still
        // run.
        activityActionList.remove(item)
        itemForRejectConfirm.value = null
        Toast.makeText(context, item.title + " reddedildi ✕", Toast.LENGTH_SHORT).show()
    }
}
