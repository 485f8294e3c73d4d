/*
 * Leaves onboarding for the dashboard and removes the onboarding guide, inclusive, from the back
 * stack.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavHostController

internal class OnboardingGetStartedAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(NavItem.Dashboard.route) { DashboardNavOptions.invoke(this) }
    }
}
