/*
 * A no-argument callback that removes the item from the shared list, sets the collect-credit
 * confirmation state to null and shows a toast with the item's title.
 */
package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class CollectCreditActivityItemAction(
    private val activityActionList: SnapshotStateList<ActivityActionItem>,
    private val item: ActivityActionItem,
    private val context: Context,
    private val itemForCollectCreditConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        // remove takes out only the first entry that equals item. If none matches, the list stays
        // as it was.
        activityActionList.remove(item)
        itemForCollectCreditConfirm.value = null
        Toast.makeText(context, item.title + " alacağı tahsil edildi olarak kapatıldı ✓", Toast.LENGTH_SHORT).show()
    }
}
