/*
 * Draws the dashboard's top row: a circular avatar beside a two-line greeting, with the avatar and
 * text forming one tap target that calls onProfileClick. The function extends LazyItemScope, so it
 * can only be called inside a lazy list item block, though the body never uses that scope. Data
 * flows one way, from the parameters into a Surface, AvatarContent and two Text elements, and the
 * only remembered state is the interaction source.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A composable function that renders the header section of the Dashboard.
 * This component includes an Avatar next to the greeting text.
 */
@Composable
fun LazyItemScope.DashboardHeaderItem(
    firstName: String,
    userName: String,
    avatarEmoji: String,
    onProfileClick: () -> Unit,
) {
    // The outer Row fills the width with SpaceBetween, but it has a single child, so that child
    // sits at the start.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // HEADER: Avatar and Greeting Row
        val interactionSource = remember { MutableInteractionSource() } // Needed for clickable modifier

        // Clip comes before clickable so the touch area follows the 28dp rounded shape, and
        // padding comes after clickable, so the 8dp end gap is still tappable; with indication set
        // to null, a tap shows no visual feedback.
        Row(
            modifier = Modifier
                // Apply clip and clickable to the Row containing Avatar + Text
                .clip(RoundedCornerShape(28.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null, // No ripple indication
                    onClick = { onProfileClick() }
                )
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar
            Surface(
                modifier = Modifier.size(46.dp),
                shape = RoundedCornerShape(percent = 50), // Full circle
                color = MaterialTheme.colorScheme.primaryContainer
            ) {
                // Both the emoji and the first name are handed to AvatarContent, which draws
                // inside the 46dp circular Surface.
                AvatarContent(
                    avatarEmoji = avatarEmoji,
                    firstName = firstName
                )
            }

            Spacer(Modifier.width(12.dp)) // Space between Avatar and Text Column

            // The handle line lowercases userName and removes only plain spaces, so "Abebe Kebede"
            // becomes "@abebekebede", while tabs or other whitespace stay in.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Greeting
                Text(
                    text = "Selam, $firstName \uD83D\uDC4B",
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Bold
                )
                // User handle
                Text(
                    text = "@${userName.lowercase().replace(" ", "")} \u2022 AradaPay",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
