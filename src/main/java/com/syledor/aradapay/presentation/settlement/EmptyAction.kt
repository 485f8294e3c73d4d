/*
 * Defines a shared no-op callback object that does nothing when invoked.
 */
package com.syledor.aradapay.presentation.settlement

internal object EmptyAction : () -> Unit { override fun invoke() {} }
