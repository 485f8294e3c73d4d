/*
 * Normalizes IBAN input into the shared Compose state, so the field always holds "TR" followed by
 * at most 24 digits, even when the input is empty or pasted with spaces.
 */
package com.syledor.aradapay.presentation.auth

import androidx.compose.runtime.MutableState
import java.util.Locale

/**
 * IBAN alanına değer atayan ve format kuralları uygulayan handler.
 */
internal class IbanChangeHandler(
    private val regIbanState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        // Locale.ROOT keeps "i" from becoming a dotted capital under a Turkish locale; for
        // example, "tr12 34ab" becomes "TR1234AB" here and is stored as "TR1234".
        val raw = input.uppercase(Locale.ROOT).filter { char -> char.isLetterOrDigit() }.take(IBAN_LENGTH)
        // A Turkish IBAN is "TR" and 24 digits: the prefix stays (deleting into it restores it) and the
        // rest keeps only digits, so the field never passes 26 characters.
        val formatted = "TR" + raw.removePrefix("TR").filter { char -> char.isDigit() }.take(24)
        regIbanState.value = formatted
    }
}
