/*
 * A fixed-text composable with no parameters: a bold small emerald label padded 10dp by 4dp, so it
 * sits inside whatever background the caller wraps around it. Because it takes no input, every
 * payer row shows the same label.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.primaryEmerald

/** "Ödeyen" label shown in the payer's row in place of an amount. */
@Composable
internal fun PayerBadgeContent() {
    Text(
        text = "Ödeyen",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = primaryEmerald,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
