/*
 * A callback that sets the collect-credit confirmation state to null and leaves the activity list
 * untouched.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

internal class DismissCollectCreditConfirmAction(
    private val itemForCollectCreditConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        itemForCollectCreditConfirm.value = null
    }
}
