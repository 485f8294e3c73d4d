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
        val raw = input.uppercase(Locale.ROOT).filter { char -> char.isLetterOrDigit() }.take(26)
        val formatted = if (raw.startsWith("TR")) raw else "TR$raw"
        regIbanState.value = formatted
    }
}
