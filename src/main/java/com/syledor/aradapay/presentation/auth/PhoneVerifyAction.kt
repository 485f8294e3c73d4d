/*
 * Marks the phone as verified and shows a short confirmation toast once the OTP state has exactly
 * OTP_LENGTH characters; otherwise nothing happens.
 */
package com.syledor.aradapay.presentation.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Telefon doğrulama kontrolü için.
 */
internal class PhoneVerifyAction(
    private val context: Context,
    private val regPhoneOtpState: MutableState<String>,
    private val isPhoneVerifiedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (regPhoneOtpState.value.length == OTP_LENGTH) {
            // Nothing here resets the flag, so it stays true if the OTP is later shortened.
            isPhoneVerifiedState.value = true
            Toast.makeText(context, "Telefon doğrulandı ✓", Toast.LENGTH_SHORT).show()
        }
    }
}
