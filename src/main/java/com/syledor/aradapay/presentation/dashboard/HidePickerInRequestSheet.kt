/*
 * Returns a callback that sets the given visibility flag to false whenever invoked.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.runtime.MutableState

internal fun HidePickerInRequestSheet(showPickerInRequestSheet: MutableState<Boolean>): () -> Unit =
    { showPickerInRequestSheet.value = false }
