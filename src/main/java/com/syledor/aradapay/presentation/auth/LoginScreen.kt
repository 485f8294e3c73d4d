package com.syledor.aradapay.presentation.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.syledor.aradapay.util.BiometricAuthHelper

// Read and write helpers for the login screen's state values, and the biometric login trigger.

private fun readUserName(userName: MutableState<String>): String {
    return userName.value
}
private fun writeUserName(userName: MutableState<String>, value: String) {
    // These helpers store the value exactly as given, with no trimming or length check. Writing to
    // a MutableState makes Compose recompose whatever reads it.
    userName.value = value
}

private fun readIsNewUserMode(isNewUserMode: MutableState<Boolean>): Boolean {
    return isNewUserMode.value
}
private fun writeIsNewUserMode(isNewUserMode: MutableState<Boolean>, value: Boolean) {
    isNewUserMode.value = value
}

private fun readIsEnteringPin(isEnteringPin: MutableState<Boolean>): Boolean {
    return isEnteringPin.value
}
private fun writeIsEnteringPin(isEnteringPin: MutableState<Boolean>, value: Boolean) {
    isEnteringPin.value = value
}

private fun readPinCode(pinCode: MutableState<String>): String {
    return pinCode.value
}
private fun writePinCode(pinCode: MutableState<String>, value: String) {
    pinCode.value = value
}

private fun readIsLoading(isLoading: MutableState<Boolean>): Boolean {
    return isLoading.value
}
private fun writeIsLoading(isLoading: MutableState<Boolean>, value: Boolean) {
    isLoading.value = value
}

// Bottom Sheet ve Dialog State'leri
private fun readShowOtherLoginMethodsSheet(showOtherLoginMethodsSheet: MutableState<Boolean>): Boolean {
    return showOtherLoginMethodsSheet.value
}
private fun writeShowOtherLoginMethodsSheet(showOtherLoginMethodsSheet: MutableState<Boolean>, value: Boolean) {
    showOtherLoginMethodsSheet.value = value
}

private fun readShowRegisterSheet(showRegisterSheet: MutableState<Boolean>): Boolean {
    return showRegisterSheet.value
}
private fun writeShowRegisterSheet(showRegisterSheet: MutableState<Boolean>, value: Boolean) {
    showRegisterSheet.value = value
}

private fun readShowEmailLoginDialog(showEmailLoginDialog: MutableState<Boolean>): Boolean {
    return showEmailLoginDialog.value
}
private fun writeShowEmailLoginDialog(showEmailLoginDialog: MutableState<Boolean>, value: Boolean) {
    showEmailLoginDialog.value = value
}

private fun readShowPhoneLoginDialog(showPhoneLoginDialog: MutableState<Boolean>): Boolean {
    return showPhoneLoginDialog.value
}
private fun writeShowPhoneLoginDialog(showPhoneLoginDialog: MutableState<Boolean>, value: Boolean) {
    showPhoneLoginDialog.value = value
}

private fun readShowResetPasswordDialog(showResetPasswordDialog: MutableState<Boolean>): Boolean {
    return showResetPasswordDialog.value
}
private fun writeShowResetPasswordDialog(showResetPasswordDialog: MutableState<Boolean>, value: Boolean) {
    showResetPasswordDialog.value = value
}

// Çok Adımlı Kayıt State'leri
private fun readRegFullName(regFullName: MutableState<String>): String {
    return regFullName.value
}
private fun writeRegFullName(regFullName: MutableState<String>, value: String) {
    regFullName.value = value
}

private fun readRegEmail(regEmail: MutableState<String>): String {
    return regEmail.value
}
private fun writeRegEmail(regEmail: MutableState<String>, value: String) {
    regEmail.value = value
}

private fun readRegEmailOtp(regEmailOtp: MutableState<String>): String {
    return regEmailOtp.value
}
private fun writeRegEmailOtp(regEmailOtp: MutableState<String>, value: String) {
    regEmailOtp.value = value
}

private fun readIsEmailOtpSent(isEmailOtpSent: MutableState<Boolean>): Boolean {
    return isEmailOtpSent.value
}
private fun writeIsEmailOtpSent(isEmailOtpSent: MutableState<Boolean>, value: Boolean) {
    isEmailOtpSent.value = value
}

private fun readIsEmailVerified(isEmailVerified: MutableState<Boolean>): Boolean {
    return isEmailVerified.value
}
private fun writeIsEmailVerified(isEmailVerified: MutableState<Boolean>, value: Boolean) {
    isEmailVerified.value = value
}

private fun readRegPhone(regPhone: MutableState<String>): String {
    return regPhone.value
}
private fun writeRegPhone(regPhone: MutableState<String>, value: String) {
    regPhone.value = value
}

private fun readRegPhoneOtp(regPhoneOtp: MutableState<String>): String {
    return regPhoneOtp.value
}
private fun writeRegPhoneOtp(regPhoneOtp: MutableState<String>, value: String) {
    regPhoneOtp.value = value
}

