/*
 * Stores the given option's emoji as the shared avatar selection when invoked.
 */
package com.syledor.aradapay.presentation.profile

import androidx.compose.runtime.MutableState

private class SelectAvatarAction(
    private val option: AvatarOption,
    private val selectedAvatar: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedAvatar.value = option.emoji
    }
}
