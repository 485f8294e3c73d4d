/*
 * Sets two caller-owned Compose states to true: first the Google-origin flag, then the register
 * sheet's visibility. Nothing else is read or written.
 */
package com.syledor.aradapay.presentation.auth

import androidx.compose.runtime.MutableState

/**
 * A stand-in for Google sign-in, which is not rebuilt here: no Google account is read and nothing
 * the user did not type is filled in. It only opens the register sheet in its Google mode, where
 * the user enters every detail as in the plain sign-up.
 */
internal object GoogleSignInStandIn {
    fun signIn(isFromGoogleAuth: MutableState<Boolean>, showRegisterSheet: MutableState<Boolean>) {
        isFromGoogleAuth.value = true
        showRegisterSheet.value = true
    }
}
