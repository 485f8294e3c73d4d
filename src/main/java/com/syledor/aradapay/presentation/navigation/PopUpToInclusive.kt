/*
 * Pop-up option that removes the target destination itself, not only the destinations above it.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
