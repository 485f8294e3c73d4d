/*
 * Adds a fixed whole number to the amount held in a text state when invoked, then writes the sum
 * back as text.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.runtime.MutableState

internal class AmountAdder(
    private val addVal: Int,
    private val amountText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Empty or unparsable text counts as zero, and "7.5" plus 10 gives "17.50".
        val current = amountText.value.toDoubleOrNull() ?: 0.0
        val newVal = current + addVal
        // Whole amounts are shown without decimals
        val formatted = if (newVal % 1.0 == 0.0) {
            newVal.toLong().toString()
        } else {
            String.format(java.util.Locale.US, "%.2f", newVal)
        }
        amountText.value = formatted
    }
}
