/*
 * Renders an activity item's status as a short bold label, picking both the text and the colour
 * from the item's kind. Both when blocks are expressions without an else, so they must cover every
 * ActivityItemKind, and a new kind will not compile until it gets a label and a colour here. Debts
 * and incoming approvals use rose; pending requests, credits and loops use emerald.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald

/** Short status label drawn inside the kind-coloured badge container of an activity card. */
@Composable
internal fun ActivityItemBadge(item: ActivityActionItem) {
    Text(
        text = when (item.kind) {
            ActivityItemKind.INCOMING_APPROVAL -> "Onay Bekliyor"
            ActivityItemKind.OUTGOING_PENDING -> "Beklemede"
            ActivityItemKind.UNSETTLED_DEBT -> "Açık Borç"
            ActivityItemKind.UNCOLLECTED_CREDIT -> "Alacak"
            ActivityItemKind.SMART_CROSS_SETTLEMENT -> "Akıllı Döngü"
        },
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        // Same emerald / rose split as the container the caller draws around this label.
        color = when (item.kind) {
            ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmerald
            ActivityItemKind.UNSETTLED_DEBT, ActivityItemKind.INCOMING_APPROVAL -> accentRose
        },
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