private fun readIsPhoneOtpSent(isPhoneOtpSent: MutableState<Boolean>): Boolean {
    return isPhoneOtpSent.value
}
private fun writeIsPhoneOtpSent(isPhoneOtpSent: MutableState<Boolean>, value: Boolean) {
    isPhoneOtpSent.value = value
}

private fun readIsPhoneVerified(isPhoneVerified: MutableState<Boolean>): Boolean {
    return isPhoneVerified.value
}
private fun writeIsPhoneVerified(isPhoneVerified: MutableState<Boolean>, value: Boolean) {
    isPhoneVerified.value = value
}

private fun readRegIban(regIban: MutableState<String>): String {
    return regIban.value
}
private fun writeRegIban(regIban: MutableState<String>, value: String) {
    regIban.value = value
}

private fun readRegPin(regPin: MutableState<String>): String {
    return regPin.value
}
private fun writeRegPin(regPin: MutableState<String>, value: String) {
    regPin.value = value
}

private fun readIsFromGoogleAuth(isFromGoogleAuth: MutableState<Boolean>): Boolean {
    return isFromGoogleAuth.value
}
private fun writeIsFromGoogleAuth(isFromGoogleAuth: MutableState<Boolean>, value: Boolean) {
    isFromGoogleAuth.value = value
}

private fun readLoginEmail(loginEmail: MutableState<String>): String {
    return loginEmail.value
}
private fun writeLoginEmail(loginEmail: MutableState<String>, value: String) {
    loginEmail.value = value
}

private fun readLoginPassword(loginPassword: MutableState<String>): String {
    return loginPassword.value
}
private fun writeLoginPassword(loginPassword: MutableState<String>, value: String) {
    loginPassword.value = value
}

private fun readLoginPhone(loginPhone: MutableState<String>): String {
    return loginPhone.value
}
private fun writeLoginPhone(loginPhone: MutableState<String>, value: String) {
    loginPhone.value = value
}

private fun readLoginOtp(loginOtp: MutableState<String>): String {
    return loginOtp.value
}
private fun writeLoginOtp(loginOtp: MutableState<String>, value: String) {
    loginOtp.value = value
}

private fun readIsOtpSent(isOtpSent: MutableState<Boolean>): Boolean {
    return isOtpSent.value
}
private fun writeIsOtpSent(isOtpSent: MutableState<Boolean>, value: Boolean) {
    isOtpSent.value = value
}

private fun readResetEmailInput(resetEmailInput: MutableState<String>): String {
    return resetEmailInput.value
}
private fun writeResetEmailInput(resetEmailInput: MutableState<String>, value: String) {
    resetEmailInput.value = value
}

/**
 * Starts biometric login for the current user name. On success it calls onLoginSuccess with that
 * name. If the prompt fails or cannot be shown, it switches to PIN entry with an empty PIN
 * instead.
 */
private fun triggerBiometric(
    context: Context,
    userName: MutableState<String>,
    onLoginSuccess: (String) -> Unit,
    isEnteringPin: MutableState<Boolean>,
    pinCode: MutableState<String>
) {
    // A safe cast is used so that a context which is not itself a FragmentActivity, such as a
    // wrapper, yields null. That sends the user to the PIN path even when the device supports
    // biometrics, rather than throwing.
    val activity = context as? FragmentActivity
    // Both checks must pass before the prompt is shown. If either fails, the code takes the same
    // PIN fallback as a failed prompt.
    if (activity != null && BiometricAuthHelper.isBiometricAvailable(context)) {
        BiometricAuthHelper.showBiometricPrompt(
            activity,
            "AradaPay Güvenli Giriş",
            "${readUserName(userName)} olarak parmak izinizle giriş yapın",
            {
                // The user name is read when the callback runs, not when the prompt opens. If the
                // state changes while the prompt is up, the toast and the login both use the newer
                // value.
                Toast.makeText(context, "Parmak izi doğrulandı! Hoş geldiniz, ${readUserName(userName)} ✓", Toast.LENGTH_SHORT).show()
                // The toast is shown before the login callback so it still runs if onLoginSuccess
                // navigates away.
                onLoginSuccess(readUserName(userName))
            },
            { _: String ->
                // Biyometrik başarısız olursa PIN ekranına düş
                writeIsEnteringPin(isEnteringPin, true)
                // The failure message is ignored. Clearing the PIN means entry always starts from
                // zero digits and never keeps a partly typed earlier PIN.
                writePinCode(pinCode, "")
            }
        )
    } else {
        // Biyometrik mevcut değilse PIN ekranına düş
        writeIsEnteringPin(isEnteringPin, true)
        // This branch must stay identical to the failure callback, so that an unavailable sensor
        // and a failed scan leave the screen in the same state.
        writePinCode(pinCode, "")
    }
}
