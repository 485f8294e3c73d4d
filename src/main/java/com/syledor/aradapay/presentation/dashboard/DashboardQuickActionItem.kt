/*
 * Renders one dashboard shortcut as a 56dp rounded emerald tile holding an icon, followed by a 6dp
 * gap and a centred caption. Press feedback and tap handling both come from bounceClick, so there
 * is no ripple. The icon has no content description, so the title text is what describes the
 * action.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.textPrimary

/** One quick action: an icon tile with its title beneath; the whole column is tappable. */
@Composable
internal fun DashboardQuickActionItem(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
) {
    // bounceClick sits on the Column, so tapping either the tile or the caption runs onClick, and
    // both shrink together.
    Column(
        modifier = Modifier.bounceClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(56.dp),
            shape = RoundedCornerShape(18.dp),
            color = primaryEmeraldContainer,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // A null contentDescription makes screen readers skip the icon; the title
                // underneath carries its meaning.
                Icon(imageVector = icon, contentDescription = null, tint = primaryEmerald)
            }
        }
        Spacer(Modifier.height(6.dp))
        // Centred alignment matters when a long title wraps: each line stays centred under the
        // tile.
        Text(
            text = title,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            color = textPrimary,
            textAlign = TextAlign.Center,
        )
    }
}
