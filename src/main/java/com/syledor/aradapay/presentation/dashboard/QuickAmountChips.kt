package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.syledor.aradapay.presentation.components.QuickIncrementChip

import java.util.Locale

@Composable
internal fun QuickAmountChips(
    requestAmount: MutableState<String>,
): @Composable RowScope.() -> Unit = {
    listOf(50, 100, 250, 500).forEach { addVal ->
                val onClickToAddRequestAmount = remember(addVal) {
                    {
                        // Empty or unparseable text counts as zero, so "" plus 100 gives "100"; a
                        // decimal comma is read as a point, as the send button reads it.
                        val v = requestAmount.value.replace(',', '.').toDoubleOrNull() ?: 0.0
                        val s = v + addVal
                        requestAmount.value = if (s % 1.0 == 0.0) s.toLong().toString() else "%.2f".format(Locale.US, s)
                    }
                }
                QuickIncrementChip(increment = addVal, onClick = onClickToAddRequestAmount)
            }
}
