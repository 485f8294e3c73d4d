/*
 * Declares the bottom bar's tabs and the callbacks that move between them. Each tab's route is
 * what OpenTabAction hands to the NavHostController, and the back action relies on the stack shape
 * that OpenTabAction leaves.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavHostController

/** The bottom bar's tabs, in the order shown. */
sealed class NavItem(val route: String, val title: String, val icon: ImageVector) {
    data object Dashboard : NavItem("dashboard", "Ana Sayfa", Icons.Filled.Home)
    data object Activity : NavItem("activity", "Aktivite", Icons.Filled.ReceiptLong)
    data object Groups : NavItem("groups", "Gruplar", Icons.Filled.Groups)
    data object Friends : NavItem("friends", "Arkadaşlar", Icons.Filled.People)
    data object Analytics : NavItem("analytics", "Analiz", Icons.Filled.BarChart)

    companion object {
        /**
         * The bar's order is this list's order, not the declaration order above.
         */
        val tabs = listOf(Dashboard, Activity, Groups, Friends, Analytics)
    }
}

/** Switches tabs: one entry per tab, each keeping its state, above the dashboard. */
internal class OpenTabAction(
    private val navController: NavHostController,
    private val route: String,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(route) {
            // Example: on Groups, tapping Friends pops Groups with its state saved and leaves
            // dashboard then friends; tapping Groups later restores that state, and re-tapping the
            // current tab adds no copy.
            popUpTo(NavItem.Dashboard.route) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
}

/**
 * Pops one entry; when Analytics was opened through OpenTabAction, the entry below it is the
 * dashboard.
 */
internal class AnalyticsBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
