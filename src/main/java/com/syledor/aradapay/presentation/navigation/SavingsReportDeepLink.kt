/*
 * Configures the navigation deep link for the savings report destination.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavDeepLinkDslBuilder

internal object SavingsReportDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        // The pattern declares no argument placeholders.
        navDeepLink.uriPattern = "aradapay://savings_report"
    }
}
