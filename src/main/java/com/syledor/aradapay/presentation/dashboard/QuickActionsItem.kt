/*
 * Lays out four quick-action buttons in one full-width row inside a lazy list item, centered
 * vertically. The first two buttons pass the caller's callbacks straight through. The last two get
 * small action objects that write true into MutableState flags owned by the caller, so a tap only
 * flips shared state and the caller decides what to show. Nothing here sets those flags back to
 * false.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.RequestQuote
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.QuickActionsItem(
    onAddExpenseClick: () -> Unit,
    onSettleUpClick: () -> Unit,
    showRequestMoneySheet: MutableState<Boolean>,
    showQrSheet: MutableState<Boolean>,
) {
    // SpaceBetween puts the first and last buttons at the row edges and splits the leftover width
    // evenly between the buttons.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DashboardQuickActionItem(
            icon = Icons.Default.Add,
            title = "Harcama Ekle",
            onClick = onAddExpenseClick,
        )
        DashboardQuickActionItem(
            icon = Icons.Default.Payment,
            title = "Borç Öde",
            onClick = onSettleUpClick,
        )
        DashboardQuickActionItem(
            icon = Icons.Default.RequestQuote,
            title = "Para İste",
            // Sheet actions are created once and kept across recompositions
            onClick = remember { ShowRequestMoneySheetAction(showRequestMoneySheet) },
        )
        DashboardQuickActionItem(
            icon = Icons.Default.QrCodeScanner,
            title = "TR Karekod",
            onClick = remember { ShowQrSheetAction(showQrSheet) },
        )
    }
}
