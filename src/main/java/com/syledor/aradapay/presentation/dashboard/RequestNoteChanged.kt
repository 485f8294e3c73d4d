/*
 * Returns a callback that writes each new text, unchanged, into requestNote.
 */
package com.syledor.aradapay.presentation.dashboard

import androidx.compose.runtime.MutableState

internal fun RequestNoteChanged(requestNote: MutableState<String>): (String) -> Unit =
    { requestNote.value = it }
