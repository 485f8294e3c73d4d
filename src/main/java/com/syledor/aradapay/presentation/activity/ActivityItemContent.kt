/*
 * Lists an activity's participants, one row each, with a circular avatar and the name on the left
 * and either a payer badge or the item's amount on the right. Whether a participant is the payer
 * is decided from the label text alone, and that one flag sets the avatar colour and the
 * right-hand element. A thin divider separates rows but never follows the last one.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.textPrimary

import java.util.Locale

/**
 * Wraps a single ActivityActionItem, and Content reads only its participants and amount.
 */
private class ActivityItemContent(
    private val item: ActivityActionItem
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The index is used only to decide whether a divider follows the row.
            item.participants.forEachIndexed { index, participant ->
                // The payer is recognised by the "Ödeyen" marker in the participant label
                val isPayer = participant.contains("Ödeyen")

                // SpaceBetween across the full width pushes the avatar-and-name group to the start
                // and the badge or amount to the end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The 32dp circle is tinted with the payer container colour for the payer
                        // and the high surface colour for everyone else.
                        Surface(
                            modifier = Modifier.size(32.dp),
                            shape = CircleShape,
                            color = if (isPayer) primaryEmeraldContainer else surfaceContainerHigh
                        ) {
                            ParticipantAvatarContent(participant = participant, isPayer = isPayer)
                        }
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = participant,
                            color = textPrimary,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    // The payer's row shows the badge in place of an amount, so item.amount never
                    // appears on that row.
                    if (isPayer) {
                        Surface(shape = CircleShape, color = primaryEmeraldContainer) {
                            PayerBadgeContent()
                        }
                    } else {
                        // Each non-payer row shows the same item.amount; Locale.US fixes a dot
                        // separator and two decimals, so 12.5 renders as "12.50 ₺" on any device
                        // locale.
                        Text(
                            text = String.format(Locale.US, "%.2f", item.amount) + " ₺",
                            color = textPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                // lastIndex is size minus one, so with three participants dividers follow only
                // indices 0 and 1; an empty list draws no rows and no dividers.
                if (index < item.participants.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 14.dp),
                        thickness = 0.8.dp,
                        color = Color(0xFFE5E5EA)
                    )
                }
            }
        }
    }
}
