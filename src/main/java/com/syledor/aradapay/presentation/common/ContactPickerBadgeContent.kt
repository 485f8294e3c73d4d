/*
 * Centres a 10dp white close icon inside whatever box the caller supplies. The badge's background
 * and size, and the removal on tap, all come from the caller. The icon carries the accessibility
 * text "Kaldır", so the chip announces its remove action.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The small cross on a selected participant's chip: tapping the chip removes the person. */
@Composable
internal fun ContactPickerBadgeContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Kaldır",
            modifier = Modifier.size(10.dp),
            tint = Color.White
        )
    }
}
