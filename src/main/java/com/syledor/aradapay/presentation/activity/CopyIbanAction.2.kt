package com.syledor.aradapay.presentation.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

internal class CopyIbanAction(
    private val context: Context,
    private val item: ActivityActionItem,
) : () -> Unit {
    override fun invoke() {
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        val systemService = context.getSystemService("clipboard")
        // The cast throws if the service is missing or is not a ClipboardManager.
        val clipboard = systemService as ClipboardManager
        // Only item.iban is copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("IBAN", item.iban))
        Toast.makeText(context, "IBAN Kopyalandı ✓", Toast.LENGTH_SHORT).show()
    }
}
