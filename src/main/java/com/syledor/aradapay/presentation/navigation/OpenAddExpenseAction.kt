/*
 * Click handler that pushes the add_expense route onto the controller's back stack.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavHostController

internal class OpenAddExpenseAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("add_expense")
    }
}
