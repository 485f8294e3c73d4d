/*
 * Lays out the dashboard as a scrolling column of cards: header, balance metrics, quick actions
 * and a debt reminder. Its only state is the two visibility flags for the request-money and QR
 * sheets. QuickActionsItem receives the flags themselves so it can raise them, and each sheet is
 * composed after the list only while its flag is true. Every other event goes to the host through
 * the callbacks, and everything shown is read from uiState.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable internal fun DashboardScreen(
    uiState: DashboardUiState,
    accentColor: Color,
    onSavingsReportClick: () -> Unit,
    onProfileClick: () -> Unit,
    onAddExpenseClick: () -> Unit,
    onSettleUpClick: () -> Unit,
    onSeeAllActivity: () -> Unit,
    onToggleDataLock: () -> Unit,
) {
    // The quick actions open these sheets; each sheet clears its own flag when it closes.
    val showRequestMoneySheet = remember { mutableStateOf(false) }
    val showQrSheet = remember { mutableStateOf(false) }

    // padding comes before fillMaxSize, so the 16dp sides are taken out of the available width
    // instead of being added on top of it.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            // First name is the first word of the name: "Ayşe Yılmaz" gives "Ayşe". Empty pieces
            // from leading spaces are skipped, and an empty name falls back to "Kullanıcı".
            DashboardHeaderItem(
                firstName = uiState.userName.split(" ").firstOrNull { it.isNotEmpty() } ?: "Kullanıcı",
                userName = uiState.userName,
                avatarEmoji = uiState.userAvatarEmoji,
                onProfileClick = onProfileClick
            )
        }

        item {
            // The savings callback is wrapped in a new lambda here, while the other callbacks are
            // passed through unchanged; both paths call the same host function.
            NetBalanceMetricsItem(
                uiState = uiState,
                onToggleDataLock = onToggleDataLock,
                onSeeAllActivity = onSeeAllActivity,
                onSavingsReportClick = { onSavingsReportClick() }
            )
        }

        item {
            // The flags are passed as MutableState rather than Boolean, so whatever
            // QuickActionsItem writes to .value is exactly what the checks below read.
            QuickActionsItem(
                onAddExpenseClick = onAddExpenseClick,
                onSettleUpClick = onSettleUpClick,
                showRequestMoneySheet = showRequestMoneySheet,
                showQrSheet = showQrSheet
            )
        }

        item {
            DebtReminderItem(uiState = uiState)
        }

        // With spacedBy(16.dp), this spacer leaves 96dp below the last card.
        item { Spacer(Modifier.height(80.dp)) } // Alt boşluk
    }

    // The sheets sit outside the LazyColumn, so they appear over the list regardless of its scroll
    // position. remember keeps one CloseSheetAction per sheet while it stays open, instead of
    // building a new dismiss object on every recomposition.
    if (showRequestMoneySheet.value) {
        RequestMoneySheet(
            accentColor = accentColor,
            onDismiss = remember { CloseSheetAction(showRequestMoneySheet) }
        )
    }

    if (showQrSheet.value) {
        ReceiveQrSheet(
            uiState = uiState,
            onDismiss = remember { CloseSheetAction(showQrSheet) }
        )
    }
}
