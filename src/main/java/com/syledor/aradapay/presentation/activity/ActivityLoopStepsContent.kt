/*
 * Draws an item's loop steps as a vertical list, one row per step with a numbered badge, a "from ➔
 * to" label and the step's amount in lira. Thin dividers separate the rows.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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

import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.textPrimary

import java.util.Locale

@Composable
internal fun ActivityLoopStepsContent(item: ActivityActionItem){
    Column(Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
        // An empty loopSteps list draws nothing but the padded Column.
        item.loopSteps.forEachIndexed{index, step ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically
            ) {
                // The weight of 1f gives the badge and label all the width the amount text leaves
                // free, so the amount stays pinned to the right edge.
                Row(Modifier.weight(1f), Arrangement.Start, Alignment.CenterVertically) {
                    Surface(
                        Modifier.size(26.dp),
                        CircleShape,
                        primaryEmeraldContainer
                    ) {
                        // Step number badge
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            // The index starts at zero, so the first step shows 1.
                            Text("${index + 1}")
                        }
                    }
                    Spacer(Modifier.width(10.dp))
                    Text(text="${step.from} ➔ ${step.to}", color = textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                }
                // Locale.US keeps a dot as the decimal separator whatever the device locale is, so
                // 12.5 shows as "12.50 ₺".
                Text("${String.format(Locale.US, "%.2f", step.amount)} ₺", color = primaryEmerald, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            }
            // The divider is drawn only when the row is not the last one, since lastIndex is size
            // minus one. Three steps therefore get two dividers and no trailing line.
            if (index < item.loopSteps.lastIndex) HorizontalDivider(Modifier.padding(horizontal = 10.dp), thickness = 0.8.dp, color = Color(0xFFE5E7EB))
        }
    }

}
