/*
 * Draws a 16 dp icon tinted textSecondary that shows the balance lock state; it has no click
 * handling of its own.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.textSecondary

@Composable
internal fun BalanceVisibilityIcon(
    isLocked: Boolean,
) {
    // When locked, it pairs VisibilityOff with the description "Bakiyeyi Göster"; when unlocked,
    // it pairs Visibility with "Bakiyeyi Gizle".
    Icon(
        imageVector = if (isLocked) Icons.Default.VisibilityOff else Icons.Default.Visibility,
        contentDescription = if (isLocked) "Bakiyeyi Göster" else "Bakiyeyi Gizle",
        modifier = Modifier.size(16.dp),
        tint = textSecondary,
    )
}
