/*
 * A callback that sets the cancel-request confirmation state to null and leaves the activity list
 * untouched.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

internal class DismissCancelRequestConfirmAction(
    private val itemForCancelRequestConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        itemForCancelRequestConfirm.value = null
    }
}
