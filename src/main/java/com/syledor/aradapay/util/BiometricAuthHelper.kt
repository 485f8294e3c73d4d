/*
 * Wraps androidx.biometric so a screen can first ask whether a strong or weak biometric is usable
 * and then run one prompt. isBiometricAvailable should gate showBiometricPrompt, because both use
 * the same authenticator set. When nothing is enrolled, the library reports an error instead of a
 * result. The caller's two lambdas are the only output, and both run on the main thread.
 */
package com.syledor.aradapay.util

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** Fingerprint or face login through androidx.biometric. */
object BiometricAuthHelper {
    /**
     * Either strength class is accepted. The availability check and the prompt share this one
     * value, so they agree on which sensors count.
     */
    private const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_STRONG or
        BiometricManager.Authenticators.BIOMETRIC_WEAK

    /**
     * Any status other than BIOMETRIC_SUCCESS yields false, including no hardware and nothing
     * enrolled.
     */
    fun isBiometricAvailable(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS

    fun showBiometricPrompt(
        activity: FragmentActivity,
        title: String,
        subtitle: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {
        // Callbacks run on the main executor, so the lambdas may touch the UI directly.
        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                // onAuthenticationFailed is not overridden. A rejected finger or face leaves the
                // prompt open for another try, and neither lambda runs.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    onSuccess()
                }

                // Cancellation, lockout and a tap on the negative button all end here, so onError
                // also fires when the user chooses PIN instead.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    onError(errString.toString())
                }
            },
        )
        // The negative button text is required because device credential is not among the allowed
        // authenticators; build() throws without it.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setAllowedAuthenticators(AUTHENTICATORS)
            .setNegativeButtonText("PIN ile Giriş")
            .build()
        prompt.authenticate(info)
    }
}
