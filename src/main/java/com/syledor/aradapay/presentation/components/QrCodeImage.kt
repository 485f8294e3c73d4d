/*
 * Encodes a string as a QR code with zxing and shows it as a Compose image. QrCodeImage caches the
 * bitmap per text, so encoding only reruns when the text changes.
 */
package com.syledor.aradapay.presentation.components

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** The QR code of [text], scaled without smoothing so each module stays a sharp square. */
@Composable
fun QrCodeImage(text: String, contentDescription: String, modifier: Modifier = Modifier) {
    val bitmap = remember(text) { qrCodeBitmap(text).asImageBitmap() }
    Image(bitmap, contentDescription, modifier, filterQuality = FilterQuality.None)
}

/** One pixel a module, black on white with zxing's quiet zone; UTF-8 keeps Turkish letters and ₺. */
fun qrCodeBitmap(text: String): Bitmap {
    // Width and height 0 request zxing's minimum size, so the matrix has one cell per module plus
    // the quiet zone; enlarging it is left to the Image.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
    // Pixels are filled row by row: index i maps to column i % width and row i / width, so with
    // width 25, i = 27 is column 2 of row 1.
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix[i % matrix.width, i / matrix.width]) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}
