/*
 * Configures the navigation deep link for the dashboard destination.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavDeepLinkDslBuilder

internal object DashboardDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        // The pattern declares no argument placeholders.
        navDeepLink.uriPattern = "aradapay://dashboard"
    }
}
