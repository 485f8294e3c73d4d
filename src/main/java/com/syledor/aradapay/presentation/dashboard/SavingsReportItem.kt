/*
 * Shows the savings report content as a full-width white rounded surface that calls
 * onSavingsReportClick when tapped.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.SavingsReportItem(
    onSavingsReportClick: () -> Unit,
) {
    // The clip comes before clickable so the press ripple stays inside the 16 dp rounded corners
    // instead of filling the square bounds.
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .clickable(onClick = onSavingsReportClick),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        content = { SavingsReportCardContent() },
    )
}
