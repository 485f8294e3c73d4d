/*
 * Lays out the inside of a friend chip: a 30dp circle with the friend's initials, followed by the
 * name stacked above the tag. Only the colours and the name's weight depend on isSelected; click
 * handling and the chip outline belong to whatever composable wraps this content. When selected,
 * the circle turns emerald with white initials and the name becomes bold; otherwise the circle
 * uses a muted surface with dark text.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/** A friend chip's inside: the initials badge, the name and the tag. */
@Composable
internal fun FriendChipContent(
    isSelected: Boolean,
    friend: QuickRequestFriend,
) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // At 30dp with 11sp text, the circle is sized for a couple of initials.
        Surface(
            modifier = Modifier.size(30.dp),
            shape = CircleShape,
            color = if (isSelected) primaryEmerald else surfaceContainerHigh,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // Initials are white on emerald when selected and dark on the muted surface
                // otherwise, so they stay readable in both states.
                Text(
                    text = friend.avatar,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isSelected) Color.White else textPrimary,
                )
            }
        }
        Column {
            // Switching between SemiBold and Bold slightly changes the name's width, so the chip
            // can grow a little when it is selected.
            Text(
                text = friend.name,
                fontSize = 13.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
                color = textPrimary,
            )
            // The tag sits under the name in smaller, secondary-coloured text so the name stays
            // the main label.
            Text(text = friend.tag, fontSize = 11.sp, color = textSecondary)
        }
    }
}
