package com.syledor.aradapay.presentation.settle

/**
 * No-op callback used by [SettleUpScreen].
 */
object NoOpDoubleStringAction : (Double, String) -> Unit {
    /**
     * Ignores both arguments and returns without any effect.
     */
    override fun invoke(
        amount: Double,
        recipientId: String
    ) {
    }
}
