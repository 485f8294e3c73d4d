package com.syledor.aradapay.presentation.dashboard

// Shared no-op action
private object DashboardScreenEmptyAction : () -> Unit {
    /**
     * Does nothing; being an object, every use shares one instance.
     */
    override fun invoke() {}
}
