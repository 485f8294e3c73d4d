package com.syledor.aradapay.presentation.receipt

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.textSecondary

/**
 * Internal, so the receipt sheet can show it beside each participant row. No background is drawn,
 * so the padding only widens its layout bounds.
 */
@Composable
internal fun ParticipantStatusLabel(participant: ReceiptParticipant) {
    val isPaid = participant.isPaid
    // Paid shows "Ödendi" in primaryEmerald. Otherwise it shows "Bekliyor" in a fixed colour.
    Text(
        text = if (isPaid) "Ödendi" else "Bekliyor",
        modifier = Modifier
            .padding(horizontal = 6.dp, vertical = 2.dp),
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        color = if (isPaid) primaryEmerald else textSecondary
    )
}
