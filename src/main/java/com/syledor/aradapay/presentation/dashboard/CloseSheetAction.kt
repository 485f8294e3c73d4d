/*
 * A function object that hides a bottom sheet by setting the shared visibility flag it holds to
 * false.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.runtime.MutableState

internal class CloseSheetAction(
    private val showSheet: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only closes the sheet: it clears the flag the sheet is shown by.
     */
    override fun invoke() {
        showSheet.value = false
    }
}
