/*
 * Draws the contact's avatar text centred in whatever box the caller provides, since fillMaxSize
 * lets the caller set the circle's size and background. Only the text colour reacts to isChecked.
 * contact.avatar is printed exactly as given.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.expense.ExpenseParticipant
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.textSecondary

/** The initials inside a picker row's avatar circle; emerald while the contact is checked. */
@Composable
internal fun BankContactAvatar(contact: ExpenseParticipant, isChecked: Boolean) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = contact.avatar,
            color = if (isChecked) primaryEmerald else textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
