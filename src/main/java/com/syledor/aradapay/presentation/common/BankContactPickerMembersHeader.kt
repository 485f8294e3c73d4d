/*
 * Draws the bold, small section label above the members list, with the filtered list's size in
 * brackets: for example (3) for three matches, or (0) when the list is empty.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syledor.aradapay.presentation.expense.ExpenseParticipant
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * Needs a LazyItemScope receiver, so it can only be called inside a lazy list item; the body does
 * not use that scope.
 */
@Composable
internal fun LazyItemScope.BankContactPickerMembersHeader(
    filteredMembers: List<ExpenseParticipant>
) {
    Text(
        text = "ARADAPAY ÜYELERİ (${filteredMembers.size})",
        modifier = Modifier.padding(start = 2.dp, top = 8.dp, end = 0.dp, bottom = 4.dp),
        color = textSecondary,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.8.sp,
        style = MaterialTheme.typography.labelSmall
    )
}
