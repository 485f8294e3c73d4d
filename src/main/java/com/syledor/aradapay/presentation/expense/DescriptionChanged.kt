/*
 * Text field change callback that copies each new value straight into the description state.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.runtime.MutableState

internal class DescriptionChanged(
    private val description: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        description.value = value
    }
}
