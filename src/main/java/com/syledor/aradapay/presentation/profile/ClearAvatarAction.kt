/*
 * Resets the shared avatar selection to an empty string when invoked.
 */
package com.syledor.aradapay.presentation.profile

import androidx.compose.runtime.MutableState

private class ClearAvatarAction(
    private val selectedAvatar: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedAvatar.value = ""
    }
}
