/*
 * Each test starts on the dashboard through the @Before login. tap clicks and then waits for idle,
 * so the next assertion sees the recomposed screen. search writes into the last editable field in
 * the tree, which these tests treat as the picker's search box.
 */
package com.syledor.aradapay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
import org.robolectric.shadows.ShadowToast

/**
 * Shared parts through the screens that use them: the contact picker, the slide to
 * confirm and the reminder notification. The slide's disabled state is covered by SettleUpTest
 * and ActivityFeedTest, the data lock by DashboardTest, the biometric fallback by
 * LoginAndReportsTest.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SharedPartsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun logIn() = rule.loginToDashboard()

    private fun tap(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }

    private fun search(query: String) {
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(query)
        rule.waitForIdle()
    }

    private fun slide(text: String) {
        rule.onNodeWithText(text).performTouchInput { swipeRight() }
        rule.waitForIdle()
    }

    @Test
    fun contactPickerSearchesSelectsDeselectsAndAddsATypedContact() {
        tap("Harcama Ekle")
        rule.onNodeWithText("Kişi Ekle").performScrollTo().performClick()
        // The header counts the members that match; with no query there are eight.
        rule.waitUntilAtLeastOneExists(hasText("ARADAPAY ÜYELERİ (8)"), 5_000)

        search("kaya") // by name, any case
        // Only one member matches kaya.
        rule.onNodeWithText("ARADAPAY ÜYELERİ (1)").assertExists()
        rule.onNodeWithText("Ahmet Yılmaz").assertDoesNotExist()
        tap("Zeynep Kaya")
        search("#9015") // by tag
        rule.onNodeWithText("ARADAPAY ÜYELERİ (1)").assertExists()
        tap("Mert Demir")
        // The confirm button counts the people selected across both searches.
        rule.onNodeWithText("Onayla (2)").assertExists()

        // Tapping a selected person's chip deselects them
        tap("Zeynep")
        // The chip shows the first name; the full-name row is hidden by the current #9015 search,
        // so no node with that text is left.
        rule.onNodeWithText("Zeynep").assertDoesNotExist()
        rule.onNodeWithText("Onayla (1)").assertExists()

        // Nobody matches: the typed name is offered, added in Turkish case and selected
        search("ilker")
        rule.onNodeWithText("ARADAPAY ÜYELERİ (0)").assertExists()
        // The offer quotes the typed query in curly quotes.
        tap("“ilker” kişisini ekle")
        // The new name is capitalised by Turkish rules, so i becomes İ, and tagged with the name,
        // # and four digits; the digits vary, hence the regex.
        assertTrue(ShadowToast.getTextOfLatestToast().matches(Regex("İlker \\(İlker#\\d{4}\\) eklendi ve seçildi! ✓")))
        // The typed contact joins the list, which now has nine members.
        rule.onNodeWithText("ARADAPAY ÜYELERİ (9)").assertExists()

        tap("Onayla (2)")
        rule.onNodeWithText("Kişi Seç").assertDoesNotExist()
        // Only the two selected people become participants.
        rule.onNodeWithText("Katılımcılar (2)").assertExists()
        rule.onNodeWithText("Mert Demir").assertExists()
        rule.onNodeWithText("İlker").assertExists()
        rule.onNodeWithText("Zeynep Kaya").assertDoesNotExist()

        // Reopened, the picker keeps the selection and the typed contact
        rule.onNodeWithText("Kişi Ekle").performScrollTo().performClick()
        rule.waitUntilAtLeastOneExists(hasText("ARADAPAY ÜYELERİ (9)"), 5_000)
        // The count of nine and the two selected show that both the typed contact and the
        // selection outlive closing the picker.
        rule.onNodeWithText("Onayla (2)").assertExists()
    }

    @Test
    fun slideConfirmsOnceAndKeepsItsCompletedText() {
        rule.openTab("Arkadaşlar")
        tap("Ahmet Yılmaz")
        rule.waitUntilAtLeastOneExists(hasText("3'lü Akşam Yemeği & Tatlı"), 5_000)
        tap("3'lü Akşam Yemeği & Tatlı")
        rule.onNodeWithText("Ödeme Hatırlatması Gönder 🔔").performScrollTo()
        slide("Ödeme Hatırlatması Gönder 🔔")
        rule.onNodeWithText("Hatırlatma İletildi ✓").assertExists()
        // One toast after the first swipe.
        assertEquals(1, ShadowToast.shownToastCount())
        slide("Hatırlatma İletildi ✓")
        rule.onNodeWithText("Hatırlatma İletildi ✓").assertExists()
        // A second swipe on the completed slide adds no toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
