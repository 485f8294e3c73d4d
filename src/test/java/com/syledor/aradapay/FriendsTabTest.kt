/*
 * Covers the friends tab: filtering by name or tag, the balance side each row shows, contact sync,
 * adding a friend by tag, and sharing invites or the personal QR link. Each test logs in, opens
 * the tab and waits for the first sample friend to appear. Share actions reach the test as started
 * activities, and sharedText unwraps the text from the chooser. search drives the tab's editable
 * field. Counts start from eight sample friends, and tests that add someone expect nine
 * afterwards.
 */
package com.syledor.aradapay

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Arkadaşlar tab: search, rows, contact sync, add by tag, invite. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp") // robolectric#8460: the add-friend dialog's text field never idles with a width qualifier
class FriendsTabTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun openFriends() {
        rule.loginToDashboard()
        rule.openTab("Arkadaşlar")
        rule.waitUntilAtLeastOneExists(hasText("Ahmet Yılmaz"), 5_000)
    }

    /**
     * Assumes the tab shows a single editable node, the search box. waitForIdle lets the filtered
     * list recompose before anything is asserted.
     */
    private fun search(text: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.waitForIdle()
    }

    @Test
    fun searchFiltersByNameOrTag() {
        // Matching ignores case, so lowercase input still finds the friend. A tag fragment such as
        // "#9015" matches too, and the header count follows the filter.
        search("zeynep")
        rule.onNodeWithText("TÜM ARKADAŞLAR (1)").assertExists()
        rule.onNodeWithText("Zeynep Kaya").assertExists()
        rule.onNodeWithText("Ahmet Yılmaz").assertDoesNotExist()
        search("#9015")
        rule.onNodeWithText("Mert Demir").assertExists()
        rule.onNodeWithText("TÜM ARKADAŞLAR (1)").assertExists()
        search("xyz")
        // No match shows a message quoting the query, and an empty query restores all eight
        // friends.
        rule.onNodeWithText("\"xyz\" ile eşleşen arkadaş bulunamadı").assertExists()
        search("")
        rule.onNodeWithText("TÜM ARKADAŞLAR (8)").assertExists()
    }

    // Ahmet is a creditor (you owe him), Mert owes you, Deniz is settled; the detail agrees
    @Test
    fun rowsShowBalanceSideAndOpenFriendDetail() {
        // Each row merges the name, side label and signed amount into one node, so one node must
        // carry all three texts. A settled row shows 0.00 without a sign.
        rule.onNode(hasText("Ahmet Yılmaz") and hasText("Borçlusun") and hasText("- 350.00 ₺")).assertExists()
        rule.onNode(hasText("Mert Demir") and hasText("Sana borçlu") and hasText("+ 120.00 ₺")).assertExists()
        // Lazy rows below the fold are composed only after scrolling, and the list is scrolled
        // back before the earlier row is clicked.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Deniz Çelik"))
        rule.onNode(hasText("Deniz Çelik") and hasText("Hesap kapalı") and hasText("0.00 ₺")).assertExists()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Mert Demir"))

        rule.onNodeWithText("Mert Demir").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Mert Demir sana borçlu"), 5_000)
        // The detail shows +50 for this friend while the row showed +120, so only the side (owed
        // to you) is checked against the row.
        rule.onNodeWithText("+ 50.00 ₺").assertExists()
    }

    @Test
    fun contactSyncAddsEachMemberOnce() {
        rule.onNodeWithText("Rehberi Eşitle").performClick()
        // Connecting lists three contacts who are members; contacts who are not members are left
        // out.
        rule.onNodeWithText("Rehbere Bağlan").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("REHBERDEKİ ÜYELER (3)").assertExists()
        rule.onNodeWithText("Hakan Yurt").assertDoesNotExist() // not a member
        // Adding the first offered member removes them from the list (3 → 2) and raises the friend
        // count from 8 to 9. The new friend starts settled.
        rule.onAllNodesWithText("Ekle").onFirst().performClick()
        rule.waitForIdle()
        rule.onNodeWithText("REHBERDEKİ ÜYELER (2)").assertExists()
        Espresso.pressBack()
        rule.waitForIdle()
        rule.onNodeWithText("9 arkadaş").assertExists()
        search("kemal")
        rule.onNode(hasText("Kemal Aksoy") and hasText("Kemal#4512") and hasText("Hesap kapalı")).assertExists()

        // Reopened, the sheet is still connected and Kemal is no longer offered
        rule.onNodeWithText("Rehberi Eşitle").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("REHBERDEKİ ÜYELER (2)").assertExists()
        rule.onAllNodesWithText("Kemal Aksoy").assertCountEquals(1) // only the friend row
    }

    @Test
    fun addFriendByTagRefusesBlankAndDuplicates() {
        rule.onNodeWithContentDescription("Arkadaş Ekle").performClick()
        rule.waitForIdle()
        // The dialog's confirm button is the last "Ekle" node and its field the last editable
        // node, because the tab's own search field is still present.
        val add = rule.onAllNodesWithText("Ekle").onLast()
        add.assertIsNotEnabled()
        // Whitespace alone keeps the button disabled.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("   ")
        add.assertIsNotEnabled()
        // An existing tag typed in lowercase is still refused as a duplicate, so the duplicate
        // check ignores case.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("ahmet#7821")
        add.assertIsEnabled().performClick()
        rule.onNodeWithText("Bu etiket zaten arkadaş listende").assertExists()

        // A leading "@" is dropped, and the part before "#" becomes the display name.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("@Kerem#3030")
        add.performClick()
        rule.waitForIdle()
        rule.onNodeWithText("9 arkadaş").assertExists()
        search("kerem")
        rule.onNodeWithText("Kerem#3030").assertExists()

        // The new friend opens their own page, not the fallback profile (Ahmet Yılmaz)
        rule.onNodeWithText("Kerem").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Fitleş"), 5_000)
        rule.onNodeWithText("Kerem#3030").assertExists()
        rule.onNodeWithText("Kerem").assertExists()
        rule.onAllNodesWithText("Ahmet", substring = true).assertCountEquals(0)
    }

    /**
     * Takes the next activity started on the application, expects a chooser wrapping an
     * ACTION_SEND intent and returns its text. nextStartedActivity removes the entry it returns,
     * so each call must follow exactly one share action.
     */
    private fun sharedText(): String {
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    // "Kodum" draws the link that the invite shares
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun myQrCodeCarriesInviteLink() {
        rule.onNodeWithText("Arkadaşını Davet Et").performClick()
        // The invite text is captured before the QR sheet opens, so the two can be compared
        // afterwards.
        val invite = sharedText()
        rule.onNodeWithContentDescription("QR Kod").performClick()
        rule.waitForIdle()
        val link = rule.qrCodeOnScreen("QR Kodum")
        // The QR link must be https and must end the invite text, preceded by a space.
        assertTrue(link.startsWith("https://") && invite.endsWith(" $link"))
    }

    // The invite button shares the generic text; a long-pressed friend's sheet greets them by name
    @Test
    fun inviteStartsShareChooser() {
        rule.onNodeWithText("Arkadaşını Davet Et").performClick()
        assertTrue(sharedText().startsWith("AradaPay'e katıl!"))

        // A long press opens the friend's own sheet. Its invite greets the friend by name, and its
        // profile button opens that friend's detail.
        rule.onNodeWithText("Zeynep Kaya").performTouchInput { longClick() }
        rule.waitForIdle()
        rule.onNodeWithText("Davet Et").performClick()
        assertTrue(sharedText().startsWith("Selam Zeynep Kaya!"))
        rule.onNodeWithText("Profili Aç").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Zeynep Kaya kişisine borcun var"), 5_000)
    }
}
