/*
 * Click handler that pushes the profile route onto the given controller's back stack.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavHostController

internal class OpenProfileAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("profile")
    }
}
