/*
 * Renders one group as a full-width card row, with an icon tile, the group name and a
 * member-count/category line on the left and the user's balance on the right. The balance's sign
 * drives three parallel branches: the label, the amount text and its colour. Because all three
 * split on the same sign, positive, negative and zero balances look consistent.
 */
package com.syledor.aradapay.presentation.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

@Composable
fun GroupCardContent(group: GroupData) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this block all the width the balance column leaves over, so a long name
        // shrinks here instead of pushing the amount off the card.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Surface(
                modifier = Modifier.size(48.dp),
                shape = RoundedCornerShape(12.dp),
                color = surfaceContainerLow
            ) {
                GroupIconContent(group)
            }
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                Text(
                    text = group.name,
                    color = textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "${group.members.size} Üye • ${group.category}",
                    color = textSecondary,
                    fontSize = 12.sp
                )
            }
        }

        // Keeps at least 10dp between the name block and the balance even when the weighted row is
        // squeezed.
        Spacer(modifier = Modifier.width(10.dp))

        Column(horizontalAlignment = Alignment.End) {
            // A positive userBalance means others owe the user ("sana borçlu"), and a negative one
            // means the user owes ("sen borçlusun"). Exactly zero falls to else.
            val balanceLabel = when {
                group.userBalance > 0 -> "sana borçlu"
                group.userBalance < 0 -> "sen borçlusun"
                else -> "fitleşildi"
            }
            Text(
                text = balanceLabel,
                color = textSecondary,
                fontSize = 11.sp,
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(modifier = Modifier.height(2.dp))
            // This is an exact Double comparison, so a tiny non-zero value such as 0.001 takes the
            // else branch and shows "+ 0.00 ₺".
            val balanceText = if (group.userBalance == 0.0) {
                "0,00 ₺"
            } else {
                // The sign is written as a separate prefix over the absolute value. For example,
                // -12.5 becomes "- 12.50 ₺", and Locale.US fixes the period separator whatever the
                // device locale.
                val prefix = if (group.userBalance > 0) "+" else "-"
                val absVal = kotlin.math.abs(group.userBalance)
                "$prefix ${String.format(java.util.Locale.US, "%.2f", absVal)} ₺"
            }
            // Uses the same sign split as the label, so the colour always matches the wording.
            val balanceColor = when {
                group.userBalance > 0 -> primaryEmerald
                group.userBalance < 0 -> accentRose
                else -> textSecondary
            }
            Text(
                text = balanceText,
                color = balanceColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }
    }
}
