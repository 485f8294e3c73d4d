/*
 * openPdfReceipt and sharePdfReceipt both call writePdf. writePdf turns the receipt into styled
 * lines in pageLines, paints them and any QR code onto a bitmap in drawPage, compresses the bitmap
 * to JPEG and wraps it in a hand-built PDF in pdfWithImage. The file's content URI is then granted
 * read access and given to a system chooser. Nothing is kept between calls, so every tap redraws
 * the page and rewrites the file.
 */
package com.syledor.aradapay.presentation.receipt

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import androidx.core.content.FileProvider
import com.syledor.aradapay.presentation.components.qrCodeBitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

/**
 * Writes a receipt as a one-page PDF in cacheDir/receipts and hands it to other apps through the
 * manifest's FileProvider. The page is drawn with Canvas onto a Bitmap and embedded as a JPEG
 * image, so the same code runs on a device and under Robolectric (where PdfDocument does not).
 */
object PdfReceiptGenerator {
    /**
     * getUriForFile throws IllegalArgumentException unless this matches a FileProvider authority
     * whose paths include the receipts directory under cacheDir.
     */
    private const val AUTHORITY = "com.syledor.aradapay.fileprovider"
    private const val PAGE_WIDTH = 595 // A4 in PDF points
    private const val PAGE_HEIGHT = 842
    /**
     * The bitmap is 1190 by 1684 pixels. Drawing still uses point coordinates because the canvas
     * is scaled by this factor.
     */
    private const val SCALE = 2 // bitmap pixels per point, so the text stays sharp
    private const val MARGIN = 40f
    private const val QR_SIZE = 160f

