/*
 * Accepts OTP input only while it is at most OTP_LENGTH characters, storing just its digits.
 */
package com.syledor.aradapay.presentation.auth

import androidx.compose.runtime.MutableState

/**
 * Telefon OTP alanına yalnızca rakam girilmesini sağlar.
 */
internal class LoginScreenPhoneOtpChangeHandler(
    private val otpState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        // Longer input is ignored and the previous value stays; "12a4" is stored as "124".
        if (input.length <= OTP_LENGTH) otpState.value = input.filter { c -> c.isDigit() }
    }
}
