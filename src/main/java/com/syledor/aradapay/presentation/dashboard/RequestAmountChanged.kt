/*
 * Returns a callback that writes each new text, unvalidated, into requestAmount.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.runtime.MutableState

internal fun RequestAmountChanged(requestAmount: MutableState<String>): (String) -> Unit =
    { requestAmount.value = it }
