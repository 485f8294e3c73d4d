/*
 * Pairs a string id and an emoji string with a Compose background color.
 */
package com.syledor.aradapay.presentation.profile

import androidx.compose.ui.graphics.Color

data class AvatarOption(
    val id: String,
    val emoji: String,
    val bgColor: Color,
)
