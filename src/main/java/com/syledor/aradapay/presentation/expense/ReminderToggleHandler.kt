/*
 * Switch callback that stores the new on or off value in the periodic reminder state.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.runtime.MutableState

internal class ReminderToggleHandler(
    private val isPeriodicReminderEnabled: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        isPeriodicReminderEnabled.value = enabled
    }
}
