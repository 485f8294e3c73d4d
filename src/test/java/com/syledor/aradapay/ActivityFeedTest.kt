/*
 * Drives the feed tab end to end in a Robolectric Compose test. Each test logs in, opens the tab
 * with feed(), then filters, taps, swipes and answers dialogs through small helpers that wait for
 * idle, so the next assertion sees the recomposed feed. Results are read from the screen and from
 * side channels: the latest toast, the notifications kept by Robolectric's NotificationManager
 * shadow, and the clipboard. Every test starts from the same seven items, so each removal shows as
 * a drop in the Tümü count. The last test skips the UI and calls the two debt payment action
 * classes directly.
 */
package com.syledor.aradapay

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payment
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import com.syledor.aradapay.presentation.activity.ActivityActionItem
import com.syledor.aradapay.presentation.activity.ActivityItemKind
import com.syledor.aradapay.presentation.activity.DebtPaymentConfirmAction
import com.syledor.aradapay.presentation.activity.FastDebtSettlementAction
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The Aktivite tab's jobs, each run as a user from the login screen. Native graphics measure text
 * for real, so the chip row's layout is the one a phone shows.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityFeedTest {
    /**
     * Launches MainActivity anew for each test, so every test sees the feed with its starting
     * counts.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Runs before each test and leaves it on the dashboard. Tests call feed() themselves, which
     * lets the data-lock test tap on the dashboard first.
     */
    @Before
    fun logIn() {
        rule.loginToDashboard()
    }

    /**
     * Waits up to five seconds for the Tümü chip. Substring matching is needed because the label
     * ends with a live count.
     */
    private fun feed() {
        rule.openTab("Aktivite")
        rule.waitUntilAtLeastOneExists(hasText("Tümü", substring = true), 5_000)
    }

    /** The chip row scrolls sideways: every chip can be brought on screen and tapped. */
    private fun chip(label: String) =
        rule.onNodeWithText(label, useUnmergedTree = true).performScrollTo().assertIsDisplayed().performClick()
            .also { rule.waitForIdle() }

    /**
     * Scrolls its target into view before clicking, for feed rows and their buttons that may lie
     * below the fold.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick().also { rule.waitForIdle() }

    /**
     * Clicks without scrolling. It is used for sheet content such as the IBAN text and the
     * full-amount button.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }

    /** Drags a sheet up to full height, so its slide button at the bottom is on screen. */
    private fun expandSheet(textInSheet: String) {
        // Swipes from the node's centre to 400 px above it.
        rule.onNodeWithText(textInSheet).performTouchInput { swipeUp(startY = centerY, endY = centerY - 400f) }
        rule.waitForIdle()
    }

    private fun slide(text: String) {
        // A right swipe across the node's bounds drives the slide-to-confirm buttons. The text
        // passed in is the button's current label.
        rule.onNodeWithText(text).performTouchInput { swipeRight() }
        rule.waitForIdle()
    }

    /**
     * Matches only text inside a dialog, because labels such as Reddet appear both on the feed row
     * and on the dialog button it opens.
     */
    private fun dialogButton(text: String) =
        rule.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick().also { rule.waitForIdle() }

    /**
     * Substring matching lets a short prefix such as Ev Kirası stand for the full title.
     */
    private fun gone(text: String) = rule.onAllNodesWithText(text, substring = true).assertCountEquals(0)

    @Test
    fun filterChipsShowCountsAndFilterTheFeed() {
        feed()
        // The four filter counts add up to the seven in Tümü: 2 + 3 + 1 + 1.
        listOf("Tümü (7)", "Akıllı Fitleşmeler (2)", "Onay Bekleyenler (3)", "Borçlarım (1)", "Alacaklarım (1)")
            .forEach { label ->
                // Each chip is reachable and its label reads whole, on one line
                val text = rule.onNodeWithText(label, useUnmergedTree = true).performScrollTo().assertIsDisplayed()
                val layout = mutableListOf<TextLayoutResult>()
                // Invoking the GetTextLayoutResult action fills the list with the label's layout.
                // A line count above one would mean the chip wraps.
                text.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
                // The label is the assertion message, so a failure names the chip that wrapped.
                assertEquals(label, 1, layout[0].lineCount)
            }
        // Each filter shows its own items and hides another group's: loops hide incoming shares,
        // the pending filter shows three but no rent debt, and debts hide credits.
        chip("Akıllı Fitleşmeler (2)")
        rule.onNodeWithText("3'lü Akıllı Çapraz Fitleşme Önerisi").assertExists()
        rule.onNodeWithText("4'lü Grup Fitleşme Döngüsü").assertExists()
        gone("Migros Sanal Market")
        chip("Onay Bekleyenler (3)")
        listOf("Migros Sanal Market", "Starbucks Coffee", "Taksi & Ulaşım").forEach { rule.onNodeWithText(it).assertExists() }
        gone("Ev Kirası")
        chip("Borçlarım (1)")
        rule.onNodeWithText("Ev Kirası & Aidat Payı").assertExists()
        gone("Konser Bileti")
    }

    @Test
    fun collectingTheOnlyCreditLeavesAnEmptyFilter() {
        feed()
        chip("Alacaklarım (1)")
        click("Tahsil Et")
        rule.onNodeWithText("Alacağı Tahsil Et").assertExists()
        // Cancelling the confirmation must leave the credit in place.
        dialogButton("Vazgeç")
        rule.onNodeWithText("Konser Bileti").assertExists()
        click("Tahsil Et")
        dialogButton("Tahsil Edildi")
        assertEquals("✅ 'Konser Bileti' alacağı tahsil edildi olarak kapatıldı.", ShadowToast.getTextOfLatestToast())
        // Collecting the only credit empties the selected filter, dropping its count to 0 and Tümü
        // from 7 to 6.
        rule.onNodeWithText("Bu filtrede aktivite yok").assertExists()
        rule.onNodeWithText("Alacaklarım (0)").assertExists()
        rule.onNodeWithText("Tümü (6)").performScrollTo().assertExists()
    }

    @Test
    fun approvingAnIncomingShareInTheSheetMakesItAnOpenDebt() {
        feed()
        click("Migros Sanal Market")
        expandSheet("Katılımcılar")
        // Before approval, the participant row shows the share as pending.
        rule.onNodeWithText("-225.00 ₺ (Beklemede)").assertExists()
        slide("Payı Onaylamak İçin Kaydırın ➔")
        assertEquals("✅ Harcama payı başarıyla onaylandı ve borcun tespit edildi!", ShadowToast.getTextOfLatestToast())
        gone("Katılımcılar")
        // Approval turns the 225.00 share into a debt line on the card. This moves one item from
        // pending (3 to 2) to debts (1 to 2), so two FAST buttons now exist.
        rule.onNodeWithText("Ahmet Yılmaz kişisine 225.00 ₺ tutarında kalan ödeme borcun ❗", substring = true).assertExists()
        rule.onNodeWithText("Onay Bekleyenler (2)").performScrollTo().assertExists()
        chip("Borçlarım (2)")
        rule.onNodeWithText("Migros Sanal Market").assertExists()
        rule.onAllNodesWithText("FAST ile Öde").assertCountEquals(2)
    }

    @Test
    fun rejectingAnIncomingShareByTheDialogRemovesIt() {
        feed()
        // Only one Reddet exists before the dialog opens, so onNodeWithText finds a single node.
        click("Reddet")
        rule.onNodeWithText("Harcama Payını Reddet").assertExists()
        rule.onNodeWithText("Ahmet Yılmaz tarafından paylaşılan 'Migros Sanal Market' için 225.00 ₺", substring = true).assertExists()
        dialogButton("Reddet")
        assertEquals("❌ 'Migros Sanal Market' reddedildi.", ShadowToast.getTextOfLatestToast())
        // Rejecting drops the item entirely: Tümü goes from 7 to 6 and pending from 3 to 2.
        gone("Migros Sanal Market")
        rule.onNodeWithText("Tümü (6)").assertExists()
        rule.onNodeWithText("Onay Bekleyenler (2)").performScrollTo().assertExists()
    }

    @Test
    fun outgoingRequestIsRemindedBySlideAndCancelledByDialog() {
        feed()
        // Several rows offer a reminder, and the substring match also catches longer labels, so
        // the first match is taken.
        rule.onAllNodesWithText("Hatırlat", substring = true)[0].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Zeynep Kaya kişisine anlık bildirim iletilir").assertExists()
        rule.onNodeWithText("120.00 ₺ • Yemek • Zeynep'in onayı bekleniyor").assertExists()
        slide("Hatırlatmayı Göndermek İçin Kaydırın ➔")
        assertEquals("Zeynep Kaya kişisine hatırlatma iletildi 🔔", ShadowToast.getTextOfLatestToast())
        // Robolectric's shadow keeps every posted notification, so a size of one shows the slide
        // posted exactly one system notification.
        val posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Hatırlatma İletildi 🔔", posted[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // A reminder removes nothing: the sheet closes and Tümü stays at 7.
        gone("Ödeme Hatırlatması Gönder")
        rule.onNodeWithText("Tümü (7)").assertExists()

        // The first İptal belongs to the Starbucks request. It is cancelled while the taxi request
        // remains.
        rule.onAllNodesWithText("İptal")[0].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Paylaşım Talebini İptal Et").assertExists()
        dialogButton("İptal Et")
        assertEquals("'Starbucks Coffee' paylaşım talebi iptal edildi.", ShadowToast.getTextOfLatestToast())
        gone("Starbucks Coffee")
        rule.onNodeWithText("Taksi & Ulaşım").assertExists()
        rule.onNodeWithText("Tümü (6)").assertExists()
    }

    @Test
    fun fastSheetCopiesIbanValidatesAmountAndPaysPartlyThenFully() {
        feed()
        chip("Borçlarım (1)")
        click("FAST ile Öde")
        expandSheet("FAST Borç Ödeme & Fitleşme")
        // Tapping the IBAN copies its exact text, spaces included, and confirms with a toast.
        tap("TR64 0006 2000 0000 7788 9911 22")
        val clipboard = ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSystemService(ClipboardManager::class.java)!!
        assertEquals("TR64 0006 2000 0000 7788 9911 22", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("IBAN panoya kopyalandı!", ShadowToast.getTextOfLatestToast())

        // Zero and more than the debt keep the slide locked: swiping pays nothing
        val field = rule.onNode(hasSetTextAction())
        // 450.02 is just over the 450.00 debt, and the empty string covers a cleared field. For
        // each, the slide keeps its locked label after a swipe.
        for (bad in listOf("0", "450.02", "")) {
            field.performTextReplacement(bad)
            slide("Önce Geçerli Bir Tutar Giriniz")
            rule.onNodeWithText("Önce Geçerli Bir Tutar Giriniz").assertExists()
        }
        // Tamamını Öde fills the field with the whole debt, written with two decimals.
        tap("Tamamını Öde")
        field.assert(hasText("450.00"))
        field.performTextReplacement("100")
        // Paying 100 of 450 leaves 350, which the card then shows; the debt filter still counts
        // the item.
        slide("FAST ile Anında Öde ve Fitleş ➔")
        rule.waitUntilAtLeastOneExists(hasText("Ahmet Yılmaz kişisine borç transferi ödendi"), 5_000)
        assertEquals("✅ Borç ödemesi yapıldı! Hesaplar dengelendi.", ShadowToast.getTextOfLatestToast())
        click("Kapat")
        rule.onNodeWithText("Ahmet Yılmaz kişisine 350.00 ₺ tutarında", substring = true).assertExists()
        rule.onNodeWithText("Borçlarım (1)").assertExists()

        click("FAST ile Öde")
        expandSheet("FAST Borç Ödeme & Fitleşme")
        // The sheet reopens with the remaining 350 as its target. The slide is then swiped without
        // typing, so the field starts filled with that remainder.
        rule.onNodeWithText("Ödenecek Tutar (Kalan: 350.00 ₺)").assertExists()
        slide("FAST ile Anında Öde ve Fitleş ➔")
        rule.waitUntilAtLeastOneExists(hasText("Ahmet Yılmaz kişisine borç transferi ödendi"), 5_000)
        click("Kapat")
        // Paying the rest closes the debt and empties the filter.
        rule.onNodeWithText("Bu filtrede aktivite yok").assertExists()
        rule.onNodeWithText("Borçlarım (0)").assertExists()
    }

    @Test
    fun approvingASmartLoopRemovesItAndShowsTheReceipt() {
        feed()
        click("3'lü Akıllı Çapraz Fitleşme Önerisi")
        expandSheet("Fitleşme Döngü Adımları")
        rule.onNodeWithText("Ahmet Yılmaz ➔ Burak Öztürk").assertExists()
        slide("Akıllı Çapraz Fitleşmeyi Onayla ➔")
        rule.waitUntilAtLeastOneExists(hasText("Döngüsel borç ve alacaklar zincirleme kapatıldı"), 5_000)
        // The receipt opens over the feed and still names the loop. The item disappears only after
        // Kapat.
        rule.onNodeWithText("3'lü Akıllı Çapraz Fitleşme Önerisi").assertExists()
        click("Kapat")
        gone("3'lü Akıllı Çapraz Fitleşme Önerisi")
        // Approval removes the loop, so the count drops from 2 to 1.
        rule.onNodeWithText("Akıllı Fitleşmeler (1)").assertExists()
    }

    @Test
    fun dataLockFromTheDashboardMasksEveryAmount() {
        // The lock is set on the dashboard before the feed opens, so masking must carry across
        // tabs.
        rule.onNodeWithContentDescription("Bakiyeyi Gizle").performClick()
        feed()
        rule.onNodeWithText("Ahmet Yılmaz kişisine •••• ₺ tutarında", substring = true).assertExists()
        // The list is lazy, so a row far down is reached through the list's scroll-to-index action
        // before it can be checked.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Caner Erkin kişisinden •••• ₺ tutarında", substring = true))
        // No unmasked amount from those two cards remains in the semantics tree.
        listOf("450.00", "320.00").forEach { gone(it) }
        rule.onAllNodesWithText("Hatırlat", substring = true)[0].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("•••• ₺ • Yemek • Zeynep'in onayı bekleniyor").assertExists()
        gone("120.00")
        slide("Hatırlatmayı Göndermek İçin Kaydırın ➔")
        click("4'lü Grup Fitleşme Döngüsü")
        expandSheet("Fitleşme Döngü Adımları")
        // All five amounts in the four-party loop's sheet are masked.
        rule.onAllNodesWithText("•••• ₺").assertCountEquals(5)
        gone("210.00")
    }

    @Test
    fun debtPaymentActionsKeepTheUnpaidRemainder() {
        // The two action classes of the FAST debt payment: a part paid leaves the rest, the rest closes it
        val receipt = mutableStateOf<AradaPayReceipt?>(null)
        val open = mutableStateOf<ActivityActionItem?>(null)
        // Both classes run the same scenario on a fresh one-item list holding a 450 debt.
        for (action in listOf("confirm", "settle")) {
            val list = mutableStateListOf(ActivityActionItem("d", "Kira", "DÜN", "14:20", "Kira", 450.0, ActivityItemKind.UNSETTLED_DEBT, Icons.Filled.Payment, "Ahmet", "Ahmet"))
            // Each call runs on the UI thread because the actions take the activity and change
            // Compose state. list[0] is read again, so the second call gets the updated item.
            for (amount in listOf(200.0, 250.0)) rule.runOnUiThread {
                if (action == "confirm") DebtPaymentConfirmAction(amount, list[0], list, rule.activity, receipt, open)()
                else FastDebtSettlementAction(amount, list[0], list, rule.activity, receipt, open)()
                // After 200 of 450, one item remains holding the 250 left. Paying that 250 then
                // removes it, which leaves the list empty.
                if (amount == 200.0) assertEquals(listOf(250.0), list.map { it.amount })
            }
            assertEquals(0, list.size)
        }
    }
}
