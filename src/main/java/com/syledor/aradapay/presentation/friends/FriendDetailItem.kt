/*
 * Draws one row in a lazy list of itemized expenses shared with a friend, as a callable object
 * that the list calls with its item scope and an index. The instance keeps the whole list and
 * reads the entry at that index. The left side shows a tinted icon, the title and a payer line.
 * The right side shows a status label and a signed remaining amount. Tapping the row hands the
 * expense and the shared selected-expense state to FriendDetailClick. Indexing and the divider
 * check both rely on items being the same list the lazy list counts.
 */
package com.syledor.aradapay.presentation.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale

class FriendDetailItem(
    private val items: List<ItemizedExpense>,
    private val itemizedExpenses: SnapshotStateList<ItemizedExpense>,
    private val selectedExpenseForDetail: MutableState<ItemizedExpense?>
) {
    @Composable
    public operator fun invoke(scope: LazyItemScope, index: Int) {
        // items.get throws IndexOutOfBoundsException for an index outside the list, so the item
        // count given to the lazy list must equal items.size.
        val expense = items.get(index)
        Row(modifier = Modifier.fillMaxWidth().bounceClick(onClick = FriendDetailClick(expense, selectedExpenseForDetail)).padding(vertical = 10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the amount column keep its own width while this block takes the rest
            // of the row.
            Row(modifier = Modifier.weight(1.0f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Incoming expenses get an emerald circle at 12% alpha. All others use the low
                // surface color.
                Surface(modifier = Modifier.size(44.dp), shape = CircleShape, color = if (expense.isIncoming) primaryEmerald.copy(alpha = 0.12f) else surfaceContainerLow, content = ExpenseIconContent(expense))
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    Text(
                        text = expense.title,
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // %.0f with Locale.US rounds the total to a whole number with half-up
                    // rounding, so 149.5 shows as 150. It also uses the same digits and separators
                    // whatever the device locale is.
                    Text(
                        text = expense.payerInfo + " (Toplam " + String.format(Locale.US, "%.0f", expense.totalAmount) + " ₺)",
                        color = textSecondary,
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(horizontalAlignment = Alignment.End) {
                // The settled check comes before direction, so a settled incoming expense shows
                // the paid label rather than the incoming one.
                val statusText = if (expense.isFullySettled) "Ödendi ✓" else if (expense.isIncoming) "sen verdin" else "sen borçlandın"
                Text(
                    text = statusText,
                    color = textSecondary,
                    fontSize = 11.sp,
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(modifier = Modifier.height(2.dp))
                // Settled rows show a fixed zero string. Otherwise the sign follows direction and
                // the share has two decimals, so an outgoing 7.5 becomes "- 7.50 ₺".
                val amountText = if (expense.isFullySettled) "0,00 ₺" else {
                    val sign = if (expense.isIncoming) "+" else "-"
                    val share = String.format(Locale.US, "%.2f", expense.remainingShare)
                    sign + " " + share + " ₺"
                }
                // The colour follows the same order as the status text: settled first, then
                // incoming or outgoing.
                val amountColor = if (expense.isFullySettled) textSecondary else if (expense.isIncoming) primaryEmerald else accentRose
                Text(
                    text = amountText,
                    color = amountColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
        // Divider between rows, not after the last one
        if (index < items.lastIndex) {
            // The 56dp start inset equals the 44dp icon plus the 12dp spacer, so the line starts
            // under the text column.
            HorizontalDivider(modifier = Modifier.padding(start = 56.dp, top = 0.0.dp, end = 0.0.dp, bottom = 0.0.dp), thickness = 0.8.dp, color = surfaceContainerHigh.copy(alpha = 0.7f))
        }
    }
}
