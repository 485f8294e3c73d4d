package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable private fun DashboardScreen(
    uiState: DashboardUiState,
    accentColor: Color,
    onBillInfoClicked: () -> Unit,
    onSavingsReportClick: () -> Unit,
    onExchangeRateClick: () -> Unit,
    onBillInfoCheckRequest: (String, Double) -> Unit,
    onNavigateToAccounts: () -> Unit,
    onNavigateToCards: () -> Unit,
    onProfileClick: () -> Unit,
    onBillingDateSelected: (String, String?) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            // First name is the text before the first space: "Ayşe Yılmaz" gives "Ayşe". split
            // always returns at least one element, so an empty or space-led name gives an empty
            // first name.
            DashboardHeaderItem(
                firstName = uiState.userName.split(" ").firstOrNull() ?: "Kullanıcı",
                userName = uiState.userName,
                avatarEmoji = uiState.userAvatarEmoji,
                onProfileClick = onProfileClick
            )
        }

        item {
            NetBalanceMetricsItem(
                uiState = uiState,
                onSavingsReportClick = { onSavingsReportClick() }
            )
        }

        item {
            // The credit check sends the amount together with the user name from the most recent
            // composition's state.
            QuickActionsItem(
                onBillInfoClicked = onBillInfoClicked,
                onExchangeRateClick = onExchangeRateClick,
                onNavigateToAccounts = onNavigateToAccounts,
                onNavigateToCards = onNavigateToCards,
                onRequestCreditCheck = { amount ->
                    onBillInfoCheckRequest(uiState.userName, amount)
                },
                onBillingDateSelected = onBillingDateSelected
            )
        }

        item {
            DebtReminderItem(uiState = uiState)
        }

        // With spacedBy(16.dp), this spacer leaves 96dp below the last card.
        item { Spacer(Modifier.height(80.dp)) } // Alt boşluk
    }
}
