/*
 * Chip click callback that writes its option into the deadline state, and picking "Yok" stores
 * null, which DeadlineChipItem again shows as "Yok" selected.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.runtime.MutableState

internal class DeadlineOptionSelected(
    private val option: String,
    private val selectedDeadline: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // "Yok" clears the deadline
        selectedDeadline.value = if (option == "Yok") null else option
    }
}
