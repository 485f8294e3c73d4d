/*
 * Confirms a shared expense item when invoked: it removes the item from the observed activity
 * list, clears the detail selection, and shows a short Toast naming the item's title.
 */
package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ConfirmShareAction(
    private val activityActionList: SnapshotStateList<ActivityActionItem>,
    private val item: ActivityActionItem,
    private val context: Context,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        // Removes only the first element equal to item; if none is present, the list stays
        // unchanged and the Toast still shows.
        activityActionList.remove(item)
        selectedItemForDetail.value = null
        Toast.makeText(context, "${item.title} harcama payı onaylandı ✓", Toast.LENGTH_SHORT).show()
    }
}
