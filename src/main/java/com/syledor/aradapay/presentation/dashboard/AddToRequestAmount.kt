package com.syledor.aradapay.presentation.dashboard

import androidx.compose.runtime.MutableState

import java.util.Locale

// Whole amounts are shown without decimals, others with two.
private fun AddToRequestAmount(addVal: Int, requestAmount: MutableState<String>): () -> Unit = {
                            val v = requestAmount.value.toDoubleOrNull() ?: 0.0
                            val s = v + addVal
                            requestAmount.value = if (s % 1.0 == 0.0) s.toLong().toString() else "%.2f".format(Locale.US, s)
}
