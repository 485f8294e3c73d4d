/*
 * Click handler that pushes the settle_up route, used by the smart settlement report's
 * view-history action.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavHostController

internal class OpenSettleUpAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("settle_up")
    }
}
