package com.syledor.aradapay.presentation.profile

/**
 * Yields null for every item, whatever is passed in.
 */
object NullItemKey : (Any) -> Nothing? { override fun invoke(p1: Any) = null }
