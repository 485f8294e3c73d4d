/*
 * Renders an AradaPayReceipt as a scrolling modal bottom sheet and provides the text helpers that
 * the PDF page reuses. The heading, detail rows, notes and QR text come from receiptHeading,
 * receiptDetailRows, receiptNotes and receiptQrText, which PdfReceiptGenerator also calls, so both
 * views list the same fields in the same order. Each optional section is drawn only when its field
 * is non-blank or non-empty. The caller owns visibility: the sheet shows while receipt is non-null
 * and calls onDismiss to be hidden.
 */
package com.syledor.aradapay.presentation.receipt

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syledor.aradapay.presentation.components.QrCodeImage
import com.syledor.aradapay.presentation.theme.accentRose
import com.syledor.aradapay.presentation.theme.lightBackground
import com.syledor.aradapay.presentation.theme.primaryEmerald
import com.syledor.aradapay.presentation.theme.primaryEmeraldContainer
import com.syledor.aradapay.presentation.theme.surfaceBorder
import com.syledor.aradapay.presentation.theme.surfaceContainerHigh
import com.syledor.aradapay.presentation.theme.textPrimary
import com.syledor.aradapay.presentation.theme.textSecondary
import java.util.Locale

/**
 * Receipt sheet shown after a payment, settlement or QR request. Nothing is drawn while receipt is
 * null; the PDF and share buttons hand the same receipt to PdfReceiptGenerator.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AradaPayReceiptModalSheet(receipt: AradaPayReceipt?, onDismiss: () -> Unit) {
    // Returning before any remember call means the sheet leaves composition when receipt becomes
    // null, and its sheet and scroll state go with it. The next receipt therefore starts fully
    // expanded and scrolled to the top.
    if (receipt == null) return
    // This context goes to openPdfReceipt and sharePdfReceipt. Both add FLAG_ACTIVITY_NEW_TASK to
    // the chooser, so they can start it from a context that is not an activity.
    val context = LocalContext.current
    // skipPartiallyExpanded removes the half-height stop, so the sheet opens at full height and a
    // swipe down dismisses it instead of collapsing it.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // A swipe down or a tap on the scrim calls onDismiss. The sheet keeps no visibility flag of
    // its own, so it stays up until the caller sets receipt to null.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = Color.White,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // verticalScroll lets long receipts with many participants, shares or loop steps scroll
        // inside the sheet. navigationBarsPadding keeps the buttons at the bottom above the system
        // navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Heading, title and subtitle
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The heading is always shown, even when title and subtitle are both blank, so the
                // sheet always names the receipt's kind.
                Text(
                    text = receiptHeading(receipt.type),
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = primaryEmerald
                )
                // isNotBlank also skips titles made only of spaces. The PDF's pageLines applies
                // the same test, so both leave out the same title and subtitle.
                if (receipt.title.isNotBlank()) {
                    Text(
                        text = receipt.title,
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                if (receipt.subtitle.isNotBlank()) {
                    Text(
                        text = receipt.subtitle,
                        color = textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            // Amount and detail rows (date, people, reference)
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                color = lightBackground,
                border = BorderStroke(1.dp, surfaceContainerHigh)
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The amount row has no blank check, so a zero amount still shows as 0.00 ₺.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "TUTAR",
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                            color = textSecondary,
                            letterSpacing = 1.sp
                        )
                        Text(
                            text = formatReceiptAmount(receipt.amount),
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Black,
                            color = textPrimary
                        )
                    }
                    // Only non-blank pairs reach this loop, so no row ever shows a label with an
                    // empty value.
                    receiptDetailRows(receipt).forEach { (label, value) ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = label,
                                style = MaterialTheme.typography.labelSmall,
                                color = textSecondary
                            )
                            // Keeps at least 12dp between label and value when the value is long
                            // enough to meet the label.
                            Spacer(modifier = Modifier.width(12.dp))
                            // weight(1f, fill = false) lets the value take the remaining width
                            // only as far as it needs. A long IBAN or hash then wraps
                            // right-aligned instead of pushing the label out of the row.
                            Text(
                                text = value,
                                modifier = Modifier.weight(1f, fill = false),
                                textAlign = TextAlign.End,
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.SemiBold,
                                color = textPrimary
                            )
                        }
                    }
                }
            }

            // Category description, description and note, each as written
            receiptNotes(receipt).forEach { text ->
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodySmall,
                    color = textPrimary
                )
            }

            // Participants are bare names, one line each. Amounts and paid status are only in the
            // items section below.
            if (receipt.participants.isNotEmpty()) {
                ReceiptSection(title = "Katılımcılar") {
                    receipt.participants.forEach { name ->
                        Text(
                            text = name,
                            style = MaterialTheme.typography.bodySmall,
                            fontWeight = FontWeight.SemiBold,
                            color = textPrimary
                        )
                    }
                }
            }

            // Shares are listed in the order of receipt.items, each with its name, optional
            // handle, amount and status.
            if (receipt.items.isNotEmpty()) {
                ReceiptSection(title = "Katılımcı Payları") {
                    receipt.items.forEach { participant ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the name column all the width left over, which pins
                            // the amount and the status to the right edge however long the name
                            // is.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = participant.name,
                                    style = MaterialTheme.typography.bodySmall,
                                    fontWeight = FontWeight.SemiBold,
                                    color = textPrimary
                                )
                                // The handle line appears only when it has text, so a share
                                // without a handle takes a single line.
                                if (participant.handle.isNotBlank()) {
                                    Text(
                                        text = participant.handle,
                                        fontSize = 10.sp,
                                        color = textSecondary
                                    )
                                }
                            }
                            Text(
                                text = formatReceiptAmount(participant.amount),
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = textPrimary
                            )
                            ParticipantStatusLabel(participant)
                        }
                    }
                }
            }

            // Positive balances are emerald, negative rose, settled ones grey
            if (receipt.balanceUpdates.isNotEmpty()) {
                ReceiptSection(title = "Bakiye Güncellemeleri") {
                    // Each entry becomes one row, in the map's own iteration order.
                    receipt.balanceUpdates.forEach { (name, change) ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = name,
                                style = MaterialTheme.typography.bodySmall,
                                color = textPrimary
                            )
                            // Example: 12.5 shows as +12.50 ₺ in emerald and -3.0 as -3.00 ₺ in
                            // rose. A change of 0.004 prints as +0.00 ₺ but is still emerald,
                            // because the colour tests the raw value and not the rounded text.
                            Text(
                                text = formatBalanceChange(change),
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = when {
                                    change > 0 -> primaryEmerald
                                    change < 0 -> accentRose
                                    else -> textSecondary
                                }
                            )
                        }
                    }
                }
            }

            // Each step shows the payer, an arrow, the receiver and the amount moved, in list
            // order.
            if (receipt.loopSteps.isNotEmpty()) {
                ReceiptSection(title = "Fitleşme Döngüsü") {
                    receipt.loopSteps.forEach { step ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = "${step.from} ➔ ${step.to}",
                                style = MaterialTheme.typography.bodySmall,
                                fontWeight = FontWeight.Medium,
                                color = textPrimary
                            )
                            Text(
                                text = formatReceiptAmount(step.amount),
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = textSecondary
                            )
                        }
                    }
                }
            }

            // The code carries the hash listed in the rows above and the amount
            if (receipt.isQr) {
                // receiptQrText builds the same string the PDF encodes, so both codes scan to
                // identical content. Example: hash abc and amount 50.0 give abc, a newline, then
                // 50.00 ₺. A blank hash still draws a code holding only the amount line.
                QrCodeImage(
                    text = receiptQrText(receipt),
                    contentDescription = "QR Kod",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(160.dp)
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each tap draws and writes the PDF again before the viewer chooser opens,
                // overwriting the file a receipt with the same key wrote earlier.
                OutlinedButton(
                    onClick = { openPdfReceipt(context, receipt) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, surfaceBorder)
                ) {
                    Icon(Icons.Filled.PictureAsPdf, contentDescription = null, tint = accentRose, modifier = Modifier.size(18.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(text = "PDF", color = textPrimary, fontWeight = FontWeight.Bold)
                }
                // Builds the same file as the PDF button but passes it to the system share sheet
                // instead of a viewer.
                Button(
                    onClick = { sharePdfReceipt(context, receipt) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryEmerald)
                ) {
                    Icon(Icons.Filled.Share, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(text = "Paylaş", fontWeight = FontWeight.Bold)
                }
            }

            // Calls the same onDismiss that a swipe or a scrim tap triggers.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Text(text = "Kapat", color = textSecondary, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** A titled block on a light card, as the activity sheets group their lists. */
