/*
 * Lays out a card body as a Column with three parts: a header row, the large net amount, and a
 * two-column row of receivable and payable. It keeps no state of its own. The amounts, isLocked
 * and both click handlers all come from the caller. The lock icon only calls onToggleLock, so
 * nothing changes on screen until the caller flips isLocked and recomposes. The same isLocked
 * value goes to all three MaskedFinancialText calls and to BalanceVisibilityIcon.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syledor.aradapay.presentation.common.MaskedFinancialText
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * The balance card's inside: the net balance with the lock toggle and the link to all activity,
 * then what you are owed and what you owe. The lock masks all three amounts.
 */
@Composable
internal fun RecentActivityCardContent(
    onSeeAllActivityClick: () -> Unit,
    netBalance: Double,
    isLocked: Boolean,
    onToggleLock: () -> Unit,
    totalReceivable: Double,
    totalPayable: Double,
) {
    // Keyed on the callback, so the SeeAllActivityAction wrapper is rebuilt only when the caller
    // passes a different lambda. Otherwise the TextButton gets the same onClick object across
    // recompositions.
    val onSeeAll = remember(onSeeAllActivityClick) { SeeAllActivityAction(onSeeAllActivityClick) }
    Column(modifier = Modifier.padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Net Bakiye",
                style = MaterialTheme.typography.labelLarge,
                color = textSecondary,
            )
            IconButton(onClick = onToggleLock, modifier = Modifier.size(32.dp)) {
                BalanceVisibilityIcon(isLocked = isLocked)
            }
            // Takes all the width left over, which pushes the link to the right edge while the
            // label and lock icon stay together on the left.
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onSeeAll) {
                Text(text = "Tümünü Gör", color = primaryEmerald, fontWeight = FontWeight.SemiBold)
            }
        }
        // The colour follows the sign only: -250.0 is drawn in rose, while 0.0 and 1200.0 are both
        // emerald.
        MaskedFinancialText(
            amount = netBalance,
            isLocked = isLocked,
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.ExtraBold),
            color = if (netBalance < 0) accentRose else primaryEmerald,
        )
        Spacer(Modifier.height(12.dp))
        // Each column has weight 1f, so receivable and payable share the row equally, 16dp apart.
        // Their colours are fixed and do not follow the sign of the amount.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "Alacağın", style = MaterialTheme.typography.bodySmall, color = textSecondary)
                MaskedFinancialText(
                    amount = totalReceivable,
                    isLocked = isLocked,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = primaryEmerald,
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "Borcun", style = MaterialTheme.typography.bodySmall, color = textSecondary)
                MaskedFinancialText(
                    amount = totalPayable,
                    isLocked = isLocked,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = accentRose,
                )
            }
        }
    }
}
