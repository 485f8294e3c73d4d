/*
 * Defines the app's fixed Compose colours as ARGB constants in three groups: brand accents with
 * their container and on-container pairs, slate text tones, and slate surfaces. Nothing here
 * follows the system dark mode. The last group reuses light surface values: darkBackground equals
 * surfaceContainerLow and surfaceDark equals surfaceContainerHigh.
 */
package com.syledor.aradapay.presentation.theme

import androidx.compose.ui.graphics.Color

// Brand
val primaryEmerald = Color(0xFF059669)
val primaryEmeraldContainer = Color(0xFFD1FAE5)
val onPrimaryContainer = Color(0xFF064E3B)
val shinyCyan = Color(0xFF0891B2)
val shinyCyanContainer = Color(0xFFCFFAFE)
val accentAmber = Color(0xFFF59E0B)
val accentRose = Color(0xFFE11D48)
val accentRoseContainer = Color(0xFFFFE4E6)
val onAccentRoseContainer = Color(0xFF881337)

// Text (slate)
val textPrimary = Color(0xFF0F172A)
val textSecondary = Color(0xFF64748B)

// Surfaces (slate)
val lightBackground = Color(0xFFF8FAFC)
val surfaceWhite = Color(0xFFFFFFFF)
val surfaceContainerLow = Color(0xFFF1F5F9)
val surfaceContainerHigh = Color(0xFFE2E8F0)
val surfaceBorder = Color(0xFFCBD5E1)

// The profile editor's tones; dark text stays readable on them
val darkBackground = Color(0xFFF1F5F9)
val surfaceDark = Color(0xFFE2E8F0)
val surfaceElevated = Color(0xFFFFFFFF)
