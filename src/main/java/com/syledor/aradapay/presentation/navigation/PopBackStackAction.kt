/*
 * Back handler that pops the top destination off the controller's back stack.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavHostController

internal class PopBackStackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The Boolean result, false when nothing was popped, is ignored.
        navController.popBackStack()
    }
}
