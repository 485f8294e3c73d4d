/*
 * Renders a one-letter initial: surrounding whitespace is trimmed, then the first character is
 * taken and upper-cased, so "  ali" shows "A". A blank label yields an empty string, and the
 * circle stays empty. The payer's initial is emerald, and everyone else's uses the secondary text
 * colour.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.textSecondary

/** First letter of a participant label, centred in the caller's avatar circle. */
@Composable
internal fun ParticipantAvatarContent(participant: String, isPayer: Boolean) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = participant.trim().take(1).uppercase(),
            color = if (isPayer) primaryEmerald else textSecondary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
