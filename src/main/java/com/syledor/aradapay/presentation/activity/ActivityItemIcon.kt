/*
 * Draws the item's vector icon at 22dp inside a box that fills whatever container the caller
 * supplies. The tint uses the same kind grouping as the badge and the row: incoming approvals and
 * debts are rose, the other three kinds emerald. The item title doubles as the content
 * description, so accessibility services announce the title for the icon.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald

/** The item's icon, centred in the caller's kind-coloured circle and tinted to match it. */
@Composable
internal fun ActivityItemIcon(item: ActivityActionItem) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(
            imageVector = item.icon,
            contentDescription = item.title,
            tint = when (item.kind) {
                ActivityItemKind.INCOMING_APPROVAL, ActivityItemKind.UNSETTLED_DEBT -> accentRose
                ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmerald
            },
            modifier = Modifier.size(22.dp)
        )
    }
}
