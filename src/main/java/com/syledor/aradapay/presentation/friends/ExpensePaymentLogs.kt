/*
 * Renders the payment logs of one itemized expense as a padded vertical list. Each log becomes a
 * row with payer, method and date on the left and the paid amount on the right. Thin dividers
 * separate neighbouring rows.
 */
package com.syledor.aradapay.presentation.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale

@Composable
fun ExpensePaymentLogs(expense: ItemizedExpense) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index is needed only to skip the divider after the last log; an empty log list
        // renders an empty padded column.
        expense.paymentLogs.forEachIndexed { idx, log ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The method is shown through its string form, joined to the payer name by a
                    // bullet.
                    Text(text = "${log.payerName} • ${log.method}", color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    Text(text = log.date, color = textSecondary, fontSize = 10.sp)
                }
                // Locale.US keeps a dot as the decimal separator on any device, so an amount of
                // 12.5 shows as "+ 12.50 ₺".
                Text(text = "+ ${String.format(Locale.US, "%.2f", log.amount)} ₺", color = primaryEmerald, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            // lastIndex is size minus one, so three logs get dividers only after indices 0 and 1,
            // and a single log gets none.
            if (idx < expense.paymentLogs.lastIndex) {
                HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = surfaceContainerHigh)
            }
        }
    }
}