@Composable
private fun ReceiptSection(title: String, content: @Composable () -> Unit) {
    // The title sits above the card rather than inside it.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = title,
            color = textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
        // The card uses the emerald container colour at a quarter opacity, so the text on it keeps
        // its normal colours.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = primaryEmeraldContainer.copy(alpha = 0.25f)
        ) {
            // Callers emit their rows straight into this column and get 6dp spacing between them
            // without their own layout.
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                content()
            }
        }
    }
}

/** Turkish heading for each receipt kind; the sheet and the PDF both use it. */
internal fun receiptHeading(type: ReceiptType): String = when (type) {
    // The when has no else branch, so adding a ReceiptType constant does not compile until it gets
    // a heading here.
    ReceiptType.FAST_TRANSFER -> "FAST Transfer Dekontu"
    ReceiptType.CROSS_SETTLEMENT -> "Çapraz Fitleşme Dekontu"
    ReceiptType.DEBT_SETTLED -> "Borç Ödeme Dekontu"
    ReceiptType.SMART_CROSS_SETTLEMENT -> "Akıllı Çapraz Fitleşme Dekontu"
    ReceiptType.PARTIAL_SETTLEMENT -> "Kısmi Fitleşme Dekontu"
    ReceiptType.GROUP_EXPENSE -> "Ortak Harcama Dekontu"
    ReceiptType.Complete -> "İşlem Dekontu"
    ReceiptType.Info -> "Ödeme Talebi"
}

