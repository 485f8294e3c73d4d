/*
 * Immutable activity entry, compared by value as a data class; its kind field picks which
 * ActivityItemKind case it is.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Callers that omit participants, iban or loopSteps get the defaults below.
 */
data class ActivityActionItem(
    val id: String,
    val title: String,
    val dateGroup: String,
    val time: String,
    val categorySubtitle: String,
    val amount: Double,
    val kind: ActivityItemKind,
    val icon: ImageVector,
    val payerName: String,
    val otherPartyName: String,
    val participants: List<String> = listOf("Deniz Kaya (Sen)", "Elif Demir"),
    val iban: String = "TR00 0000 0000 0000 0000 0000 00",
    val loopSteps: List<SettlementLoopStep> = emptyList()
)
