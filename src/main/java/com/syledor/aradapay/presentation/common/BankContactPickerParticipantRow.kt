/*
 * Renders each selected participant as a tappable lazy list item. The class is itself a
 * LazyListScope function, so an instance can be handed to a lazy list as its content. Each item
 * stacks a small badge over a circular avatar and puts the name's first word beneath it. Tapping
 * an item passes the shared currentSelected list and that participant to toggleSelection.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.expense.ExpenseParticipant
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.textPrimary

/**
 * selectedParticipants is read as it stands when invoke runs. currentSelected is a snapshot state
 * list shared with the caller, so any change to it recomposes the composables that read it.
 */
internal class BankContactPickerParticipantRow(
    private val selectedParticipants: List<ExpenseParticipant>,
    private val currentSelected: SnapshotStateList<String>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Keys must be unique, so a duplicate id makes the lazy list throw. Keying by id
        // keeps each item's state with its participant as others are removed.
        lazyListScope.items(
            items = selectedParticipants,
            key = { it.id }
        ) { p ->
            Column(
                modifier = Modifier
                    .bounceClick { toggleSelection(currentSelected, p) }
                    .padding(vertical = 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // TopEnd alignment pins the 18dp badge to the top end corner of the 46dp avatar.
                // The badge is declared second, so it draws on top.
                Box(contentAlignment = Alignment.TopEnd) {
                    Surface(
                        modifier = Modifier.size(46.dp),
                        shape = CircleShape,
                        color = primaryEmeraldContainer
                    ) {
                        ParticipantAvatarContent(p)
                    }

                    // The white 1.5dp border keeps the dark badge distinct where it overlaps the
                    // avatar.
                    Surface(
                        modifier = Modifier.size(18.dp),
                        shape = CircleShape,
                        color = Color(0xFF0F172A),
                        border = BorderStroke(1.5.dp, Color.White)
                    ) {
                        ContactPickerBadgeContent()
                    }
                }

                Spacer(Modifier.height(4.dp))
                // Only the first word of the name is shown
                Text(
                    text = p.name.split(" ").first(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = textPrimary,
                    maxLines = 1
                )
            }
        }
    }
}
