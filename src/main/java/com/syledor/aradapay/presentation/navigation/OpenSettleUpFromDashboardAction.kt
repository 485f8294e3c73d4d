/*
 * Pushes the settle_up route, the same destination OpenSettleUpAction opens, with no extra
 * navigation options.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavHostController

internal class OpenSettleUpFromDashboardAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("settle_up")
    }
}
