package com.syledor.aradapay.presentation.navigation

import androidx.navigation.NavOptionsBuilder

/** Pops the onboarding guide, inclusive, off the back stack. */
internal object DashboardNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptions: NavOptionsBuilder) {
        // If onboarding_guide is not on the back stack, nothing is popped.
        navOptions.popUpTo("onboarding_guide") { PopUpToInclusive.invoke(this) }
    }
}
