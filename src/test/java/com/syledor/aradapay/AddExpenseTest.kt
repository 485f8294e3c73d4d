/*
 * Exercises the add-expense screen opened from the dashboard. Amount chips, typed amounts, the
 * description and the participant picker together decide whether save is enabled, and a save
 * changes the dashboard totals. Nodes are found by text or by their set-text action, because the
 * form has two text fields and the picker adds a search field on top. Each test starts on the
 * empty form opened by the @Before step.
 */
package com.syledor.aradapay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Add expense: dashboard "Harcama Ekle", participants chosen in the contact picker. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AddExpenseTest {
    /**
     * A fresh MainActivity per test, so both tests start from the same dashboard totals.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun openAddExpense() {
        rule.loginToDashboard()
        rule.onNodeWithText("Harcama Ekle").performClick()
        // Waits for the form's title before any test acts on it.
        rule.waitUntilAtLeastOneExists(hasText("Yeni Harcama"), 5_000)
    }

    private fun save(): SemanticsNodeInteraction = rule.onNodeWithText("Harcamayı Kaydet")
    /**
     * The description field is told apart by its Açıklama label, which is part of the field's text
     * semantics.
     */
    private fun description(): SemanticsNodeInteraction = rule.onNode(hasSetTextAction() and hasText("Açıklama"))
    // With the picker closed the amount is the screen's only other text field
    private fun amount(): SemanticsNodeInteraction = rule.onNode(hasSetTextAction() and !hasText("Açıklama"))
    private fun tap(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }

    /** Opens the picker, picks the contact [name] found by each search [query], confirms. */
    private fun pick(vararg people: Pair<String, String>) {
        // Kişi Ekle may lie below the fold, hence the scroll.
        rule.onNodeWithText("Kişi Ekle").performScrollTo().performClick()
        rule.waitUntilAtLeastOneExists(hasText("Kişi Seç"), 5_000)
        people.forEach { (query, name) ->
            rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(query)
            // onLast selects the result row rather than a copy of the name already shown on the
            // form behind the picker.
            rule.onAllNodesWithText(name).onLast().performClick()
        }
        // The confirm label carries the selection count, so the tap also checks that every pick
        // registered.
        tap("Onayla (${people.size})")
    }

    // Dashboard before: net 420, receivable 600. 300 ₺ shared with two people: their shares are 200.
    @Test
    fun savingWithTwoParticipantsRaisesReceivableAndNetByTheirShares() {
        // 250 plus 50 makes the 300 checked below.
        tap("+250 ₺")
        tap("+50 ₺")
        amount().assert(hasText("300"))
        description().performTextReplacement("Pizza")
        // Contacts are found once by a name fragment and once by #9015.
        pick("zey" to "Zeynep Kaya", "#9015" to "Mert Demir")
        rule.onNodeWithText("Katılımcılar (2)").performScrollTo()
        rule.onNodeWithText("Zeynep Kaya").assertExists()
        rule.onNodeWithText("Mert Demir").assertExists()

        // A second tap while the screen leaves must neither save twice nor pop the dashboard
        rule.mainClock.autoAdvance = false
        save().performClick()
        rule.mainClock.advanceTimeByFrame()
        save().performClick()
        rule.mainClock.autoAdvance = true
        rule.waitUntilAtLeastOneExists(hasText("Harcama Ekle"), 5_000)
        // Net 420 + 200 = 620 and receivable 600 + 200 = 800. The old 420.00 must appear nowhere.
        rule.onNodeWithText("620.00 ₺").assertExists()
        rule.onAllNodesWithText("800.00 ₺").onLast().assertExists()
        rule.onAllNodesWithText("420.00 ₺").assertCountEquals(0)
    }

    @Test
    fun chipsAddUpAndEachRefusedInputKeepsSaveDisabled() {
        // Save starts disabled on the empty form.
        save().assertIsNotEnabled()
        listOf("+50 ₺", "+100 ₺", "+250 ₺", "+500 ₺").forEach { tap(it) }
        // 50 + 100 + 250 + 500 = 900.
        amount().assert(hasText("900"))
        // A typed decimal comma counts
        amount().performTextReplacement("12,5")
        tap("+50 ₺")
        // 12.5 + 50 = 62.50. The comma is read as a decimal point, and the sum is shown with a dot
        // and two decimals.
        amount().assert(hasText("62.50"))

        description().performTextReplacement("Kahve")
        save().assertIsNotEnabled() // nobody to share with
        pick("Ahmet" to "Ahmet Yılmaz")
        save().assertIsEnabled()
        // Zero in either form, a negative, letters and an empty field each disable save.
        for (bad in listOf("0", "0,00", "-5", "abc", "")) {
            amount().performTextReplacement(bad)
            save().assertIsNotEnabled()
        }
        amount().performTextReplacement("45")
        save().assertIsEnabled()
        // A description of only spaces counts as empty.
        description().performTextReplacement("   ")
        save().assertIsNotEnabled()
        description().performTextReplacement("Kahve")
        save().assertIsEnabled()

        // Tapping the participant's chip reopens the picker; deselecting them disables save again
        tap("Ahmet Yılmaz")
        rule.waitUntilAtLeastOneExists(hasText("Onayla (1)"), 5_000)
        // onLast picks the picker's row, not the chip on the form, and the tap deselects it.
        rule.onAllNodesWithText("Ahmet Yılmaz").onLast().performClick()
        tap("Onayla (0)")
        rule.onNodeWithText("Katılımcılar (0)").assertExists()
        save().assertIsNotEnabled()
    }
}
