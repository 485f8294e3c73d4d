package com.syledor.aradapay.presentation.dashboard

// Shared no-op action used by DashboardScreen
private object DashboardScreenEmptyAction : () -> Unit {
    /**
     * Does nothing; being an object, every use shares one instance.
     */
    override fun invoke() {}
}
