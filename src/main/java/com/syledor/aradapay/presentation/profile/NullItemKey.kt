/*
 * Key function that returns null for every item it receives.
 */
package com.syledor.aradapay.presentation.profile

object NullItemKey : (Any) -> Nothing? { override fun invoke(item: Any) = null }
