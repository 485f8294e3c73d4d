/*
 * Copies the item's IBAN to the system clipboard as plain text, then confirms with a short Toast.
 */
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
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "IBAN" is only the clip's label; item.iban is the text that gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("IBAN", item.iban))
        Toast.makeText(context, "IBAN Kopyalandı ✓", Toast.LENGTH_SHORT).show()
    }
}
