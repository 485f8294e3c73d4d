/*
 * Draws the group's emoji at 22sp, centred in a box that fills the caller's bounds. The tile's
 * size, shape and background come from the caller.
 */
package com.syledor.aradapay.presentation.groups

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/** The group's emoji, centred in its tile. */
@Composable
fun GroupIconContent(group: GroupData) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = group.emoji, fontSize = 22.sp)
    }
}
