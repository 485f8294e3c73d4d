/*
 * Logs in, then opens each bottom tab in turn and waits for a piece of that tab's sample content
 * before moving on; the last step returns to the dashboard.
 */
package com.syledor.aradapay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun loginReachesDashboardAndEveryTabOpens() {
        rule.loginToDashboard()
        rule.onNodeWithText("Borç Öde").assertExists()
        rule.openTab("Aktivite")
        // A substring match, since the heading's text is longer than this phrase.
        rule.waitUntilAtLeastOneExists(hasText("Onay Bekleyenler", substring = true), 5_000)
        rule.openTab("Gruplar")
        rule.waitUntilAtLeastOneExists(hasText("Kadıköy Evi"), 5_000)
        rule.openTab("Arkadaşlar")
        rule.waitUntilAtLeastOneExists(hasText("Zeynep Kaya"), 5_000)
        rule.openTab("Analiz")
        // The analytics tab is recognised by a friend listed on it, not by its title.
        rule.waitUntilAtLeastOneExists(hasText("Selin Aydın"), 5_000)
        rule.openTab("Ana Sayfa")
        rule.waitUntilAtLeastOneExists(hasText("Harcama Ekle"), 5_000)
    }
}
