/*
 * Text-change callback that stores each new value into the shared search query state, unchanged.
 */
package com.syledor.aradapay.presentation.common

import androidx.compose.runtime.MutableState

internal class SearchQueryChanged(
    private val searchQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        searchQuery.value = value
    }
}
