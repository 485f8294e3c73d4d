/*
 * Renders the body of an activity action card as two rows: a kind-specific label beside the
 * amount, then the category subtitle beside a badge. The item's kind decides the label text, the
 * amount colour and the badge background. MaskedFinancialText receives the isLocked flag and
 * ActivityItemBadge receives the whole item, so what they draw is decided outside this file.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syledor.aradapay.presentation.common.MaskedFinancialText
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.accentRoseContainer
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * Takes no modifier; the outer padding of 16 dp is fixed here, so any spacing around the card must
 * come from the caller's container.
 */
@Composable
private fun ActivityActionItemContent(item: ActivityActionItem, isLocked: Boolean) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = when (item.kind) {
                    ActivityItemKind.INCOMING_APPROVAL -> "Onay Bekleyen Payın"
                    ActivityItemKind.OUTGOING_PENDING -> "Arkadaş Payı (Beklenen)"
                    ActivityItemKind.UNCOLLECTED_CREDIT -> "Tahsil Edilecek Tutar"
                    ActivityItemKind.UNSETTLED_DEBT -> "Ödenecek Borç Tutarı"
                    ActivityItemKind.SMART_CROSS_SETTLEMENT -> "Mahsuplaşacak Net Tutar"
                },
                color = textSecondary,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold
            )
            // The lock state is passed on unchanged, so this composable holds no masking logic of
            // its own.
            MaskedFinancialText(
                amount = item.amount,
                isLocked = isLocked,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                color = when (item.kind) {
                    ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmerald
                    ActivityItemKind.UNSETTLED_DEBT, ActivityItemKind.INCOMING_APPROVAL -> accentRose
                }
            )
        }
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.categorySubtitle,
                modifier = Modifier.weight(1f).padding(end = 8.dp),
                color = textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall
            )
            Surface(
                color = when (item.kind) {
                    ActivityItemKind.UNCOLLECTED_CREDIT, ActivityItemKind.OUTGOING_PENDING, ActivityItemKind.SMART_CROSS_SETTLEMENT -> primaryEmeraldContainer
                    ActivityItemKind.UNSETTLED_DEBT, ActivityItemKind.INCOMING_APPROVAL -> accentRoseContainer
                },
                shape = RoundedCornerShape(8.dp)
            ) {
                // The Surface only supplies the background and the 8 dp rounded corners; the badge
                // content comes entirely from ActivityItemBadge.
                ActivityItemBadge(item = item)
            }
        }
    }
}
