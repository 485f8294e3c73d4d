/*
 * Draws a member's avatar text in bold 14sp primary colour, centred in a box that fills whatever
 * bounds the caller gives. It adds no shape or background itself, so the circle comes from the
 * caller.
 */
package com.syledor.aradapay.presentation.groups

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.theme.textPrimary

/** The member's letters (or emoji), centred in its circle. */
@Composable
fun Avatar(member: GroupMember) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = member.avatar, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}
