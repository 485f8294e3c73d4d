/*
 * Builds the content for the smart settlement report destination: back pops the stack, and view
 * history pushes the settle_up route on top.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syledor.aradapay.presentation.settlement.SmartSettlementReportScreen

/**
 * The report stays on the back stack beneath settle_up.
 */
internal fun smartSettlementReportComposable(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SmartSettlementReportScreen(
        onBack = PopBackStackAction(navController),
        onViewHistory = OpenSettleUpAction(navController),
    )
}
