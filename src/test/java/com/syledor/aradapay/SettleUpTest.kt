/*
 * Exercises the settle-up screen reached from the dashboard. Choosing a recipient preselects all
 * debts owed to them and fills the amount with their sum, and toggling a debt changes that sum. A
 * completed slide pays, opens a transfer receipt, posts a notification and closes the debts the
 * amount covers. assertAmount relies on the amount field being the only editable text on the
 * screen. Notification counts are taken before and after a payment, because the shadow
 * NotificationManager keeps every notification posted in the test.
 */
package com.syledor.aradapay

import android.app.NotificationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettleUpTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the notifications posted so far.
     */
    private val notifications
        get() = shadowOf(
            ApplicationProvider.getApplicationContext<android.content.Context>()
                .getSystemService(NotificationManager::class.java)
        ).allNotifications

    @OptIn(ExperimentalTestApi::class)
    private fun openSettleUp() {
        rule.loginToDashboard()
        rule.onNodeWithText("Borç Öde").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Kime Ödeyeceksin?"), 5_000)
    }

    private fun assertAmount(text: String) {
        // onNode fails if more than one text field exists, so this also checks the field is
        // unique; the amount shows two decimals.
        rule.onNode(hasSetTextAction()).assert(hasText(text))
    }

    /** Swipes the slide showing [label] across; afterwards it shows its result text. */
    private fun slide(label: String) {
        rule.onNodeWithText(label).performTouchInput { swipeRight() }
        rule.waitForIdle()
    }

    @Test
    fun choosingRecipientFillsAmountAndTogglingDebtsChangesIt() {
        openSettleUp()
        // Nobody chosen: the slide asks for a person and does not move
        slide("Kişi seçin")
        // The label is unchanged, so the slide did not complete.
        rule.onNodeWithText("Kişi seçin").assertExists()

        rule.onNodeWithText("Ahmet").performClick()
        rule.waitForIdle()
        // Both of the recipient's debts are preselected: 200 + 150 = 350.00.
        assertAmount("350.00")
        rule.onNodeWithText("2 borç seçildi", substring = true).assertExists()
        rule.onNodeWithText("Ahmet kişisine 350.00 ₺ öde ➔").assertExists()

        // Unticking this 150 debt leaves the other one: 350 − 150 = 200.00.
        rule.onNodeWithText("Migros Ortak Mutfak").performClick()
        rule.waitForIdle()
        assertAmount("200.00")
        rule.onNodeWithText("1 borç seçildi", substring = true).assertExists()

        // With no debt chosen the amount is zero and the slide stays put
        rule.onNodeWithText("3'lü Akşam Yemeği").performClick()
        rule.waitForIdle()
        assertAmount("0.00")
        // After the swipe the label still reads 0.00 and no receipt opens.
        slide("Ahmet kişisine 0.00 ₺ öde ➔")
        rule.onNodeWithText("Ahmet kişisine 0.00 ₺ öde ➔").assertExists()
        rule.onNodeWithText("FAST Transfer Dekontu").assertDoesNotExist()

        // Choosing another person selects all of theirs
        rule.onNodeWithText("Zeynep").performClick()
        rule.waitForIdle()
        // 180.00 is the sum of that person's debts in the sample data.
        assertAmount("180.00")
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun payingBySlideClosesCoveredDebtsOpensReceiptAndNotifies() {
        openSettleUp()
        rule.onNodeWithText("Ahmet").performClick()
        rule.waitForIdle()
        // 250 of the 350 chosen: the 200 debt closes, the 150 one keeps 100
        rule.onNode(hasSetTextAction()).performTextReplacement("250")
        // Taken just before paying, so the check does not depend on earlier notifications.
        val before = notifications.size

        slide("Ahmet kişisine 250.00 ₺ öde ➔")
        rule.waitUntilAtLeastOneExists(hasText("FAST Transfer Dekontu"), 5_000)
        rule.onNodeWithText("250.00 ₺").assertExists()
        rule.onNodeWithText("Ahmet Yılmaz").assertExists()
        // The receipt names the debt that the 250 closed in full.
        rule.onNodeWithText("Kapatılan borçlar: 3'lü Akşam Yemeği").assertExists()
        assertEquals(before + 1, notifications.size)
        // The notification text carries the full name and the amount paid.
        assertEquals("Ahmet Yılmaz kişisine 250.00 ₺ ödendi.", shadowOf(notifications.last()).contentText)

        rule.onNodeWithText("Kapat").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("3'lü Akşam Yemeği").assertDoesNotExist()
        rule.onNodeWithText("Migros Ortak Mutfak").assertExists()
        // 250 − 200 = 50 goes to the 150 debt, leaving 100, which is also the new net.
        rule.onNodeWithText("-100.00 ₺").assertExists()
        rule.onNodeWithText("Net: 100.00 ₺").assertExists()
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun personAddedThroughPickerCanBePaidATypedAmount() {
        openSettleUp()
        rule.onNodeWithContentDescription("Kişi Ekle").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Mert Demir"), 5_000)
        // People already listed are not offered again
        rule.onNodeWithText("Ahmet Yılmaz").assertDoesNotExist()
        rule.onNodeWithText("Mert Demir").performClick()
        // The add button counts the people selected.
        rule.onNodeWithText("Ekle (1)").performClick()
        rule.waitForIdle()

        // The recipient chips scroll sideways; the node with a horizontal scroll range is that
        // row, and it is scrolled until the new person shows.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).performScrollToNode(hasText("Mert"))
        rule.onNodeWithText("Mert").performClick()
        rule.waitForIdle()
        assertAmount("0.00")
        // A person with no debts starts at 0.00, and the slide does not complete at that amount.
        rule.onNodeWithText("Mert Demir kişisine bekleyen borcun yok.").assertExists()
        slide("Mert kişisine 0.00 ₺ öde ➔")
        rule.onNodeWithText("FAST Transfer Dekontu").assertDoesNotExist()

        // A typed amount can be paid even when no debt is selected.
        rule.onNode(hasSetTextAction()).performTextReplacement("25")
        slide("Mert kişisine 25.00 ₺ öde ➔")
        rule.waitUntilAtLeastOneExists(hasText("FAST Transfer Dekontu"), 5_000)
        rule.onNodeWithText("25.00 ₺").assertExists()

        // A second payment to the same person gets a fresh slide
        rule.onNodeWithText("Kapat").performClick()
        rule.waitForIdle()
        // The recipient stays selected after the receipt closes, so only the amount is replaced.
        rule.onNode(hasSetTextAction()).performTextReplacement("10")
        slide("Mert kişisine 10.00 ₺ öde ➔")
        rule.waitUntilAtLeastOneExists(hasText("10.00 ₺"), 5_000)
    }
}
