/*
 * Draws the header of a settlement report screen as a lazy-list item: a back button, a two-line
 * centred title and an empty square of equal size. The LazyItemScope receiver means it can only be
 * called inside an item block of a lazy list. Its only input, onBackClick, goes unchanged to the
 * button.
 */
package com.syledor.aradapay.presentation.settlement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

@Composable
internal fun LazyItemScope.SmartSettlementReportScreenItem(
    onBackClick: () -> Unit,
) {
    // Small top gap, emitted as a separate child of the item rather than inside the row.
    Spacer(Modifier.height(4.dp))

    // SpaceBetween pushes the button and the trailing spacer to the edges and leaves the title
    // column between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 42 dp size must match the trailing spacer, or the title moves off centre.
        FilledTonalIconButton(
            modifier = Modifier.size(42.dp),
            onClick = onBackClick,
            colors = IconButtonDefaults.filledTonalIconButtonColors(
                containerColor = Color.White,
            ),
        ) {
            // The content description is what accessibility services read for this icon-only
            // button.
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "Geri",
            )
        }

        // Centres the two text lines against each other, while the row centres the column
        // vertically.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "Akıllı Fitleşme Raporu",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = textPrimary,
            )
            // The smaller label style and secondary colour set the subtitle below the title in
            // emphasis.
            Text(
                text = "Tasarruf & Kapalı Döngü Analizi",
                style = MaterialTheme.typography.labelSmall,
                color = textSecondary,
            )
        }

        // Balances the back button so the title stays centred
        Spacer(modifier = Modifier.size(42.dp))
    }
}
