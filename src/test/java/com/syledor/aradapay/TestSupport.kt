package com.syledor.aradapay

import android.hardware.biometrics.BiometricManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.TestRule
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

typealias AppRule = AndroidComposeTestRule<out TestRule, out ComponentActivity>

/** The device has no fingerprint: "Giriş Yap" falls back to the PIN pad. */
fun noBiometrics() {
    val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
}

/** Logs in as the returning user with a full PIN and waits for the dashboard. */
@OptIn(ExperimentalTestApi::class)
fun AppRule.loginToDashboard() {
    noBiometrics()
    onNodeWithText("Giriş Yap").performClick()
    waitUntilAtLeastOneExists(hasText("PIN kodunu gir"), 5_000)
    repeat(6) { onNodeWithText("1").performClick() }
    mainClock.advanceTimeBy(1_000)
    waitUntilAtLeastOneExists(hasText("Harcama Ekle"), 5_000)
}

/** Opens a bottom tab by its label (the last node with that text is the tab's). */
fun AppRule.openTab(label: String) {
    onAllNodesWithText(label).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
    waitForIdle()
}
