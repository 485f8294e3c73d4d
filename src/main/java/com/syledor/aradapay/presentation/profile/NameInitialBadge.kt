/*
 * Draws a round badge showing the first letter of the entered name, which stands for the choice of
 * having no emoji avatar. Both holders are shared MutableState objects, so reading them inside
 * Content makes the badge recompose whenever the name or the selection changes. A tap writes back
 * into that same selection state.
 */
package com.syledor.aradapay.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.surfaceDark
import com.syledor.aradapay.presentation.theme.textPrimary

private class NameInitialBadge(
    private val selectedAvatar: MutableState<String>,
    private val nameInput: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        // An empty avatar string means no emoji is chosen, so this badge counts as the selected
        // option.
        val isSelected = selectedAvatar.value.isEmpty()

        // When selected, the badge uses the emerald fill and a 2dp emerald border instead of 1dp,
        // and tapping it clears any emoji choice.
        Box(
            modifier = Modifier
                .size(54.dp)
                .clip(CircleShape)
                .background(if (isSelected) primaryEmeraldContainer else surfaceDark)
                .border(
                    width = if (isSelected) 2.dp else 1.dp,
                    color = if (isSelected) primaryEmerald else surfaceBorder,
                    shape = CircleShape
                )
                .clickable { selectedAvatar.value = "" },
            contentAlignment = Alignment.Center
        ) {
            // Shows the name's first character in upper case, so "ben" gives "B"; an empty name
            // falls back to "A".
            Text(
                text = nameInput.value.take(1).ifEmpty { "A" }.uppercase(),
                color = if (isSelected) primaryEmerald else textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}
