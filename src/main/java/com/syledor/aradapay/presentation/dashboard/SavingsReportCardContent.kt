/*
 * Draws a fixed, stateless card row with three parts: a 44dp tinted tile with a centred icon, a
 * two-line text column and a trailing chevron. The parts are spaced 12dp apart and centred
 * vertically. Nothing here takes input or handles clicks, so any tap behaviour and the card's own
 * surface come from where it is placed.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/** The savings report card's inside: icon, title, a line on what the report offers, and a chevron. */
@Composable
internal fun SavingsReportCardContent() {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Surface gives the tile its rounded 12dp shape and container colour. The Box inside
        // centres the icon, which is marked decorative with a null content description.
        Surface(
            modifier = Modifier.size(44.dp),
            shape = RoundedCornerShape(12.dp),
            color = primaryEmeraldContainer,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = Icons.Default.Insights,
                    contentDescription = null,
                    tint = primaryEmerald,
                )
            }
        }
        // Weight 1f lets the text take all the width between tile and chevron, so long lines wrap
        // there instead of pushing the chevron off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Akıllı Hesaplaşma Raporu",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = textPrimary,
            )
            Text(
                text = "Borçları en az transferle nasıl kapatacağını gör",
                style = MaterialTheme.typography.bodySmall,
                color = textSecondary,
            )
        }
        // A decorative trailing mark with no content description, so screen readers skip it.
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = null,
            tint = textSecondary,
        )
    }
}
