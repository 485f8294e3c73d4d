/*
 * Builds a plain-text ACTION_SEND intent carrying payee, IBAN, amount and title, wraps it in a
 * system chooser and starts it; no result is read back.
 */
package com.syledor.aradapay.presentation.activity

import android.content.Context
import android.content.Intent
import java.util.Locale

/**
 * Opens a chooser of the installed banking (or any sharing) apps with the item's payee, IBAN and
 * amount as plain text, so the transfer can be made from the chosen app.
 */
internal fun launchActivityItemApp(context: Context, item: ActivityActionItem) {
    // The amount uses Locale.US with two decimals, so 1234.5 becomes "1234.50" with a dot whatever
    // the device locale.
    val transferText = "Alıcı: ${item.payerName}\n" +
        "IBAN: ${item.iban}\n" +
        "Tutar: ${String.format(Locale.US, "%.2f", item.amount)} ₺\n" +
        "Açıklama: ${item.title}"
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, item.title)
        putExtra(Intent.EXTRA_TEXT, transferText)
    }
    val chooser = Intent.createChooser(sendIntent, "Banka uygulaması seçin")
    // The context may be the application context rather than an activity.
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(chooser)
}
