/*
 * Fills the dashboard's profile avatar, either with the user's emoji or, when none is set, with a
 * single capital letter from the first name.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syledor.aradapay.presentation.theme.onPrimaryContainer

/** The profile emoji, or the first name's initial when no emoji is set. */
@Composable
internal fun AvatarContent(
    avatarEmoji: String,
    firstName: String,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // isNotBlank means an emoji string made only of spaces counts as unset.
        if (avatarEmoji.isNotBlank()) {
            Text(text = avatarEmoji, fontSize = 22.sp)
        } else {
            // take(1) then uppercase: "ayşe" gives "A", and an empty first name gives "" which
            // ifEmpty turns into "?". uppercase() uses the root locale, so a leading "i" becomes
            // "I" rather than the Turkish dotted capital.
            Text(
                text = firstName.take(1).uppercase().ifEmpty { "?" },
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = onPrimaryContainer,
            )
        }
    }
}
