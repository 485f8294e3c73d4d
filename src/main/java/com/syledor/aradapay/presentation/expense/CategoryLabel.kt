package com.syledor.aradapay.presentation.expense

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.syledor.aradapay.domain.model.ExpenseCategory

@Composable
internal fun CategoryLabel(category: ExpenseCategory, isSelected: Boolean) {
    // Case changes ignore the device locale, for example KIRA shows as "Kira".
    Text(
        text = category.name.lowercase().replaceFirstChar { it.uppercase() },
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
    )
}
