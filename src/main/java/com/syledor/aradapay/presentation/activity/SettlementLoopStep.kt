/*
 * One entry of ActivityActionItem.loopSteps: two party names and a Double amount.
 */
package com.syledor.aradapay.presentation.activity

data class SettlementLoopStep(
    val from: String,
    val to: String,
    val amount: Double
)
