/*
 * The mask replaces the whole string, so the hidden text never reveals the amount's length.
 * Unmasked amounts use Locale.US with two decimals, e.g. 75.5 shows as "75.50 ₺".
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import java.util.Locale

/** An amount in lira, or "•••• ₺" while the data lock is on. */
@Composable
fun MaskedFinancialText(
    amount: Double,
    isLocked: Boolean,
    style: TextStyle,
    color: Color,
) {
    Text(
        text = if (isLocked) "•••• ₺" else "${String.format(Locale.US, "%.2f", amount)} ₺",
        style = style,
        color = color,
    )
}
