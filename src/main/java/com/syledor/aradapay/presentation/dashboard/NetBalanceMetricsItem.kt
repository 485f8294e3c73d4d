/*
 * Stacks the balance card and the settlement report entry 16dp apart inside one list item. It only
 * unpacks uiState into the card's separate arguments and forwards the callbacks; it holds no state
 * of its own.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** The balance card and, under it, the entry to the smart settlement report. */
@Composable
internal fun LazyItemScope.NetBalanceMetricsItem(
    uiState: DashboardUiState,
    onToggleDataLock: () -> Unit,
    onSeeAllActivity: () -> Unit,
    onSavingsReportClick: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The lock flag and its toggle both go to this card, so viewing and switching the data
        // lock happen in the same place.
        RecentActivityCardItem(
            onSeeAllActivityClick = onSeeAllActivity,
            netBalance = uiState.netBalance,
            isLocked = uiState.isDataLocked,
            onToggleLock = onToggleDataLock,
            totalReceivable = uiState.totalReceivable,
            totalPayable = uiState.totalPayable,
        )
        SavingsReportItem(onSavingsReportClick = onSavingsReportClick)
    }
}
