/*
 * Callback that empties a shared search query state when it is invoked, for example on a tap.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.runtime.MutableState

internal class ClearSearchQuery(
    private val searchQuery: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
    }
}