/**
 * Locale.US fixes a dot as the decimal separator on any device, and the pattern has no grouping
 * flag. Example: 1234.5 becomes 1234.50 ₺.
 */
internal fun formatReceiptAmount(amount: Double): String = String.format(Locale.US, "%.2f ₺", amount)

/**
 * The + flag always prints a sign: 12.5 gives +12.50 ₺, -3.0 gives -3.00 ₺ and 0.0 gives +0.00 ₺.
 */
internal fun formatBalanceChange(change: Double): String = String.format(Locale.US, "%+.2f ₺", change)

/** Label and value pairs for the receipt's date, people and references; blank values are left out. */
internal fun receiptDetailRows(receipt: AradaPayReceipt): List<Pair<String, String>> = listOf(
    "Tarih" to listOf(receipt.date, receipt.time).filter { it.isNotBlank() }.joinToString(" "),
    "Gönderen" to receipt.senderName,
    "Gönderen IBAN" to receipt.senderIban,
    "Alıcı" to receipt.receiverName,
    "Alıcı IBAN" to receipt.receiverIban,
    "Ödeyen" to receipt.payerInitial,
    "Karşı Taraf" to receipt.targetName,
    "Bağlı Harcama" to receipt.linkedExpenseTitle.orEmpty(),
    "Referans No" to receipt.referenceNumber,
    "İşlem Hash" to receipt.txHash,
    "QR Kodu" to receipt.qrHash,
).filter { it.second.isNotBlank() }

/** The receipt's free texts that are not blank, in the order category, description, note. */
internal fun receiptNotes(receipt: AradaPayReceipt): List<String> =
    listOf(receipt.categoryDescription, receipt.description, receipt.note).filter { it.isNotBlank() }

/** What a QR receipt's code carries, on the sheet and the PDF alike: its hash and amount. */
internal fun receiptQrText(receipt: AradaPayReceipt): String =
    "${receipt.qrHash}\n${formatReceiptAmount(receipt.amount)}"
