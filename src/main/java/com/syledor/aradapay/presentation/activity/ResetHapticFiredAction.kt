/*
 * Re-arms the drag haptic by clearing the shared fired flag, whatever offset the gesture callback
 * passes.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ResetHapticFiredAction(private val hasHapticFired: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        hasHapticFired.value = false
    }
}
