package com.syledor.aradapay.presentation.auth

import androidx.compose.runtime.MutableState

/**
 * Telefon OTP alanına yalnızca rakam girilmesini sağlar.
 */
internal class LoginScreenPhoneOtpChangeHandler(
    private val regPhoneOtpState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 6) regPhoneOtpState.value = it.filter { c -> c.isDigit() }
    }
}
