/*
 * Function object that sets the shared showRequestMoneySheet flag to true; repeated calls leave it
 * true.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.runtime.MutableState

internal class ShowRequestMoneySheetAction(
    private val showRequestMoneySheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showRequestMoneySheet.value = true
    }
}
