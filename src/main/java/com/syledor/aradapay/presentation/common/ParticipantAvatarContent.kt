/*
 * Draws a participant's avatar text, centred and in bold emerald at 15sp, within whatever space
 * the enclosing chip gives it.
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

/** The initials inside a selected participant's chip avatar. */
@Composable
internal fun ParticipantAvatarContent(p: ExpenseParticipant) {
    // fillMaxSize makes the Box take the parent's full bounds, so Center alignment puts the
    // initials in the middle of the avatar rather than at its top-left corner.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = p.avatar,
            color = primaryEmerald,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
