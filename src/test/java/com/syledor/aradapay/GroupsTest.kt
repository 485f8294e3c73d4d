/*
 * Checks the groups tab and group detail: card balances and summary totals, search by name or
 * category, the member and expense rows of a group, adding an expense from a group, and creating a
 * group. Each test calls openGroups itself, which logs in, opens the tab and waits for the four
 * sample groups. Cards are found as clickable nodes holding the group name, and member balances
 * through their sibling texts. Detail rows are found by scrolling the lazy list first. Adding an
 * expense or a group feeds back into the cards, member rows and totals, so those assertions follow
 * from each test's own steps.
 */
package com.syledor.aradapay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun openGroups() {
        rule.loginToDashboard()
        rule.openTab("Gruplar")
        // Waiting for the four-group header shows that the tab and its sample data are on screen.
        rule.waitUntilAtLeastOneExists(hasText("TÜM GRUPLAR (4)"), 5_000)
    }

    /**
     * Clickable composables merge their children's semantics, so one card node carries all its
     * texts and the chained assert(hasText) calls can check each of them.
     */
    private fun card(name: String) = rule.onNode(hasClickAction() and hasText(name))

    private fun openGroup(name: String) {
        card(name).performClick()
        // The detail screen is recognised by its title.
        rule.waitUntilAtLeastOneExists(hasText("Grup Detayı"), 5_000)
    }

    /** A member row's balance, next to the member's name and status. */
    private fun member(name: String, status: String, balance: String) = rule.onNode(
        hasText(balance) and hasAnySibling(hasText(name)) and hasAnySibling(hasText(status))
    )

    /** Scrolls the detail's lazy list to each text and checks it is there. */
    private fun seeInDetail(vararg texts: String) = texts.forEach {
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(it))
        rule.onNodeWithText(it).assertExists()
    }

    @Test
    fun groupCardsShowBalancesAndSummaryTotals() {
        openGroups()
        // Each card shows the member count and category, which side owes, and a signed amount. A
        // settled group writes zero with a comma and no sign.
        card("Kadıköy Evi").assert(hasText("4 Üye • Ev & Yaşam")).assert(hasText("sana borçlu")).assert(hasText("+ 350.00 ₺"))
        card("Bodrum Tatili 2026").assert(hasText("sen borçlusun")).assert(hasText("- 120.00 ₺"))
        card("Ofis Öğle Yemekleri").assert(hasText("fitleşildi")).assert(hasText("0,00 ₺"))
        // Receivables 350 + 250, payables 120, net 480
        rule.onNodeWithText("Gruplarda Toplam Alacağın").assertExists()
        rule.onNodeWithText("+ 480.00 ₺").assertExists()
        // Unlike the net above them, the two sub-totals drop the decimals.
        rule.onNodeWithText("+ 600 ₺").assertExists()
        rule.onNodeWithText("- 120 ₺").assertExists()
    }

    @Test
    fun searchFiltersByNameOrCategoryAndClears() {
        openGroups()
        val search = rule.onNode(hasSetTextAction())
        // Matching ignores case and also checks categories, so uppercase input finds a group by
        // its category rather than its name.
        search.performTextReplacement("SEYAHAT")
        rule.onNodeWithText("TÜM GRUPLAR (1)").assertExists()
        rule.onNodeWithText("Bodrum Tatili 2026").assertExists()
        rule.onNodeWithText("Kadıköy Evi").assertDoesNotExist()
        search.performTextReplacement("ofis")
        rule.onNodeWithText("Ofis Öğle Yemekleri").assertExists()
        rule.onNodeWithText("TÜM GRUPLAR (1)").assertExists()
        search.performTextReplacement("xyz")
        rule.onNodeWithText("TÜM GRUPLAR (0)").assertExists()
        // Clearing empties the field, restores all four groups and brings back the placeholder.
        rule.onNodeWithContentDescription("Temizle").performClick()
        rule.onNodeWithText("TÜM GRUPLAR (4)").assertExists()
        rule.onNodeWithText("Grup adı veya kategori ara...").assertExists()
    }

    @Test
    fun tappingGroupOpensDetailWithMembersAndExpensesThenBack() {
        openGroups()
        openGroup("Kadıköy Evi")
        rule.onNodeWithText("ÜYELER (4)").assertExists()
        // This group splits costs four ways: your 600 bill gives a share of 150, and another
        // member's 350 gives 87.50.
        member("Zeynep Kaya", "Gruba borçlu", "- 200.00 ₺").assertExists()
        member("Ahmet Yılmaz", "Gruptan alacaklı", "+ 100.00 ₺").assertExists()
        seeInDetail(
            "HARCAMALAR (4)",
            "Elektrik & Doğalgaz Faturası", "Sen ödedin • Toplam 600.00 ₺", "150.00 ₺",
            "Ahmet Yılmaz ödedi • Toplam 350.00 ₺", "87.50 ₺",
            "İnternet Faturası", "Fitleşildi",
        )
        rule.onNodeWithContentDescription("Geri Dön").performClick()
        rule.waitUntilAtLeastOneExists(hasText("TÜM GRUPLAR (4)"), 5_000)
        rule.onNodeWithText("Grup Detayı").assertDoesNotExist()
    }

    // 400 with Burak and Elif: your share is 133.33, so the others owe you 266.67 more (-120 → +146.67)
    @Test
    fun expenseAddedFromDetailGoesIntoTheGroup() {
        openGroups()
        openGroup("Bodrum Tatili 2026")
        rule.onNodeWithText("Harcama Ekle").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Yeni Harcama"), 5_000)
        // The amount field is the editable node not showing the description placeholder. The
        // amount must be typed before the description, while that placeholder still tells the two
        // fields apart.
        rule.onNode(hasSetTextAction() and !hasText("Açıklama")).performTextReplacement("400")
        rule.onNode(hasSetTextAction() and hasText("Açıklama")).performTextReplacement("Tekne Yakıtı")
        rule.onNodeWithText("Seyahat").performClick()
        rule.onNodeWithText("Kişi Ekle").performScrollTo().performClick()
        rule.waitUntilAtLeastOneExists(hasText("Kişi Seç"), 5_000)
        listOf("burak" to "Burak Öztürk", "elif" to "Elif Şahin").forEach { (query, name) ->
            rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(query)
            rule.onAllNodesWithText(name).onLast().performClick()
        }
        // The confirm button counts the people picked.
        rule.onNodeWithText("Onayla (2)").performClick()
        rule.onNodeWithText("Harcamayı Kaydet").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Grup Detayı"), 5_000)

        member("Sen (Mehmet)", "Gruptan alacaklı", "+ 146.67 ₺").assertExists()
        // The new share is 400 / 3 = 133.33, rounded to two decimals in the expense row.
        seeInDetail("HARCAMALAR (5)", "Tekne Yakıtı", "Sen ödedin • Toplam 400.00 ₺", "133.33 ₺")
        rule.onNodeWithContentDescription("Geri Dön").performClick()
        rule.waitUntilAtLeastOneExists(hasText("TÜM GRUPLAR (4)"), 5_000)
        card("Bodrum Tatili 2026").assert(hasText("sana borçlu")).assert(hasText("+ 146.67 ₺"))
        // Receivables 350 + 250 + 146.67, no payables left
        rule.onNodeWithText("+ 746.67 ₺").assertExists()
    }

    @Test
    fun createSheetRefusesBlankNameThenNewGroupOpensWithItsMembers() {
        openGroups()
        rule.onNodeWithText("+ Grup Ekle").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Yeni Grup Oluştur"), 5_000)
        // A blank or whitespace-only name adds nothing and keeps the sheet open
        rule.onNodeWithText("Oluştur").performClick()
        // A whitespace-only name is refused the same way as an empty one.
        rule.onNode(hasSetTextAction() and hasText("Grup Adı")).performTextReplacement("   ")
        rule.onNodeWithText("Oluştur").performClick()
        rule.onNodeWithText("Yeni Grup Oluştur").assertExists()
        rule.onNodeWithText("TÜM GRUPLAR (4)").assertExists()

        rule.onNode(hasSetTextAction() and hasText("Grup Adı")).performTextReplacement("Kamp Ekibi")
        // This chip sets the category that the card later shows as "Etkinlik".
        rule.onNodeWithText("🎉").performClick()
        // Member chips toggle: tapping a preselected friend removes them and tapping another adds
        // them. The count of three includes you, as the detail's member list confirms.
        rule.onNodeWithText("Ahmet Yılmaz").performClick() // preselected: dropped
        rule.onNodeWithText("Mert Demir").performClick()
        rule.onNodeWithText("Grup Üyelerini Seçin (3 Kişi)").assertExists()
        rule.onNodeWithText("Oluştur").performClick()
        // The sheet closing shows the group was saved, and a toast confirms it.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Yeni Grup Oluştur")).fetchSemanticsNodes().isEmpty() }
        assertEquals("Grup oluşturuldu", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("TÜM GRUPLAR (5)").assertExists()
        // A new group has no expenses, so its card shows zero in the comma form.
        card("Kamp Ekibi").assert(hasText("3 Üye • Etkinlik")).assert(hasText("0,00 ₺"))

        openGroup("Kamp Ekibi")
        rule.onNodeWithText("ÜYELER (3)").assertExists()
        // The detail lists you and the two chosen friends and shows the empty-expenses text.
        seeInDetail("Sen (Mehmet)", "Zeynep Kaya", "Mert Demir", "HARCAMALAR (0)", "Bu grupta henüz harcama yok")
        rule.onNodeWithText("Ahmet Yılmaz").assertDoesNotExist()
        rule.onNodeWithContentDescription("Geri Dön").performClick()
        rule.waitUntilAtLeastOneExists(hasText("TÜM GRUPLAR (5)"), 5_000)
    }
}
