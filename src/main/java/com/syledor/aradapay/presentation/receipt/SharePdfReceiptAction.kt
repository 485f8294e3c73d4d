/*
 * Passes the context and receipt unchanged to PdfReceiptGenerator.sharePdfReceipt, adding no
 * logic.
 */
package com.syledor.aradapay.presentation.receipt

import android.content.Context

fun sharePdfReceipt(context: Context, receipt: AradaPayReceipt) {
    PdfReceiptGenerator.sharePdfReceipt(context, receipt)
}
