/*
 * Builds the whole sign-in and sign-up UI as one composable, with every piece of its state kept in
 * remembered MutableState holders that it passes to small read and write helpers and to
 * triggerBiometric. The main Column shows one of three views, picked from isNewUserMode and
 * isEnteringPin: sign-up choices, the PIN pad, or the welcome-back view. The sheets and dialogs
 * are drawn after the Column, each gated by its own flag, and they hand off to each other by
 * clearing their own flag before setting the next. Every timed step goes through runLoadingStep,
 * which shares one isLoading flag across the PIN pad, all dialogs and the register sheet, so only
 * one such step is pending at a time. The user leaves this screen only through the onLoginSuccess
 * and onRegistered callbacks.
 */
package com.syledor.aradapay.presentation.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.LockReset
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.syledor.aradapay.presentation.components.bounceClick
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.surfaceWhite
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import com.syledor.aradapay.util.BiometricAuthHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Read and write helpers for the login screen's state values, and the biometric login trigger.

private fun readUserName(userName: MutableState<String>): String {
    // Each read and write pair below only gets or sets .value. A read made through them during
    // composition still subscribes the calling composable to that state, so a later write redraws
    // it.
    return userName.value
}
private fun writeUserName(userName: MutableState<String>, value: String) {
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
    // The handlers in LoginScreen clear one of these visibility flags before setting the next, so
    // moving from the other-methods sheet to a dialog, or from the e-mail dialog to the reset
    // dialog, leaves only the target open.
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

private fun triggerBiometric(
    context: Context,
    userName: MutableState<String>,
    onLoginSuccess: (String) -> Unit,
    isEnteringPin: MutableState<Boolean>,
    pinCode: MutableState<String>
) {
    // The as? cast gives null instead of throwing when the context is not a FragmentActivity,
    // which the prompt helper takes as its first argument; that case falls to the else branch and
    // the PIN pad.
    val activity = context as? FragmentActivity
    // When either check fails, the user still gets a way in: the else branch opens the PIN pad
    // with empty digits.
    if (activity != null && BiometricAuthHelper.isBiometricAvailable(context)) {
        // The first lambda logs the user in with a toast. The second takes a String, ignores it,
        // and opens the PIN pad, so a failed or cancelled prompt lands in the same place as a
        // missing sensor.
        BiometricAuthHelper.showBiometricPrompt(
            activity,
            "AradaPay Güvenli Giriş",
            "${readUserName(userName)} olarak parmak izinizle giriş yapın",
            {
                // userName is read when the callback runs, not when the prompt opens, so the toast
                // and the callback get the name as it is at that moment.
                Toast.makeText(context, "Parmak izi doğrulandı! Hoş geldiniz, ${readUserName(userName)} ✓", Toast.LENGTH_SHORT).show()
                onLoginSuccess(readUserName(userName))
            },
            { _: String ->
                // Biyometrik başarısız olursa PIN ekranına düş
                writeIsEnteringPin(isEnteringPin, true)
                // Clearing pinCode matters because the PIN pad's dots and its completion check
                // both count its length. A leftover six-digit value would show all dots filled and
                // refuse new digits.
                writePinCode(pinCode, "")
            }
        )
    } else {
        // Biyometrik mevcut değilse PIN ekranına düş
        writeIsEnteringPin(isEnteringPin, true)
        // The same fallback as the failure callback, run at once instead of after a prompt.
        writePinCode(pinCode, "")
    }
}

// Digits in the login PIN and in the PIN chosen at sign-up.
private const val PIN_LENGTH = 6

// Digits in an e-mail or SMS code.
internal const val OTP_LENGTH = 6

// Characters in a Turkish IBAN, "TR" included.
internal const val IBAN_LENGTH = 26

// Digits in a mobile number without the +90 prefix.
private const val PHONE_LENGTH = 10

// How long a step shows its loading indicator. There is no server to wait for, so this is kept short.
private const val LOADING_STEP_MILLIS = 400L

// Steps of the register sheet, in order.
private const val REG_STEP_NAME = 0
/**
 * The step values run on from zero because the sheet shows step + 1 as its counter out of five,
 * and the back button moves to step - 1.
 */
private const val REG_STEP_EMAIL = 1
private const val REG_STEP_PHONE = 2
private const val REG_STEP_IBAN = 3
private const val REG_STEP_PIN = 4

/**
 * Shows the loading indicator for a short moment, then runs the step. A second call while a step is
 * in progress is ignored.
 */
private fun runLoadingStep(scope: CoroutineScope, isLoading: MutableState<Boolean>, step: () -> Unit) {
    // isLoading is one flag shared by the PIN pad, every dialog and the register sheet, so this
    // guard also refuses a step from any other flow while one is pending.
    if (readIsLoading(isLoading)) return
    // The flag is set before the launch so that a second tap in the same frame already sees true
    // and returns.
    writeIsLoading(isLoading, true)
    scope.launch {
        delay(LOADING_STEP_MILLIS)
        // The flag is cleared before step() runs, so whatever the step opens or closes is drawn
        // without the spinner.
        writeIsLoading(isLoading, false)
        // step runs in the given scope, which for LoginScreen comes from rememberCoroutineScope.
        // If the screen leaves composition during the delay, that scope is cancelled and step is
        // not run.
        step()
    }
}

// A loose shape check only: something before and after an "@", and a dot in the domain.
private fun isEmailLike(value: String): Boolean {
    // Trimming first lets leading and trailing spaces pass. The reset dialog and the register step
    // trim the address the same way when they show it.
    val trimmed = value.trim()
    return trimmed.substringBefore("@", "").isNotEmpty() && trimmed.substringAfter("@", "").contains(".")
}

/**
 * The login screen. A returning user logs in with the biometric prompt or, where it cannot be shown,
 * with a PIN; other ways in are e-mail and password or a phone code. A new user goes through the
 * register sheet. There is no account server: the PIN, password and codes are not checked against
 * one, only their length and shape are.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(
    onLoginSuccess: (String) -> Unit,
    onRegistered: (name: String, iban: String) -> Unit,
) {
    // context serves the biometric prompt, the toasts and PhoneVerifyAction.
    val context = LocalContext.current
    // One scope for every timed step on this screen. It lives as long as this composable stays in
    // composition.
    val scope = rememberCoroutineScope()

    // The sample account the app's mock data belongs to (the activity list names it as "Sen").
    val userName = remember { mutableStateOf("Emre Aksoy") }
    // The when below tests isNewUserMode before isEnteringPin, so the sign-up view wins if both
    // are true.
    val isNewUserMode = remember { mutableStateOf(false) }
    val isEnteringPin = remember { mutableStateOf(false) }
    val pinCode = remember { mutableStateOf("") }
    // This is the shared flag guarded by runLoadingStep. Dialog dismissal, PIN digits, the back
    // button and the spinners all read it.
    val isLoading = remember { mutableStateOf(false) }

    // Visibility flags for the bottom sheets and dialogs drawn after the main Column. Each is read
    // in an if that decides whether its sheet or dialog is composed at all.
    val showOtherLoginMethodsSheet = remember { mutableStateOf(false) }
    val showRegisterSheet = remember { mutableStateOf(false) }
    val showEmailLoginDialog = remember { mutableStateOf(false) }
    val showPhoneLoginDialog = remember { mutableStateOf(false) }
    val showResetPasswordDialog = remember { mutableStateOf(false) }

    // regStep and all the reg values live here and not inside the sheet. Closing and reopening the
    // register sheet therefore resumes at the same step with the same inputs and verified flags.
    val regStep = remember { mutableStateOf(REG_STEP_NAME) }
    val regFullName = remember { mutableStateOf("") }
    val regEmail = remember { mutableStateOf("") }
    val regEmailOtp = remember { mutableStateOf("") }
    val isEmailOtpSent = remember { mutableStateOf(false) }
    // With isEmailOtpSent, this gives the e-mail step three states: no code sent, code sent but
    // not verified, and verified. isPhoneOtpSent and isPhoneVerified do the same for the phone
    // step.
    val isEmailVerified = remember { mutableStateOf(false) }
    val regPhone = remember { mutableStateOf("") }
    val regPhoneOtp = remember { mutableStateOf("") }
    val isPhoneOtpSent = remember { mutableStateOf(false) }
    val isPhoneVerified = remember { mutableStateOf(false) }
    // Starts as "TR", the prefix IbanChangeHandler keeps in front of whatever is typed.
    val regIban = remember { mutableStateOf("TR") }
    val regPin = remember { mutableStateOf("") }
    // This flag changes only the sheet title and the notice under it. The five steps are the same
    // either way.
    val isFromGoogleAuth = remember { mutableStateOf(false) }

    val loginEmail = remember { mutableStateOf("") }
    val loginPassword = remember { mutableStateOf("") }
    val loginPhone = remember { mutableStateOf("") }
    val loginOtp = remember { mutableStateOf("") }
    // This is separate from the register flow's isPhoneOtpSent, so the login dialog and the
    // register phone step do not affect each other.
    val isOtpSent = remember { mutableStateOf(false) }
    val resetEmailInput = remember { mutableStateOf("") }
    // Unlike the other values, this one is read and written through .value directly. It switches
    // the reset dialog between its input view and its confirmation view.
    val isResetLinkSent = remember { mutableStateOf(false) }

    // The sheets and dialogs are drawn outside this Column. The padding comes after
    // verticalScroll, so it scrolls with the content instead of staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(lightBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(modifier = Modifier.size(76.dp), shape = CircleShape, color = primaryEmeraldContainer) {
            Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                Icon(Icons.Filled.AccountBalanceWallet, contentDescription = null, tint = primaryEmerald, modifier = Modifier.size(36.dp))
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        Text("AradaPay", color = textPrimary, fontWeight = FontWeight.ExtraBold, fontSize = 30.sp)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = "Ortak harcamalar netleşir, borçlar tek FAST transferiyle kapanır.",
            color = textSecondary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(36.dp))

        // Only the first matching branch shows, so exactly one of the three views is on screen.
        when {
            readIsNewUserMode(isNewUserMode) -> {
                Text("AradaPay'e katıl", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "Adını, e-postanı, telefonunu ve IBAN'ını doğrula; PIN'ini belirle.",
                    color = textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Clears the Google flag so that a sheet opened earlier from the Google button
                // does not keep its Google title and notice.
                AuthActionButton(text = "Kayda Başla", enabled = true, isLoading = false) {
                    writeIsFromGoogleAuth(isFromGoogleAuth, false)
                    writeShowRegisterSheet(showRegisterSheet, true)
                }
                Spacer(modifier = Modifier.height(12.dp))
                // GoogleSignInStandIn.signIn gets the same two state holders that the plain button
                // above writes directly.
                OutlinedButton(
                    onClick = { GoogleSignInStandIn.signIn(isFromGoogleAuth, showRegisterSheet) },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(14.dp),
                    border = BorderStroke(1.dp, surfaceBorder),
                ) {
                    Text("G", color = primaryEmerald, fontWeight = FontWeight.ExtraBold)
                    Spacer(modifier = Modifier.width(10.dp))
                    Text("Google ile devam et", color = textPrimary, fontWeight = FontWeight.SemiBold)
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Returns to the welcome-back view. The register inputs and regStep are left as
                // they are.
                TextButton(onClick = { writeIsNewUserMode(isNewUserMode, false) }) {
                    Text("Zaten hesabım var", color = primaryEmerald, fontWeight = FontWeight.SemiBold)
                }
            }

            // This view is reached from triggerBiometric, when the prompt cannot be shown or when
            // it fails.
            readIsEnteringPin(isEnteringPin) -> {
                Text("PIN kodunu gir", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(6.dp))
                Text("${readUserName(userName)} olarak giriş yapılıyor", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
                Spacer(modifier = Modifier.height(20.dp))
                // enteredCount drives how many dots are filled. onDelete uses dropLast(1), which
                // leaves an empty PIN empty, and it does nothing while a step is pending.
                PinPad(
                    enteredCount = readPinCode(pinCode).length,
                    isLoading = readIsLoading(isLoading),
                    onDigit = { digit ->
                        val current = readPinCode(pinCode)
                        if (!readIsLoading(isLoading) && current.length < PIN_LENGTH) {
                            writePinCode(pinCode, current + digit)
                            // The last digit logs in; no PIN is checked against a server.
                            if (current.length + 1 == PIN_LENGTH) {
                                // pinCode is not cleared here. The name passed to onLoginSuccess
                                // is read after the delay, not at the tap.
                                runLoadingStep(scope, isLoading) { onLoginSuccess(readUserName(userName)) }
                            }
                        }
                    },
                    onDelete = {
                        if (!readIsLoading(isLoading)) writePinCode(pinCode, readPinCode(pinCode).dropLast(1))
                    },
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Cancel clears the digits, so the PIN pad starts with empty dots the next time it
                // opens, and returns to the welcome-back view.
                TextButton(onClick = {
                    writeIsEnteringPin(isEnteringPin, false)
                    writePinCode(pinCode, "")
                }) {
                    Text("Vazgeç", color = textSecondary, fontWeight = FontWeight.SemiBold)
                }
            }

            else -> {
                Text("Tekrar hoş geldin,", color = textSecondary, style = MaterialTheme.typography.bodyLarge)
                Text(readUserName(userName), color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(28.dp))
                // The main button always tries biometrics first. triggerBiometric switches to the
                // PIN pad when the prompt cannot be used.
                Button(
                    onClick = { triggerBiometric(context, userName, onLoginSuccess, isEnteringPin, pinCode) },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald),
                ) {
                    Icon(Icons.Filled.Fingerprint, contentDescription = null, modifier = Modifier.size(20.dp))
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Giriş Yap", fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Opens the sheet listing the e-mail, phone and password-reset routes.
                TextButton(onClick = { writeShowOtherLoginMethodsSheet(showOtherLoginMethodsSheet, true) }) {
                    Text("Diğer giriş yöntemleri", color = primaryEmerald, fontWeight = FontWeight.SemiBold)
                }
                Spacer(modifier = Modifier.height(20.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("AradaPay'de yeni misin?", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
                    // Switches the when above to the sign-up branch. No other state changes.
                    TextButton(onClick = { writeIsNewUserMode(isNewUserMode, true) }) {
                        Text("Hesap Oluştur", color = primaryEmerald, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }

    // Each row closes this sheet before it opens its dialog, so the sheet and that dialog are not
    // open together.
    if (readShowOtherLoginMethodsSheet(showOtherLoginMethodsSheet)) {
        ModalBottomSheet(
            onDismissRequest = { writeShowOtherLoginMethodsSheet(showOtherLoginMethodsSheet, false) },
            containerColor = surfaceWhite,
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 28.dp)) {
                Text("Giriş Yöntemleri", color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Spacer(modifier = Modifier.height(14.dp))
                // Each LoginMethodRow passes its lambda to bounceClick, so the whole row is the
                // click target.
                LoginMethodRow(Icons.Filled.Email, "E-posta ile giriş yap") {
                    writeShowOtherLoginMethodsSheet(showOtherLoginMethodsSheet, false)
                    writeShowEmailLoginDialog(showEmailLoginDialog, true)
                }
                Spacer(modifier = Modifier.height(8.dp))
                LoginMethodRow(Icons.Filled.PhoneAndroid, "Telefon ile giriş yap") {
                    writeShowOtherLoginMethodsSheet(showOtherLoginMethodsSheet, false)
                    writeShowPhoneLoginDialog(showPhoneLoginDialog, true)
                }
                Spacer(modifier = Modifier.height(8.dp))
                LoginMethodRow(Icons.Filled.LockReset, "Şifremi unuttum") {
                    writeShowOtherLoginMethodsSheet(showOtherLoginMethodsSheet, false)
                    writeShowResetPasswordDialog(showResetPasswordDialog, true)
                }
            }
        }
    }

    if (readShowEmailLoginDialog(showEmailLoginDialog)) {
        // canLogin is recomputed on every recomposition from the two fields, so the button enables
        // as soon as both are filled. The password is only checked for being non-empty.
        val canLogin = isEmailLike(readLoginEmail(loginEmail)) && readLoginPassword(loginPassword).isNotEmpty()
        // Tapping outside or pressing back does nothing while a step is pending, so the dialog
        // stays open until the login step closes it.
        AlertDialog(
            onDismissRequest = { if (!readIsLoading(isLoading)) writeShowEmailLoginDialog(showEmailLoginDialog, false) },
            containerColor = surfaceWhite,
            title = { Text("E-posta ile Giriş", fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    OutlinedTextField(
                        value = readLoginEmail(loginEmail),
                        onValueChange = { writeLoginEmail(loginEmail, it) },
                        label = { Text("E-posta") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    OutlinedTextField(
                        value = readLoginPassword(loginPassword),
                        onValueChange = { writeLoginPassword(loginPassword, it) },
                        label = { Text("Şifre") },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Copies the typed e-mail into the reset dialog's field, then swaps dialogs.
                    // The login fields keep their values.
                    TextButton(onClick = {
                        writeShowEmailLoginDialog(showEmailLoginDialog, false)
                        writeResetEmailInput(resetEmailInput, readLoginEmail(loginEmail))
                        writeShowResetPasswordDialog(showResetPasswordDialog, true)
                    }) {
                        Text("Şifreni mi unuttun?", color = primaryEmerald)
                    }
                    // The spinner sits under the fields while the shared step is pending.
                    if (readIsLoading(isLoading)) LoadingRow()
                }
            },
            confirmButton = {
                TextButton(
                    enabled = canLogin && !readIsLoading(isLoading),
                    onClick = {
                        runLoadingStep(scope, isLoading) {
                            // Closing first means the dialog's flag is already false, whatever
                            // onLoginSuccess does next.
                            writeShowEmailLoginDialog(showEmailLoginDialog, false)
                            onLoginSuccess(readUserName(userName))
                        }
                    },
                ) { Text("Oturum Aç", fontWeight = FontWeight.Bold) }
            },
            dismissButton = {
                TextButton(onClick = { writeShowEmailLoginDialog(showEmailLoginDialog, false) }) { Text("Vazgeç") }
            },
        )
    }

    // A two-stage dialog: first a phone number and a send button, then, once isOtpSent is true, a
    // code field and a login button. Only the flags move it between stages.
    if (readShowPhoneLoginDialog(showPhoneLoginDialog)) {
        // Closing drops the sent code, so the next attempt starts from the phone number.
        val closePhoneLogin = {
            writeShowPhoneLoginDialog(showPhoneLoginDialog, false)
            writeIsOtpSent(isOtpSent, false)
            writeLoginOtp(loginOtp, "")
        }
        // closePhoneLogin clears the code and its sent flag but keeps loginPhone, so the number is
        // prefilled the next time.
        AlertDialog(
            onDismissRequest = { if (!readIsLoading(isLoading)) closePhoneLogin() },
            containerColor = surfaceWhite,
            title = { Text("Telefon ile Giriş", fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // Non-digits are removed and the result is cut to ten characters. Pasting "12
                    // 34-56 78 901" gives "12345678901", which take(10) cuts to "1234567890".
                    OutlinedTextField(
                        value = readLoginPhone(loginPhone),
                        onValueChange = { input -> writeLoginPhone(loginPhone, input.filter { it.isDigit() }.take(PHONE_LENGTH)) },
                        label = { Text("Telefon Numarası") },
                        prefix = { Text("+90 ") },
                        singleLine = true,
                        enabled = !readIsOtpSent(isOtpSent),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Once the code is sent, the number field above is disabled, so the number in
                    // this message is the one the code was sent to.
                    if (readIsOtpSent(isOtpSent)) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text("+90 ${readLoginPhone(loginPhone)} numarasına SMS kodu gönderildi.", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                        Spacer(modifier = Modifier.height(8.dp))
                        // LoginScreenPhoneOtpChangeHandler is also used by the register phone
                        // step. Each use is given its own state holder.
                        OutlinedTextField(
                            value = readLoginOtp(loginOtp),
                            onValueChange = LoginScreenPhoneOtpChangeHandler(loginOtp),
                            label = { Text("SMS Kodu") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // The spinner shows while either stage's step is pending.
                    if (readIsLoading(isLoading)) LoadingRow()
                }
            },
            confirmButton = {
                if (!readIsOtpSent(isOtpSent)) {
                    // Stage one needs exactly ten digits. Its step only sets isOtpSent, which
                    // swaps this button for the login button.
                    TextButton(
                        enabled = readLoginPhone(loginPhone).length == PHONE_LENGTH && !readIsLoading(isLoading),
                        onClick = { runLoadingStep(scope, isLoading) { writeIsOtpSent(isOtpSent, true) } },
                    ) { Text("Kod Gönder", fontWeight = FontWeight.Bold) }
                } else {
                    // Stage two needs a code of OTP_LENGTH characters. The code's value is not
                    // compared with anything.
                    TextButton(
                        enabled = readLoginOtp(loginOtp).length == OTP_LENGTH && !readIsLoading(isLoading),
                        onClick = {
                            runLoadingStep(scope, isLoading) {
                                // The dialog flag is cleared, but isOtpSent and loginOtp keep
                                // their values on this path, unlike closePhoneLogin.
                                writeShowPhoneLoginDialog(showPhoneLoginDialog, false)
                                onLoginSuccess(readUserName(userName))
                            }
                        },
                    ) { Text("Oturum Aç", fontWeight = FontWeight.Bold) }
                }
            },
            dismissButton = {
                TextButton(onClick = closePhoneLogin) { Text("Vazgeç") }
            },
        )
    }

    // A two-view dialog: an address field and a send button, then, once isResetLinkSent is true, a
    // confirmation with a single close button.
    if (readShowResetPasswordDialog(showResetPasswordDialog)) {
        // Only the sent flag is reset. The typed address stays for the next opening, and it is
        // also overwritten whenever the e-mail dialog's forgot link is used.
        val closeReset = {
            writeShowResetPasswordDialog(showResetPasswordDialog, false)
            isResetLinkSent.value = false
        }
        AlertDialog(
            onDismissRequest = { if (!readIsLoading(isLoading)) closeReset() },
            containerColor = surfaceWhite,
            title = { Text("Şifre Sıfırlama", fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // The confirmation shows the trimmed address, the same value that isEmailLike
                    // checked.
                    if (isResetLinkSent.value) {
                        Text(
                            "Sıfırlama bağlantısı ${readResetEmailInput(resetEmailInput).trim()} adresine gönderildi.",
                            color = textPrimary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    } else {
                        Text("Hesabına bağlı e-posta adresini gir.", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                        Spacer(modifier = Modifier.height(8.dp))
                        OutlinedTextField(
                            value = readResetEmailInput(resetEmailInput),
                            onValueChange = { writeResetEmailInput(resetEmailInput, it) },
                            label = { Text("E-posta") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    if (readIsLoading(isLoading)) LoadingRow()
                }
            },
            confirmButton = {
                if (isResetLinkSent.value) {
                    TextButton(onClick = closeReset) { Text("Tamam", fontWeight = FontWeight.Bold) }
                } else {
                    // The send button needs an address that passes isEmailLike. Its step only
                    // flips the sent flag.
                    TextButton(
                        enabled = isEmailLike(readResetEmailInput(resetEmailInput)) && !readIsLoading(isLoading),
                        onClick = { runLoadingStep(scope, isLoading) { isResetLinkSent.value = true } },
                    ) { Text("Bağlantı Gönder", fontWeight = FontWeight.Bold) }
                }
            },
            dismissButton = {
                if (!isResetLinkSent.value) TextButton(onClick = closeReset) { Text("Vazgeç") }
            },
        )
    }

    // A five-step sheet driven by regStep. Each step enables its forward button only when its own
    // input is complete, and the last step hands the name and IBAN to onRegistered.
    if (readShowRegisterSheet(showRegisterSheet)) {
        ModalBottomSheet(
            onDismissRequest = { if (!readIsLoading(isLoading)) writeShowRegisterSheet(showRegisterSheet, false) },
            containerColor = surfaceWhite,
        ) {
            // step and loading are read once for this pass over the sheet content. The back button
            // captures this step, so a tap moves exactly one step back from the step on screen.
            val step = regStep.value
            val loading = readIsLoading(isLoading)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 28.dp),
            ) {
                Text(
                    text = if (readIsFromGoogleAuth(isFromGoogleAuth)) "Google ile Kayıt" else "Yeni Hesap",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
                // Example: at REG_STEP_PHONE, which is 2, the counter reads 3 / 5.
                Text("Adım ${step + 1} / 5", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                // The notice shows only in Google mode. It appears above every step.
                if (readIsFromGoogleAuth(isFromGoogleAuth)) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // The Google mode brings no account details: the stand-in fills nothing in.
                    Surface(shape = RoundedCornerShape(10.dp), color = primaryEmeraldContainer) {
                        Text(
                            text = "Google hesabından bilgi alınmaz; bilgilerini aşağıya kendin gir.",
                            color = textPrimary,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(10.dp),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(18.dp))

                // Forward moves only set regStep. Nothing here resets the per-step flags, so going
                // back and forward keeps a verified e-mail or phone verified.
                when (step) {
                    REG_STEP_NAME -> {
                        OutlinedTextField(
                            value = readRegFullName(regFullName),
                            onValueChange = { writeRegFullName(regFullName, it) },
                            label = { Text("Ad Soyad") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Needs at least three characters after trimming. "  Al " trims to "Al",
                        // which has two, so the button stays disabled.
                        AuthActionButton("Devam", enabled = readRegFullName(regFullName).trim().length >= 3, isLoading = false) {
                            regStep.value = REG_STEP_EMAIL
                        }
                    }

                    REG_STEP_EMAIL -> {
                        // The field is disabled once a code is sent, so the address that was
                        // verified cannot be edited afterwards, not even after going back.
                        OutlinedTextField(
                            value = readRegEmail(regEmail),
                            onValueChange = { writeRegEmail(regEmail, it) },
                            label = { Text("E-posta") },
                            singleLine = true,
                            enabled = !readIsEmailOtpSent(isEmailOtpSent),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // The first true branch picks the send button, then the code entry, then
                        // the verified label with Devam.
                        when {
                            !readIsEmailOtpSent(isEmailOtpSent) -> AuthActionButton(
                                "Kod Gönder",
                                enabled = isEmailLike(readRegEmail(regEmail)),
                                isLoading = loading,
                            ) { runLoadingStep(scope, isLoading) { writeIsEmailOtpSent(isEmailOtpSent, true) } }

                            !readIsEmailVerified(isEmailVerified) -> {
                                Text("${readRegEmail(regEmail).trim()} adresine doğrulama kodu gönderildi.", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                                Spacer(modifier = Modifier.height(8.dp))
                                // The OtpField marks a partly filled code as an error while the
                                // user types.
                                OtpField(
                                    value = readRegEmailOtp(regEmailOtp),
                                    label = "E-posta Kodu",
                                    onValueChange = { input -> if (input.length <= OTP_LENGTH) writeRegEmailOtp(regEmailOtp, input.filter { it.isDigit() }) },
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                                AuthActionButton("Doğrula", enabled = true, isLoading = loading) {
                                    // A code of the wrong length is refused; any full code passes, as no server checks it.
                                    if (readRegEmailOtp(regEmailOtp).length == OTP_LENGTH) {
                                        runLoadingStep(scope, isLoading) { writeIsEmailVerified(isEmailVerified, true) }
                                    }
                                }
                            }

                            else -> {
                                VerifiedLabel("E-posta doğrulandı ✓")
                                Spacer(modifier = Modifier.height(12.dp))
                                // Devam appears only after verification, so the phone step cannot
                                // be reached without it.
                                AuthActionButton("Devam", enabled = true, isLoading = false) { regStep.value = REG_STEP_PHONE }
                            }
                        }
                    }

                    // The same three-state layout as the e-mail step. Here the number is cut to
                    // ten digits as it is typed, and the verify action is built by
                    // PhoneVerifyAction.
                    REG_STEP_PHONE -> {
                        OutlinedTextField(
                            value = readRegPhone(regPhone),
                            onValueChange = { input -> writeRegPhone(regPhone, input.filter { it.isDigit() }.take(PHONE_LENGTH)) },
                            label = { Text("Telefon Numarası") },
                            prefix = { Text("+90 ") },
                            singleLine = true,
                            enabled = !readIsPhoneOtpSent(isPhoneOtpSent),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        when {
                            // The send button enables only at exactly PHONE_LENGTH digits.
                            !readIsPhoneOtpSent(isPhoneOtpSent) -> AuthActionButton(
                                "Kod Gönder",
                                enabled = readRegPhone(regPhone).length == PHONE_LENGTH,
                                isLoading = loading,
                            ) { runLoadingStep(scope, isLoading) { writeIsPhoneOtpSent(isPhoneOtpSent, true) } }

                            !readIsPhoneVerified(isPhoneVerified) -> {
                                Text("+90 ${readRegPhone(regPhone)} numarasına SMS kodu gönderildi.", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                                Spacer(modifier = Modifier.height(8.dp))
                                OtpField(
                                    value = readRegPhoneOtp(regPhoneOtp),
                                    label = "SMS Kodu",
                                    onValueChange = LoginScreenPhoneOtpChangeHandler(regPhoneOtp),
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                                // PhoneVerifyAction refuses a code of the wrong length.
                                AuthActionButton(
                                    "Doğrula",
                                    enabled = true,
                                    isLoading = false,
                                    onClick = PhoneVerifyAction(context, regPhoneOtp, isPhoneVerified),
                                )
                            }

                            else -> {
                                VerifiedLabel("Telefon doğrulandı ✓")
                                Spacer(modifier = Modifier.height(12.dp))
                                AuthActionButton("Devam", enabled = true, isLoading = false) { regStep.value = REG_STEP_IBAN }
                            }
                        }
                    }

                    REG_STEP_IBAN -> {
                        // regIban starts as "TR", so the counter first reads 2 / 26.
                        OutlinedTextField(
                            value = readRegIban(regIban),
                            onValueChange = IbanChangeHandler(regIban),
                            label = { Text("IBAN") },
                            singleLine = true,
                            supportingText = { Text("${readRegIban(regIban).length} / $IBAN_LENGTH karakter") },
                            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // Exactly IBAN_LENGTH characters enables the button. This code checks only
                        // the length.
                        AuthActionButton("Devam", enabled = readRegIban(regIban).length == IBAN_LENGTH, isLoading = false) {
                            regStep.value = REG_STEP_PIN
                        }
                    }

                    else -> {
                        // The same pattern as the e-mail code: the length of the raw input is
                        // tested first, then non-digits are removed, so the stored PIN holds at
                        // most PIN_LENGTH digits.
                        OutlinedTextField(
                            value = readRegPin(regPin),
                            onValueChange = { input -> if (input.length <= PIN_LENGTH) writeRegPin(regPin, input.filter { it.isDigit() }) },
                            label = { Text("$PIN_LENGTH haneli PIN") },
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // The last step. It is the only place that calls onRegistered.
                        AuthActionButton("Kaydı Tamamla", enabled = readRegPin(regPin).length == PIN_LENGTH, isLoading = loading) {
                            runLoadingStep(scope, isLoading) {
                                // The trimmed name is stored in userName, so the welcome-back view
                                // and the biometric prompt use it from now on.
                                val name = readRegFullName(regFullName).trim()
                                writeUserName(userName, name)
                                writeShowRegisterSheet(showRegisterSheet, false)
                                // The IBAN is passed exactly as stored, including the TR prefix it
                                // started with.
                                onRegistered(name, readRegIban(regIban))
                            }
                        }
                    }
                }

                // Hidden on the first step and while a step is pending, so regStep cannot change
                // during a step's delay.
                if (step > REG_STEP_NAME && !loading) {
                    Spacer(modifier = Modifier.height(4.dp))
                    TextButton(onClick = { regStep.value = step - 1 }, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Geri", color = textSecondary)
                    }
                }
            }
        }
    }
}

/** The full-width green button of the login flows; a spinner takes its place while a step runs. */
@Composable
private fun AuthActionButton(text: String, enabled: Boolean, isLoading: Boolean, onClick: () -> Unit) {
    // The spinner row has the same 52 dp height as the button, so swapping them does not shift the
    // layout below.
    if (isLoading) {
        LoadingRow()
    } else {
        Button(
            onClick = onClick,
            enabled = enabled,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald),
        ) {
            Text(text, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun LoadingRow() {
    // 52 dp matches the height of AuthActionButton and the spacer in PinPad, so a spinner can take
    // the place of either without the layout moving.
    Box(modifier = Modifier.fillMaxWidth().height(52.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = primaryEmerald, strokeWidth = 3.dp, modifier = Modifier.size(28.dp))
    }
}

@Composable
private fun OtpField(value: String, label: String, onValueChange: (String) -> Unit) {
    // A shared code field. An empty value is not an error, so the field starts clean; "123" is
    // marked as an error, and "123456" is not.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        isError = value.isNotEmpty() && value.length < OTP_LENGTH,
        supportingText = { Text("$OTP_LENGTH haneli kodu gir") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun VerifiedLabel(text: String) {
    Text(text, color = primaryEmerald, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun LoginMethodRow(icon: ImageVector, text: String, onClick: () -> Unit) {
    // bounceClick gets the row's onClick, so the whole card is the click target and not just the
    // text.
    Surface(
        modifier = Modifier.fillMaxWidth().bounceClick(onClick),
        shape = RoundedCornerShape(14.dp),
        color = surfaceWhite,
        border = BorderStroke(1.dp, surfaceBorder),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = primaryEmerald, modifier = Modifier.size(22.dp))
            Spacer(modifier = Modifier.width(12.dp))
            Text(text, color = textPrimary, fontWeight = FontWeight.SemiBold)
        }
    }
}

/** PIN dots over a keypad of the digits 0-9 and a delete key. */
@Composable
private fun PinPad(enteredCount: Int, isLoading: Boolean, onDigit: (Char) -> Unit, onDelete: () -> Unit) {
    // Dots on top, then the spinner slot, then three rows of keys and a bottom row of blank, 0 and
    // delete.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // One dot per PIN digit. With enteredCount 2, the first two are filled in the primary
            // colour and the other four use the border colour.
            repeat(PIN_LENGTH) { index ->
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .background(if (index < enteredCount) primaryEmerald else surfaceBorder, CircleShape),
                )
            }
        }
        // The spinner and the spacer share 52 dp, so the keys do not move when a step starts. The
        // keys stay tappable, and onDigit's own checks ignore them.
        if (isLoading) LoadingRow() else Spacer(modifier = Modifier.height(52.dp))
        // Each string is walked as its characters, which gives three rows of three keys for 1 to
        // 9.
        listOf("123", "456", "789").forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                row.forEach { digit -> PinKey(digit, onDigit) }
            }
            Spacer(modifier = Modifier.height(14.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
            // A blank space the size of a key, so 0 lines up under the middle column.
            Spacer(modifier = Modifier.size(68.dp))
            PinKey('0', onDigit)
            // The delete key only calls onDelete. Whether anything is removed is decided by the
            // caller.
            IconButton(onClick = onDelete, modifier = Modifier.size(68.dp)) {
                Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = "Sil", tint = accentRose)
            }
        }
    }
}

@Composable
private fun PinKey(digit: Char, onDigit: (Char) -> Unit) {
    // Each key passes its own digit character to onDigit.
    Surface(
        modifier = Modifier.size(68.dp).bounceClick { onDigit(digit) },
        shape = CircleShape,
        color = surfaceWhite,
        border = BorderStroke(1.dp, surfaceBorder),
    ) {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
            Text(digit.toString(), color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 24.sp)
        }
    }
}
