package com.syledor.aradapay

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The intent names MainActivity explicitly, so the test checks how the activity handles the
     * link data, not how Android resolves the intent.
     */
    private fun open(uri: String): ActivityScenario<MainActivity> =
        ActivityScenario.launch(
            Intent(Intent.ACTION_VIEW, Uri.parse(uri), ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        )

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun dashboardLinkOpensDashboard() {
        open("aradapay://dashboard").use {
            rule.waitUntilAtLeastOneExists(hasText("Harcama Ekle"), 5_000)
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun savingsReportLinkOpensReport() {
        open("aradapay://savings_report").use {
            rule.waitUntilAtLeastOneExists(hasText("Akıllı Fitleşme Raporu"), 5_000)
        }
    }
}
