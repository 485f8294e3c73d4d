/*
 * Draws one recipient card, picked by index from items. Whether the card is selected comes from
 * comparing the shared selectedRecipient's id with the card's id, and that flag picks the
 * container, border, circle and text colours. Tapping the card passes the recipient,
 * selectedRecipient and amountText to SettleUpRecipientClick. The card shows an initials circle,
 * the first word of the name and the net owed amount.
 */
package com.syledor.aradapay.presentation.settle

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.primaryEmerald
import java.util.Locale

/**
 * Holds the recipient list and two shared states. invoke draws the card at an index, so idx must
 * lie within items or the lookup throws.
 */
class SettleUpRecipientItem(
    private val items: List<DebtRecipient>,
    private val selectedRecipient: MutableState<DebtRecipient>,
    private val amountText: MutableState<String>,
) {
    @Composable
    operator fun invoke(idx: Int) {
        val rec = items[idx]
        // Compares ids, not instances, so a different object with the same id still counts as
        // selected.
        val isSelected = selectedRecipient.value.id == rec.id
        val shape = RoundedCornerShape(16.dp)
        val containerColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceContainer
        // Selected cards get a 1.5 dp border in the primary colour, and the others get 1 dp in
        // outline variant.
        val borderStroke = BorderStroke(
            width = if (isSelected) 1.5f.dp else 1.dp,
            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
        )
        // clip uses the same 16 dp corners as the surface shape, so the click ripple stays inside
        // the rounded card. Each composition builds a new click handler that holds this card's
        // recipient.
        Surface(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .clickable(onClick = SettleUpRecipientClick(rec, selectedRecipient, amountText)),
            shape = shape,
            color = containerColor,
            border = borderStroke,
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val circleColor = if (isSelected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.surfaceContainerHigh
                }
                // For initials, "north star team" keeps "north" and "star" and gives "NS". Empty
                // parts from repeated spaces are dropped, and Locale.ROOT keeps uppercasing the
                // same on every device locale.
                Surface(
                    modifier = Modifier.size(38.dp),
                    shape = CircleShape,
                    color = circleColor,
                ) {
                    // Up to two initials taken from the recipient's name
                    val initials = rec.name.split(" ")
                        .filter { p -> p.isNotEmpty() }
                        .take(2)
                        .mapNotNull { p -> p.firstOrNull() }
                        .joinToString("") { p ->
                            p.uppercase(Locale.ROOT)
                        }
                    val initialsColor = if (isSelected) {
                        MaterialTheme.colorScheme.onPrimary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                    // Keeping the text to one line with no wrapping, and clipping any overflow,
                    // stops the initials from spilling out of the 38 dp circle.
                    Text(
                        text = initials,
                        modifier = Modifier.wrapContentSize(Alignment.Center),
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold,
                        color = initialsColor,
                        textAlign = TextAlign.Center,
                        softWrap = false,
                        maxLines = 1,
                        overflow = TextOverflow.Clip,
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
                // This split keeps empty parts, unlike the initials. So " north star" gives an
                // empty first name, while "north star" gives "north".
                val firstName = rec.name.split(" ").first()
                val firstNameColor = if (isSelected) {
                    MaterialTheme.colorScheme.onPrimaryContainer
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
                Text(
                    text = firstName,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = firstNameColor,
                )
                // Locale.US formats the amount with two decimals and a dot, so 12.5 becomes "Net:
                // 12.50 ₺". Positive amounts use accentRose, and zero or negative amounts use
                // primaryEmerald.
                Text(
                    text = "Net: ${String.format(Locale.US, "%.2f", rec.netOwedAmount)} ₺",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = if (rec.netOwedAmount > 0) accentRose else primaryEmerald,
                )
            }
        }
    }
}
