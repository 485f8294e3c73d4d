/*
 * Flips a shared Boolean lock flag, so composables that read the state recompose with the new
 * value.
 */
package com.syledor.aradapay.presentation.navigation

import androidx.compose.runtime.MutableState

internal class ToggleDataLock(
    private val isDataLockedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isDataLockedState.value = !isDataLockedState.value
    }
}
