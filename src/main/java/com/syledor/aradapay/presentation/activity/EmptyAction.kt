package com.syledor.aradapay.presentation.activity

/**
 * ActivityScreen: Hiçbir şey yapmayan boş aksiyon.
 */
internal class EmptyAction : () -> Unit {
    /**
     * Does nothing and is meant for slots that require a callback.
     */
    override fun invoke() {
    }
}
