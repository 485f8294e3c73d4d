/*
 * Drives MainActivity's dashboard through Compose semantics after a fresh login, tapping the
 * header, balance card, quick actions and report card and checking the screen each one leads to.
 * The request-sheet tests also read two Robolectric side channels: notifications posted to the
 * shadow NotificationManager, and the latest toast. Navigation checks share tapAndSee. The request
 * checks find the amount field with amountField and compare what was sent through postedTexts.
 * Every test starts from the same sample expenses, so the balances asserted below hold only for an
 * untouched login.
 */
package com.syledor.aradapay

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The dashboard: header, balance card, quick actions, request and QR sheets, report card. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Runs before every test, so each one starts on the dashboard with the sample data unchanged.
     */
    @Before
    fun logIn() = rule.loginToDashboard()

    /**
     * Clicks the single node whose text is label, then waits up to 5 s for any node showing
     * expected. onNodeWithText fails if label matches zero nodes or several.
     */
    private fun tapAndSee(label: String, expected: String) {
        rule.onNodeWithText(label).performClick()
        rule.waitUntilAtLeastOneExists(hasText(expected), 5_000)
    }

    /**
     * The request sheet has two editable fields, and the amount field is the one not showing the
     * note placeholder. This only finds it while the note field still shows that placeholder.
     */
    private fun amountField(): SemanticsNodeInteraction =
        rule.onNode(hasSetTextAction() and !hasText("Not (isteğe bağlı)"))

    /**
     * Turns every posted notification into a "title: text" string, so a whole send can be checked
     * with one list comparison. An empty list means nothing was posted.
     */
    private fun postedTexts(): List<String> =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
            .allNotifications.map { "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }

    @Test
    fun headerOpensProfile() = tapAndSee("Selam, Emre 👋", "Profili Düzenle")

    // exp_1: 900 ₺ you paid with 2 others → 600 owed to you; exp_2: 360 ₺ someone else paid with 1 other → you owe 180.
    @Test
    fun balancesComeFromSampleExpensesAndLockMasksThem() {
        // The net is the 600 owed to you minus the 180 you owe, which gives 420.
        rule.onNodeWithText("420.00 ₺").assertExists()
        rule.onNodeWithText("600.00 ₺").assertExists()
        rule.onAllNodesWithText("180.00 ₺").assertCountEquals(2) // the card and the debt reminder
        // Hiding replaces each of the four amounts (420, 600 and both 180s) with the mask. No
        // unmasked ".00 ₺" text may remain anywhere on screen.
        rule.onNodeWithContentDescription("Bakiyeyi Gizle").performClick()
        rule.onAllNodesWithText("•••• ₺").assertCountEquals(4)
        rule.onAllNodesWithText(".00 ₺", substring = true).assertCountEquals(0)
        // The content description flips between the hide and show labels with the state, and
        // showing again restores the real figures.
        rule.onNodeWithContentDescription("Bakiyeyi Göster").performClick()
        rule.onAllNodesWithText("•••• ₺").assertCountEquals(0)
        rule.onNodeWithText("420.00 ₺").assertExists()
    }

    @Test
    fun seeAllOpensActivityTab() {
        rule.onNodeWithText("Tümünü Gör").performClick()
        // The activity tab is recognised by its pending-approvals heading. onLast takes the final
        // "Aktivite" node as the tab that must be selected.
        rule.waitUntilAtLeastOneExists(hasText("Onay Bekleyenler", substring = true), 5_000)
        rule.onAllNodesWithText("Aktivite").onLast().assertIsSelected()
    }

    @Test
    fun addExpenseActionOpensAddExpense() = tapAndSee("Harcama Ekle", "Yeni Harcama")

    @Test
    fun settleUpActionOpensSettleUp() = tapAndSee("Borç Öde", "Kime Ödeyeceksin?")

    // The sheet and its code follow the IBAN saved in the profile editor
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrActionShowsNameHandleAndIbanInItsCode() {
        // Saves a different IBAN through the profile editor first, so the QR sheet must read the
        // updated value rather than the sample one.
        tapAndSee("Selam, Emre 👋", "Profili Düzenle")
        rule.onNode(hasSetTextAction() and hasText("TR64 0006 2000 0000 1122 3344 55"))
            .performTextReplacement("TR12 0001 0000 0000 9999 8888 77")
        // Saving is a swipe-to-confirm control rather than a click. Waiting for the QR shortcut
        // confirms the editor has closed back to the dashboard.
        rule.onNodeWithText("Değişiklikleri Kaydetmek İçin Kaydırın ➔").performTouchInput { swipeRight() }
        rule.waitUntilAtLeastOneExists(hasText("TR Karekod"), 5_000)
        tapAndSee("TR Karekod", "TR Karekod ile Para Al")
        rule.onNodeWithText("Emre Aksoy").assertExists()
        rule.onNodeWithText("@emreaksoy").assertExists()
        rule.onNodeWithText("TR12 0001 0000 0000 9999 8888 77").assertExists()
        // The decoded code holds the full name and the IBAN on two lines; the handle shown on the
        // sheet is not part of it.
        assertEquals("Emre Aksoy\nTR12 0001 0000 0000 9999 8888 77", rule.qrCodeOnScreen("TR Karekod"))
    }

    @Test
    fun savingsReportCardOpensReport() = tapAndSee("Akıllı Hesaplaşma Raporu", "Akıllı Fitleşme Raporu")

    @Test
    fun requestSheetSendsChosenChipWithQuickAmounts() {
        tapAndSee("Para İste", "Talep Gönder")
        rule.onNodeWithText("Zeynep Kaya").performClick()
        // Quick-amount chips add to the field rather than replacing it, so 50 + 100 gives 150.
        rule.onNodeWithText("+50 ₺").performClick()
        rule.onNodeWithText("+100 ₺").performClick()
        amountField().assert(hasText("150"))
        rule.onNode(hasSetTextAction() and hasText("Not (isteğe bağlı)")).performTextReplacement("Kira")
        // Sending posts exactly one notification naming the contact, their tag, the amount and the
        // note. It also shows a toast with the contact's name and closes the sheet.
        rule.onNodeWithText("Talep Gönder").performClick()
        rule.waitForIdle()
        assertEquals(
            listOf("Para İsteği Gönderildi: Zeynep Kaya (Zeynep#3412) kişisinden 150 ₺ istendi. Not: Kira"),
            postedTexts(),
        )
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Zeynep Kaya"))
        rule.onNodeWithText("Talep Gönder").assertDoesNotExist()
    }

    @Test
    fun requestSheetSendsContactChosenInPicker() {
        tapAndSee("Para İste", "Talep Gönder")
        tapAndSee("Rehberden seç", "Kişi Seç")
        rule.onNode(hasScrollToNodeAction() and hasAnyAncestor(hasAnyDescendant(hasText("Kişi Seç"))))
            .performScrollToNode(hasText("Burak Öztürk"))
        rule.onNodeWithText("Burak Öztürk").performClick()
        rule.onNodeWithText("Onayla (1)").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Kişi Seç").assertDoesNotExist()
        rule.onNodeWithText("Burak Öztürk").assertExists() // now a chip of the request sheet
        amountField().performTextReplacement("75")
        rule.onNodeWithText("Talep Gönder").performClick()
        rule.waitForIdle()
        assertEquals(
            listOf("Para İsteği Gönderildi: Burak Öztürk (Burak#6108) kişisinden 75 ₺ istendi."),
            postedTexts(),
        )
    }

    @Test
    fun requestSheetRefusesBlankOrZeroAmount() {
        tapAndSee("Para İste", "Talep Gönder")
        val send = rule.onNodeWithText("Talep Gönder")
        send.assertIsNotEnabled()
        // Each value must leave the button disabled: zero with and without a decimal comma, a
        // negative number, letters, and a lone space.
        for (bad in listOf("0", "0,00", "-5", "abc", " ")) {
            amountField().performTextReplacement(bad)
            send.assertIsNotEnabled()
        }
        // A decimal comma counts, for the send button and for the quick chips alike.
        amountField().performTextReplacement("12,5")
        send.assertIsEnabled()
        // A chip adds to the parsed value, 12.5 + 50 = 62.5, and rewrites the field with a dot and
        // two decimals.
        rule.onNodeWithText("+50 ₺").performClick()
        amountField().assert(hasText("62.50"))
        // Only the button state was checked and nothing was sent, so no notification may exist.
        assertTrue(postedTexts().isEmpty())
    }
}
