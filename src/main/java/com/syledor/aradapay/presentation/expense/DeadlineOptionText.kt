/*
 * Draws a deadline chip label at 12 sp, bold when its chip is selected and normal weight
 * otherwise.
 */
package com.syledor.aradapay.presentation.expense

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun DeadlineOptionText(option: String, isSelected: Boolean) {
    Text(
        text = option,
        fontSize = 12.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
    )
}
