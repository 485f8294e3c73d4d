/*
 * Checks the receipt sheet in two ways. End to end, a debt is paid from the activity feed, and the
 * receipt's PDF and share buttons are followed into the chooser intents they start. In isolation,
 * AradaPayReceiptModalSheet is rendered from a receipt built by hand in place of the app's
 * content. The PDF is read back through the content resolver and checked for its header, so the
 * FileProvider cache is cleared before the activity writes any file.
 */
package com.syledor.aradapay

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.AradaPayReceiptModalSheet
import com.syledor.aradapay.presentation.receipt.ReceiptParticipant
import com.syledor.aradapay.presentation.receipt.ReceiptType
import com.syledor.aradapay.presentation.theme.AradaPayTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReceiptTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun payingDebtFromActivityOpensReceiptWhosePdfOpensAndShares() {
        // Runs first so that FileProvider resolves its roots against this test's data folder.
        forgetFileProviderRoots()
        rule.loginToDashboard()
        rule.openTab("Aktivite")
        rule.waitUntilAtLeastOneExists(hasText("Tümü", substring = true), 5_000)
        // The feed is a lazy list: scrolling the node that has a scroll-to-index action brings the
        // off-screen pay button into composition.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("FAST ile Öde"))
        rule.onNodeWithText("FAST ile Öde").performClick()
        rule.waitUntilAtLeastOneExists(hasText("FAST ile Anında Öde ve Fitleş ➔"), 5_000)
        rule.onNodeWithText("FAST ile Anında Öde ve Fitleş ➔").performTouchInput { swipeRight() }
        rule.waitUntilAtLeastOneExists(hasText("Borç Ödeme Dekontu"), 5_000)

        rule.onNodeWithText("450.00 ₺").assertExists()
        rule.onNodeWithText("Ahmet Yılmaz kişisine borç transferi ödendi").assertExists()

        rule.onNodeWithText("PDF").performScrollTo().performClick()
        // The PDF button starts a chooser; nextChooserTarget checks it and unwraps the view intent
        // inside.
        val view = nextChooserTarget(Intent.ACTION_VIEW)
        assertEquals("application/pdf", view.type)
        val uri = view.data!!
        // The URI belongs to the app's FileProvider authority rather than being a file path.
        assertEquals("com.syledor.aradapay.fileprovider", uri.authority)
        val bytes = readUri(uri)
        // A PDF file begins with the four ASCII bytes %PDF.
        assertTrue(String(bytes, 0, 4, Charsets.US_ASCII) == "%PDF")

        rule.onNodeWithText("Paylaş").performScrollTo().performClick()
        val send = nextChooserTarget(Intent.ACTION_SEND)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Sharing must point at the same URI that was opened for viewing.
        assertEquals(uri, stream)
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(String(readUri(stream), 0, 4, Charsets.US_ASCII) == "%PDF")
    }

    @Test
    fun receiptShowsParticipantRowsWithTheirStatus() {
        // setContent replaces MainActivity's UI, so the sheet is shown on its own with no login.
        rule.activity.setContent {
            AradaPayTheme {
                // One participant has paid and one has not, so each status label must appear
                // exactly once.
                AradaPayReceiptModalSheet(
                    receipt = AradaPayReceipt(
                        type = ReceiptType.GROUP_EXPENSE,
                        amount = 300.0,
                        title = "Pazar Kahvaltısı",
                        items = listOf(
                            ReceiptParticipant("Zeynep Kaya", "Zeynep#3412", 150.0, true),
                            ReceiptParticipant("Mert Demir", "Mert#9015", 150.0, false),
                        ),
                    ),
                    onDismiss = {}
                )
            }
        }
        rule.waitForIdle()
        // The GROUP_EXPENSE type brings this title.
        rule.onNodeWithText("Ortak Harcama Dekontu").assertExists()
        rule.onNodeWithText("Zeynep Kaya").assertExists()
        rule.onNodeWithText("Mert Demir").assertExists()
        rule.onNodeWithText("Ödendi").assertExists()
        rule.onNodeWithText("Bekliyor").assertExists()
    }
}
