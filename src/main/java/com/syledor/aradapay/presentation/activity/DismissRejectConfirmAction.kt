/*
 * A callback that sets the reject confirmation state to null and leaves the activity list
 * untouched.
 */
package com.syledor.aradapay.presentation.activity

import androidx.compose.runtime.MutableState

internal class DismissRejectConfirmAction(
    private val itemForRejectConfirm: MutableState<ActivityActionItem?>,
) : () -> Unit {
    override fun invoke() {
        itemForRejectConfirm.value = null
    }
}
