/*
 * Provides the pieces for entering a lira amount: a bordered card holding a large decimal text
 * field, and two chip styles meant for the slot beneath it. The card neither parses nor validates
 * anything; it hands every raw edit to onAmountChange and shows whatever amountValue it is given
 * back, so the caller owns the amount state. QuickActionChip reflects a selected flag that the
 * caller keeps, while QuickIncrementChip always looks unselected and only reports a tap.
 */
package com.syledor.aradapay.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.surfaceContainerLow
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary

/** A card with a large amount field under its label, and a slot for actions below it. */
@Composable
fun FinancialHeroAmountCard(
    label: String,
    amountValue: String,
    onAmountChange: (String) -> Unit,
    content: @Composable () -> Unit,
) {
    // Background and border get the same 20dp rounded shape, so the outline follows the filled
    // corners exactly.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(surfaceContainerLow, RoundedCornerShape(20.dp))
            .border(1.dp, surfaceBorder, RoundedCornerShape(20.dp))
            .padding(16.dp),
    ) {
        Text(text = label, fontSize = 13.sp, color = textSecondary, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(8.dp))
        // This is a controlled field: typed characters only appear if the caller writes the new
        // text back into amountValue. KeyboardType.Decimal only chooses the keypad, so pasted text
        // can still contain other characters.
        OutlinedTextField(
            value = amountValue,
            onValueChange = onAmountChange,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            suffix = { Text("₺", fontWeight = FontWeight.Bold) },
            textStyle = androidx.compose.ui.text.TextStyle(
                fontSize = 28.sp,
                fontWeight = FontWeight.ExtraBold,
                color = textPrimary,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = primaryEmerald,
                unfocusedBorderColor = surfaceBorder,
            ),
        )
        Spacer(Modifier.height(4.dp))
        // content() is composed inside the Column, so any chips passed in are stacked under the
        // field; a caller that wants them side by side must wrap them in its own Row.
        content()
    }
}

/** A chip for a quick choice; the selected one is filled with the brand colour. */
@Composable
fun QuickActionChip(text: String, isSelected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { Text(text, fontWeight = FontWeight.SemiBold, fontSize = 12.sp) },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = primaryEmeraldContainer,
            selectedLabelColor = primaryEmerald,
            labelColor = textPrimary,
        ),
    )
}

/** A chip that adds its increment to an amount, shown as "+50 ₺". */
@Composable
fun QuickIncrementChip(increment: Int, onClick: () -> Unit) {
    // selected is fixed at false, so the chip keeps its unselected look; adding the increment is
    // entirely up to onClick. With increment 50 the label reads "+50 ₺".
    FilterChip(
        selected = false,
        onClick = onClick,
        label = { Text("+$increment ₺", fontWeight = FontWeight.SemiBold, color = textPrimary) },
    )
}