    /** Opens the receipt PDF in a viewer chosen by the user. */
    fun openPdfReceipt(context: Context, receipt: AradaPayReceipt) {
        // Any failure while drawing, writing or building the URI is thrown from here before an
        // intent is created.
        val uri = FileProvider.getUriForFile(context, AUTHORITY, writePdf(context, receipt))
        val view = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(
            Intent.createChooser(view, "Dekontu Aç").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Shares the receipt PDF through the system share sheet. */
    fun sharePdfReceipt(context: Context, receipt: AradaPayReceipt) {
        val uri = FileProvider.getUriForFile(context, AUTHORITY, writePdf(context, receipt))
        // ACTION_SEND carries the file as EXTRA_STREAM with the PDF type, so targets that accept
        // PDFs can take it.
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(
            Intent.createChooser(send, "Dekontu Paylaş").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Draws the page, writes the PDF file and returns it; the same receipt reuses one file name. */
    private fun writePdf(context: Context, receipt: AradaPayReceipt): File {
        val dir = File(context.cacheDir, "receipts").apply { mkdirs() }
        // The key is the first non-blank of reference number, id, transaction hash and QR hash. A
        // receipt with none of these gets a new time-based name on every tap.
        val key = receipt.referenceNumber.ifBlank { receipt.id }.ifBlank { receipt.txHash }.ifBlank { receipt.qrHash }
            .ifBlank { System.currentTimeMillis().toString() }
        // Every character outside ASCII letters, digits, underscore and hyphen becomes an
        // underscore. Example: TR-12/34 5 becomes TR-12_34_5.
        val file = File(dir, "AradaPay_Dekont_${key.replace(Regex("[^A-Za-z0-9_-]"), "_")}.pdf")

        val bitmap = drawPage(receipt)
        // Quality 90 on the 0 to 100 scale. The bytes are taken before the bitmap is recycled.
        val jpeg = ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.toByteArray()
        }
        // The image's pixel size (1190 by 1684) goes into the PDF. The content stream then maps it
        // onto the 595 by 842 point page.
        file.writeBytes(pdfWithImage(jpeg, bitmap.width, bitmap.height))
        bitmap.recycle()
        return file
    }

    /** One text line of the page: its size in points and whether it is bold. */
    private class PageLine(val text: String, val size: Float, val bold: Boolean = false)

    /**
     * The order matches the sheet: brand, heading, title, subtitle, amount, detail rows, notes,
     * then the participant, share, balance and loop sections.
     */
    private fun pageLines(receipt: AradaPayReceipt): List<PageLine> = buildList {
        add(PageLine("AradaPay", 12f, bold = true))
        add(PageLine(receiptHeading(receipt.type), 20f, bold = true))
        if (receipt.title.isNotBlank()) add(PageLine(receipt.title, 14f, bold = true))
        if (receipt.subtitle.isNotBlank()) add(PageLine(receipt.subtitle, 11f))
        add(PageLine(formatReceiptAmount(receipt.amount), 28f, bold = true))
        receiptDetailRows(receipt).forEach { (label, value) -> add(PageLine("$label: $value", 11f)) }
        /**
         * Notes are split at line breaks because drawText draws a single line and does not start a
         * new line at a newline.
         */
        receiptNotes(receipt).flatMap { it.lines() }.forEach { add(PageLine(it, 11f)) }
        if (receipt.participants.isNotEmpty()) {
            add(PageLine("Katılımcılar", 13f, bold = true))
            receipt.participants.forEach { add(PageLine("• $it", 11f)) }
        }
        if (receipt.items.isNotEmpty()) {
            add(PageLine("Katılımcı Payları", 13f, bold = true))
            receipt.items.forEach {
                val status = if (it.isPaid) "Ödendi" else "Bekliyor"
                val handle = if (it.handle.isNotBlank()) " (${it.handle})" else ""
                add(PageLine("• ${it.name}$handle: ${formatReceiptAmount(it.amount)} - $status", 11f))
            }
        }
        if (receipt.balanceUpdates.isNotEmpty()) {
            add(PageLine("Bakiye Güncellemeleri", 13f, bold = true))
            receipt.balanceUpdates.forEach { (name, change) -> add(PageLine("• $name: ${formatBalanceChange(change)}", 11f)) }
        }
        if (receipt.loopSteps.isNotEmpty()) {
            add(PageLine("Fitleşme Döngüsü", 13f, bold = true))
            receipt.loopSteps.forEach { add(PageLine("• ${it.from} → ${it.to}: ${formatReceiptAmount(it.amount)}", 11f)) }
        }
    }

    /**
     * Black text on a white A4 page; long lines wrap, and lines past the bottom margin are dropped.
     * A QR receipt's code follows the text, where it fits.
     */
    private fun drawPage(receipt: AradaPayReceipt): Bitmap {
        val bitmap = Bitmap.createBitmap(PAGE_WIDTH * SCALE, PAGE_HEIGHT * SCALE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.scale(SCALE.toFloat(), SCALE.toFloat())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        // The usable width is 595 minus two 40-point margins, 515 points.
        val maxWidth = PAGE_WIDTH - 2 * MARGIN
        var y = MARGIN
        lines@ for (line in pageLines(receipt)) {
            paint.textSize = line.size
            paint.typeface = if (line.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            var rest = line.text
            do {
                // breakText counts the characters that fit in maxWidth. Raising the count to 1
                // keeps the loop advancing when not even one character fits.
                val count = paint.breakText(rest, true, maxWidth, null).coerceAtLeast(1)
                y += line.size * 1.4f
                // Breaking the outer loop drops this line's rest and every later line once a
                // baseline would pass 802 points.
                if (y > PAGE_HEIGHT - MARGIN) break@lines
                canvas.drawText(rest, 0, count, MARGIN, y, paint)
                rest = rest.substring(count)
            } while (rest.isNotEmpty())
        }
        // The code sits 16 points below the last baseline and needs y + 176 to stay within 802,
        // that is y at most 626. Otherwise it is left out.
        if (receipt.isQr && y + 16f + QR_SIZE <= PAGE_HEIGHT - MARGIN) {
            val qr = qrCodeBitmap(receiptQrText(receipt))
            // A null source rectangle scales the whole QR bitmap into the 160-point square.
            canvas.drawBitmap(qr, null, RectF(MARGIN, y + 16f, MARGIN + QR_SIZE, y + 16f + QR_SIZE), null)
            qr.recycle()
        }
        return bitmap
    }

    /**
     * A minimal PDF 1.4: catalog, pages, one A4 page whose content stream draws the JPEG as an
     * image XObject over the whole page, then the xref table with each object's byte offset.
     */
    private fun pdfWithImage(jpeg: ByteArray, width: Int, height: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun write(text: String) = out.write(text.toByteArray(Charsets.US_ASCII))
        // Object numbers come from the count of offsets recorded so far, so objects are numbered 1
        // to 5 in call order. The fixed references 2 0 R to 5 0 R depend on that order.
        fun obj(dictionary: String, stream: ByteArray? = null) {
            // The offset is taken before the object header is written, which is the byte position
            // the xref table must list.
            offsets += out.size()
            write("${offsets.size} 0 obj\n$dictionary\n")
            if (stream != null) {
                write("stream\n")
                out.write(stream)
                write("\nendstream\n")
            }
            write("endobj\n")
        }

        write("%PDF-1.4\n")
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [3 0 R] /Count 1 >>")
        obj(
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $PAGE_WIDTH $PAGE_HEIGHT] " +
                "/Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >>"
        )
        // DCTDecode tells the reader the stream is JPEG data, so the bytes go in unchanged, and
        // Length must equal their count.
        obj(
            "<< /Type /XObject /Subtype /Image /Width $width /Height $height /ColorSpace /DeviceRGB " +
                "/BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>",
            jpeg
        )
        // The cm matrix stretches the unit image square to 595 by 842 points, so the image covers
        // the whole page.
        val content = "q $PAGE_WIDTH 0 0 $PAGE_HEIGHT 0 0 cm /Im0 Do Q".toByteArray(Charsets.US_ASCII)
        obj("<< /Length ${content.size} >>", content)

        val xref = out.size()
        // Entry 0 is the head of the free list. The size is the object count plus one, here 6.
        write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        // Each entry is a 10-digit zero-padded offset, generation 00000 and n. With its trailing
        // space and newline it makes the 20 bytes an xref entry must have.
        offsets.forEach { write(String.format(Locale.US, "%010d 00000 n \n", it)) }
        // startxref gives the byte offset at which the xref table begins.
        write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }
}
