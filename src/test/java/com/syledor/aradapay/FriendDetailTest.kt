/*
 * Exercises the friend detail screen for one sample creditor. It covers IBAN copying, starting an
 * expense with the friend, settling by system receipt, FAST or cash, and the expense detail with
 * its reminder and QR request. Setup logs in, opens the friends tab and the friend, and checks the
 * starting net of -130. The helpers tap, settle and slide follow each click or swipe with
 * waitForIdle, so the next assertion sees the recomposed state. Settlements change balances within
 * a test, so later assertions depend on the amounts earlier steps left behind.
 */
package com.syledor.aradapay

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * FriendDetailScreen, opened from the Arkadaşlar tab on Ahmet Yılmaz, a creditor: you owe
 * him 100 (Taksi) + 130 (Kahve) and he owes you 100 (Akşam Yemeği), so the net is -130.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class FriendDetailTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun openAhmet() {
        rule.loginToDashboard()
        rule.openTab("Arkadaşlar")
        rule.onNodeWithText("Ahmet Yılmaz").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Fitleş"), 5_000)
        // The header writes the net with a space after the sign, unlike the per-expense rows (for
        // example "-80.00 ₺"), and that difference is how the assertions tell the two apart.
        rule.onNodeWithText("- 130.00 ₺").assertExists()
        rule.onNodeWithText("Ahmet Yılmaz kişisine borcun var").assertExists()
    }

    /**
     * Scrolls to the node by default because targets can sit below the visible area; the settle
     * button is tapped without scrolling.
     */
    private fun tap(text: String, scroll: Boolean = true) {
        rule.onNodeWithText(text).apply { if (scroll) performScrollTo() }.performClick()
        rule.waitForIdle()
    }

    /**
     * Opens the settle dialog, checks that it shows the 130 net, types amount into the dialog's
     * text field and taps the chosen way of paying. onNode fails if more than one editable node
     * exists at that point.
     */
    private fun settle(amount: String, option: String) {
        tap("Fitleş", scroll = false)
        rule.onNodeWithText("Fitleşme Tutarı (Net Bakiye: 130.00 ₺)").assertExists()
        rule.onNode(hasSetTextAction()).performTextReplacement(amount)
        tap(option)
    }

    /**
     * Swipe-to-confirm controls respond to a right swipe, not to a click.
     */
    private fun slide(label: String) {
        rule.onNodeWithText(label).performTouchInput { swipeRight() }
        rule.waitForIdle()
    }

    @Test
    fun ibanCopyAndNewExpenseWithFriend() {
        rule.onNodeWithContentDescription("IBAN Kopyala").performClick()
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("TR64 0006 2000 0000 1122 3344 55", clip.getItemAt(0).text.toString())
        assertEquals("IBAN Kopyalandı", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText("Yeni Harcama").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Katılımcılar (1)"), 5_000)
        rule.onNodeWithText("Ahmet Yılmaz").assertExists()
    }

    @Test
    fun settleUpSpreadsPaymentAcrossOpenDebts() {
        settle("150", "Sistem Fitleme Alındısı Oluştur")
        // The receipt opens; Taksi's 100 is closed and Kahve keeps 80, so the net turns to +20
        rule.onNodeWithText("İşlem Dekontu").assertExists()
        rule.onNodeWithText("150.00 ₺").assertExists()
        rule.onNodeWithText("Kapatılan Net Tutar: 150.00 ₺", substring = true).assertExists()
        tap("Kapat")
        // 150 − 100 = 50 comes off Kahve's 130, leaving 80. The 100 the friend owes you minus
        // those 80 gives the +20 net.
        rule.onNodeWithText("-80.00 ₺").assertExists()
        rule.onAllNodesWithText("0.00 ₺").assertCountEquals(2) // Migros and Taksi, both settled
        rule.onNodeWithText("+ 20.00 ₺").assertExists()
        rule.onNodeWithText("Ahmet Yılmaz sana borçlu").assertExists()

        tap("Taksi & Ulaşım")
        // After the payment, Taksi's history holds two FAST entries, including the one this
        // settlement created.
        rule.onAllNodesWithText("FAST Transferi •", substring = true).assertCountEquals(2)
        rule.onNodeWithText("- 100.00 ₺").assertExists() // the new log
        rule.onNodeWithText("Bu harcamadaki borç tamamen mahsup edilmiş", substring = true).assertExists()
        // Back returns from the expense detail to the friend page, where the QR request shortcut
        // is.
        Espresso.pressBack()
        rule.waitForIdle()

        // Now that Ahmet owes you, the QR request shortcut shows a QR receipt for the net 20
        rule.onNodeWithContentDescription("QR Bakiye Talebi").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Ödeme Talebi").assertExists()
        rule.onNodeWithText("20.00 ₺").assertExists()
    }

    @Test
    fun invalidAmountRefusedThenCashRecorded() {
        // A zero amount is refused with a toast and no receipt. Replacing it with "abc" also
        // records nothing, so the net stays at -130.
        settle("0", "Sistem Fitleme Alındısı Oluştur")
        assertEquals("Geçerli bir ödeme tutarı girin", ShadowToast.getTextOfLatestToast())
        rule.onNode(hasSetTextAction()).performTextReplacement("abc")
        tap("Nakit veya Dışarıdan Ödendi (Kaydet)")
        rule.onNodeWithText("İşlem Dekontu").assertDoesNotExist()
        rule.onNodeWithText("- 130.00 ₺").assertExists()

        // The cash payment of 30 comes off Taksi first, 100 − 30 = 70, and the header net moves
        // from -130 to -100.
        rule.onNode(hasSetTextAction()).performTextReplacement("30")
        tap("Nakit veya Dışarıdan Ödendi (Kaydet)")
        rule.onNodeWithText("Nakit veya Dışarıdan Ödeme Kaydı").assertExists()
        tap("Kapat")
        rule.onNodeWithText("-70.00 ₺").assertExists()
        rule.onNodeWithText("- 100.00 ₺").assertExists()
        tap("Taksi & Ulaşım")
        rule.onNodeWithText("Nakit / Dışarıdan •", substring = true).assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun expenseDetailShowsBreakdownHistoryReminderAndQr() {
        tap("3'lü Akşam Yemeği & Tatlı")
        // The 600 dinner split three ways shows a 200 share.
        rule.onNodeWithText("Bugün, 14:30 • Toplam 600.00 ₺").assertExists()
        rule.onNodeWithText("200.00 ₺").assertExists()
        rule.onNodeWithText("Otomatik Mahsuplaşma •", substring = true).assertExists()

        // The slide turns the button into its sent state and shows a toast naming the friend.
        slide("Ödeme Hatırlatması Gönder 🔔")
        rule.onNodeWithText("Hatırlatma İletildi ✓").assertExists()
        assertEquals("Ahmet Yılmaz kişisine hatırlatma iletildi 🔔", ShadowToast.getTextOfLatestToast())

        tap("QR İle Al")
        rule.onNodeWithText("Ödeme Talebi").assertExists()
        // The request hash is read from the sheet itself, then joined with the requested amount to
        // build the expected QR payload.
        val hash = rule.onNodeWithText("QR-REQ-", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].single().text
        // The sheet's code and the PDF page's carry the hash and the amount asked for
        val expected = "$hash\n100.00 ₺"
        // Native graphics mode gives real pixels to decode. Both the on-screen code and the page
        // rendered from the PDF behind the viewer intent must decode to the same payload.
        assertEquals(expected, rule.qrCodeOnScreen("QR Kod"))
        forgetFileProviderRoots()
        tap("PDF")
        assertEquals(expected, decodeQr(pdfPageImage(readUri(nextChooserTarget(Intent.ACTION_VIEW).data!!))))
    }

    @Test
    fun fastPaySlideSettlesExpenseAndShowsReceipt() {
        tap("Kadıköy Kahve & Tatlı")
        // Paying Kahve's 130 by FAST leaves Taksi's -100 against the 100 owed to you, so the net
        // becomes +0.00 and the no-balance text appears.
        slide("FAST ile Öde (130.00 ₺) ➔")
        rule.onNodeWithText("İşlem Dekontu").assertExists()
        rule.onNodeWithText("FAST Transferi\nKadıköy Kahve & Tatlı").assertExists()
        tap("Kapat")
        rule.onNodeWithText("+ 0.00 ₺").assertExists()
        rule.onNodeWithText("Borç/alacak bulunmuyor").assertExists()
    }
}
