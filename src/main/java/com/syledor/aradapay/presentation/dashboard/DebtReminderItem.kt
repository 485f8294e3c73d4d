/*
 * Renders a single reminder card for the dashboard list and picks its message from the user's
 * balance totals. The checks test payable before receivable, so a user who both owes and is owed
 * sees only the debt. When neither total is above zero, the settled message appears and no amount
 * is drawn. Amounts go through MaskedFinancialText with the data-lock flag, so the lock controls
 * how they appear, while titles and hints always stay visible. The amber bell icon on the left is
 * the same in every case.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syledor.aradapay.presentation.common.MaskedFinancialText
import com.syledor.aradapay.presentation.theme.accentAmber
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * Reminds of what is still open: your debt first, else what others owe you, else that all
 * accounts are square. The amount follows the data lock.
 */
@Composable
internal fun LazyItemScope.DebtReminderItem(
    uiState: DashboardUiState,
) {
    // White is set directly rather than taken from the theme, so the card keeps a white background
    // whatever the theme colours are.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The circle uses the same amber as the bell at 15% alpha, a faint tint that sets the
            // icon apart from the white card.
            Surface(
                modifier = Modifier.size(44.dp),
                shape = CircleShape,
                color = accentAmber.copy(alpha = 0.15f),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = Icons.Default.NotificationsActive,
                        contentDescription = null,
                        tint = accentAmber,
                    )
                }
            }
            // weight(1f) gives the text column whatever width remains after the 44dp icon and the
            // 12dp gap, so long hints wrap instead of running past the card.
            Column(modifier = Modifier.weight(1f)) {
                when {
                    // The comparisons are strict, so a total of exactly 0.0, or a negative one,
                    // counts as nothing pending and falls through to the next case.
                    uiState.totalPayable > 0.0 -> {
                        Text(
                            text = "Ödenmemiş borcun var",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                            color = textPrimary,
                        )
                        // Debt is drawn in rose and receivables in emerald, so colour alone tells
                        // the two cases apart.
                        MaskedFinancialText(
                            amount = uiState.totalPayable,
                            isLocked = uiState.isDataLocked,
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                            color = accentRose,
                        )
                        // The hint points the user to the "Borç Öde" action for paying back
                        // friends.
                        Text(
                            text = "Borç Öde ile arkadaşlarına olan borcunu kapatabilirsin.",
                            style = MaterialTheme.typography.bodySmall,
                            color = textSecondary,
                        )
                    }
                    // This branch is reached only when nothing is owed, so a receivable is shown
                    // only to a user who has no debt.
                    uiState.totalReceivable > 0.0 -> {
                        Text(
                            text = "Bekleyen alacakların var",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                            color = textPrimary,
                        )
                        // Uses the same style as the debt amount and differs only in colour.
                        MaskedFinancialText(
                            amount = uiState.totalReceivable,
                            isLocked = uiState.isDataLocked,
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                            color = primaryEmerald,
                        )
                        // The hint points to "Para İste" as the way to remind friends.
                        Text(
                            text = "Arkadaşlarına hatırlatmak için Para İste'yi kullanabilirsin.",
                            style = MaterialTheme.typography.bodySmall,
                            color = textSecondary,
                        )
                    }
                    else -> {
                        // The settled case shows no amount at all, so the data lock has nothing to
                        // mask here.
                        Text(
                            text = "Hesaplar denk",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                            color = textPrimary,
                        )
                        Text(
                            text = "Bekleyen borcun ya da alacağın yok.",
                            style = MaterialTheme.typography.bodySmall,
                            color = textSecondary,
                        )
                    }
                }
            }
        }
    }
}
