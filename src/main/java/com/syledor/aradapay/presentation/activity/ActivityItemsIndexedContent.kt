/*
 * Renders one row of a lazy activity list by index. The item at that index goes to
 * SwipeableActionItemRow with three action objects bound to it, and a faint divider inset by 58dp
 * follows every row but the last. The MutableState holders are only passed through, so the screen
 * that owns them shares them with every row.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh

internal class ActivityItemsIndexedContent(
    private val items: List<ActivityActionItem>,
    private val isLocked: Boolean,
    private val shownItems: List<ActivityActionItem>,
    private val selectedItemForDetail: MutableState<ActivityActionItem?>,
    private val itemForRemindModal: MutableState<ActivityActionItem?>,
    private val itemForDirectPaymentModal: MutableState<ActivityActionItem?>,
    private val itemForRejectConfirm: MutableState<ActivityActionItem?>,
    private val itemForCancelRequestConfirm: MutableState<ActivityActionItem?>,
    private val itemForCollectCreditConfirm: MutableState<ActivityActionItem?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException. The scope
        // parameter is never read.
        val item = items[index]
        // The three action objects are rebuilt on each recomposition, and each one captures this
        // row's item.
        SwipeableActionItemRow(
            item,
            isLocked,
            OpenActivityItemDetailAction(item, selectedItemForDetail, itemForRemindModal, itemForDirectPaymentModal),
            ActivityItemActionsAction(item, itemForRejectConfirm, itemForCancelRequestConfirm, selectedItemForDetail, itemForCollectCreditConfirm),
            CloseActivityItemDetailAction(item, selectedItemForDetail)
        )
        // Divider between rows, not after the last one
        if (index < shownItems.lastIndex) {
            // The bound comes from shownItems, not items. With 3 entries in shownItems, rows 0
            // and 1 get a divider and row 2 does not.
            HorizontalDivider(
                Modifier.padding(start = 58.dp),
                0.8.dp,
                surfaceContainerHigh.copy(alpha = 0.6f)
            )
        }
    }
}
