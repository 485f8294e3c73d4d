/*
 * Passes the context and receipt unchanged to PdfReceiptGenerator.openPdfReceipt, adding no logic.
 */
package com.syledor.aradapay.presentation.receipt

import android.content.Context

fun openPdfReceipt(context: Context, receipt: AradaPayReceipt) {
    PdfReceiptGenerator.openPdfReceipt(context, receipt)
}
