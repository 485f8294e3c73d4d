/*
 * Drives the whole MainActivity under Robolectric through Compose test rules. It covers PIN login,
 * the biometric fallback, the five-step registration sheet and the input it refuses, the analytics
 * friend row and the savings report. Each test gets a fresh activity and acts only through visible
 * text, content descriptions and editable fields. Loading steps run on the rule's virtual clock,
 * so finishStep advances that clock instead of sleeping. The pass helpers must run in sheet order,
 * because each one ends by pressing the button that opens the next step.
 */
package com.syledor.aradapay

import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

/** Login (PIN, biometric fallback, register → onboarding), analytics → friend detail, savings report. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class LoginAndReportsTest {
    /**
     * A fresh MainActivity is launched for each test, and its mainClock is the one the helpers
     * advance by hand.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls the semantics tree for up to 5_000 ms until some node shows exactly this text. On
     * timeout it throws, so the test fails rather than going on.
     */
    private fun waitFor(text: String) = rule.waitUntilAtLeastOneExists(hasText(text), 5_000)
    /**
     * onNodeWithText fails when the text matches more than one node, so a label clicked here must
     * be unique on screen.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    /**
     * hasText on a text field matches its label or its current content, so after typing the field
     * can also be found by its new value, as the IBAN check in the profile editor does.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    /** Runs a loading step (400 ms in the app) to its end. */
    private fun finishStep() {
        // 1_000 ms is well past the step's length; this is virtual time, so no real time passes.
        rule.mainClock.advanceTimeBy(1_000)
        // Lets the recompositions started by the finished step settle before the next assertion.
        rule.waitForIdle()
    }

    /**
     * Each press of the key labelled 1 adds one digit; loginToDashboard shows that six make a full
     * PIN.
     */
    private fun pinDigits(count: Int) = repeat(count) { click("1") }

    @Test
    fun pinLogsInOnlyWhenFull() {
        // Without this, the login button would open the biometric prompt, as the next test shows.
        noBiometrics()
        click("Giriş Yap")
        waitFor("PIN kodunu gir")
        // With five digits the pad must still be up after the loading time has passed.
        pinDigits(5)
        finishStep()
        rule.onNodeWithText("PIN kodunu gir").assertExists()
        // Delete takes a digit back: one more press leaves the PIN at five digits.
        rule.onNodeWithContentDescription("Sil").performClick()
        // After the delete, 4 + 1 = 5 digits, so the pad stays.
        pinDigits(1)
        finishStep()
        rule.onNodeWithText("PIN kodunu gir").assertExists()
        // The sixth digit completes the PIN and the dashboard follows.
        pinDigits(1)
        finishStep()
        waitFor("Harcama Ekle")
        rule.onNodeWithText("Selam, Emre \uD83D\uDC4B").assertExists()
    }

    @Test
    fun biometricErrorFallsBackToPinPad() {
        // noBiometrics is not called, so biometrics stay available and the button starts a
        // BiometricPrompt.
        click("Giriş Yap")
        // Idling the main Looper runs the posted work that shows the prompt, so the shadow can see
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowBiometricPrompt.getCurrentPrompt() != null)
        rule.onNodeWithText("PIN kodunu gir").assertDoesNotExist()
        // A lockout error ends the session, and the app must react to this error callback by
        // showing the pad.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Kilitlendi")
        // The error callback is delivered on the main Looper, so it is idled again before waiting
        // for the pad.
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("PIN kodunu gir")
    }

    /**
     * Opens the registration flow from the welcome screen and waits for its first of five steps.
     */
    private fun openRegisterSheet() {
        click("Hesap Oluştur")
        click("Kayda Başla")
        waitFor("Adım 1 / 5")
    }

    private fun passName(name: String) {
        // performTextReplacement replaces the whole field content, so repeated calls never append.
        field("Ad Soyad").performTextReplacement(name)
        click("Devam")
    }

    private fun passEmail() {
        field("E-posta").performTextReplacement("ayse@ornek.com")
        click("Kod Gönder")
        finishStep()
        // The code field only exists once the send step has finished, which is why finishStep
        // comes first.
        field("E-posta Kodu").performTextReplacement("123456")
        click("Doğrula")
        finishStep()
        click("Devam")
    }

    private fun passPhone() {
        field("Telefon Numarası").performTextReplacement("5321234567")
        click("Kod Gönder")
        finishStep()
        field("SMS Kodu").performTextReplacement("654321")
        click("Doğrula")
        // Unlike the e-mail step, verifying the SMS code is followed only by waitForIdle, with no
        // clock advance.
        rule.waitForIdle()
        click("Devam")
    }

    @Test
    fun registerLeadsThroughOnboardingToDashboard() {
        openRegisterSheet()
        passName("Ayşe Demir")
        passEmail()
        passPhone()
        // A 26-character IBAN, the length the field is capped at.
        field("IBAN").performTextReplacement("TR330006100519786457841326")
        click("Devam")
        // Here the PIN goes into a text field rather than the keypad used at login.
        field("6 haneli PIN").performTextReplacement("246810")
        click("Kaydı Tamamla")
        finishStep()
        waitFor("Hoş geldin, Ayşe Demir!")
        // Scrolls first, since the start button can lie below the visible part of the onboarding
        // page.
        rule.onNodeWithText("Başlayalım").performScrollTo().performClick()
        waitFor("Harcama Ekle")
        rule.onNodeWithText("Selam, Ayşe \uD83D\uDC4B").assertExists()
        // The handle is the full name lowercased with the space removed, keeping the Turkish
        // letters.
        rule.onNodeWithText("@ayşedemir • AradaPay").assertExists()
        // The profile editor holds the IBAN given at sign-up
        click("Selam, Ayşe \uD83D\uDC4B")
        waitFor("Profili Düzenle")
        // Found by value: the field holds exactly the IBAN typed at sign-up.
        field("TR330006100519786457841326").assertExists()
        rule.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Harcama Ekle")
        // Back from the dashboard leaves the app; it never returns to onboarding.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun registerSheetRefusesBadInput() {
        openRegisterSheet()
        field("Ad Soyad").performTextReplacement("Ay")
        // Two characters are too short for a name, so the button stays disabled.
        rule.onNodeWithText("Devam").assertIsNotEnabled()
        passName("Ayşe Demir")
        // With no dot in the domain the address is refused and sending is disabled.
        field("E-posta").performTextReplacement("ayse@ornek")
        rule.onNodeWithText("Kod Gönder").assertIsNotEnabled()
        field("E-posta").performTextReplacement("ayse@ornek.com")
        click("Kod Gönder")
        // While the code is being sent, a spinner stands in for the button.
        rule.onNodeWithText("Kod Gönder").assertDoesNotExist()
        // The code field appears only after the send step ends.
        rule.onNodeWithText("E-posta Kodu").assertDoesNotExist()
        finishStep()
        // A five-digit code is refused; a seven-digit one is not taken into the field.
        field("E-posta Kodu").performTextReplacement("12345")
        click("Doğrula")
        finishStep()
        rule.onNodeWithText("E-posta doğrulandı ✓").assertDoesNotExist()
        field("E-posta Kodu").performTextReplacement("1234567")
        // The seven-digit replacement is rejected as a whole, so the field keeps the earlier 12345
        // rather than being cut to six digits.
        field("E-posta Kodu").assert(hasText("12345"))
        field("E-posta Kodu").performTextReplacement("123456")
        click("Doğrula")
        finishStep()
        click("Devam")
        // Six digits are too few for a phone number; the ten below are accepted.
        field("Telefon Numarası").performTextReplacement("532123")
        rule.onNodeWithText("Kod Gönder").assertIsNotEnabled()
        field("Telefon Numarası").performTextReplacement("5321234567")
        click("Kod Gönder")
        finishStep()
        field("SMS Kodu").performTextReplacement("65432")
        click("Doğrula")
        rule.waitForIdle()
        rule.onNodeWithText("Telefon doğrulandı ✓").assertDoesNotExist()
        field("SMS Kodu").performTextReplacement("654321")
        click("Doğrula")
        rule.waitForIdle()
        click("Devam")
        // The IBAN field keeps "TR" in front, in capitals, and holds at most 26 characters.
        field("IBAN").assert(hasText("TR"))
        field("IBAN").performTextReplacement("64 0006 2000 0000 1122 3344")
        // Spaces are stripped and TR is put in front: TR plus 22 digits is 24 characters, two
        // short of 26, so the button stays disabled.
        field("IBAN").assert(hasText("TR6400062000000011223344"))
        rule.onNodeWithText("Devam").assertIsNotEnabled()
        // Lowercase tr is capitalised and not doubled, and 26 characters enable the button.
        field("IBAN").performTextReplacement("tr640006200000001122334455")
        field("IBAN").assert(hasText("TR640006200000001122334455"))
        rule.onNodeWithText("Devam").assertIsEnabled()
        // Too many digits are cut at 26 characters; deleting into the prefix puts it back.
        field("IBAN").performTextReplacement("64000620000000112233445566")
        field("IBAN").assert(hasText("TR640006200000001122334455"))
        field("IBAN").performTextReplacement("T")
        field("IBAN").assert(hasText("TR"))
    }

    @Test
    fun analyticsFriendRowOpensThatFriend() {
        rule.loginToDashboard()
        rule.openTab("Analiz")
        waitFor("Harcama Analizi")
        // Totals of the sample data: spending by category, and what friends owe you and you owe them.
        rule.onNodeWithText("7270.00 ₺").assertExists()
        rule.onNodeWithText("+ 450.00 ₺").assertExists()
        rule.onNodeWithText("- 1075.00 ₺").assertExists()
        // Burak owes you, as on Arkadaşlar ("Sana borçlu + 230.00 ₺")
        rule.onNode(hasText("Burak Öztürk") and hasText("sana borçlu") and hasText("+ 230.00 ₺")).assertExists()
        rule.onNodeWithText("Burak Öztürk").performScrollTo().performClick()
        waitFor("Harcama & İşlem Geçmişi")
        // The friend's detail replaces analytics rather than sitting on top of it.
        rule.onNodeWithText("Harcama Analizi").assertDoesNotExist()
        rule.onNodeWithText("Burak Öztürk").assertExists()
        // System back returns to analytics, not to the dashboard.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Harcama Analizi")
        // The on-screen back arrow then leaves analytics for the dashboard.
        rule.onNodeWithContentDescription("Geri").performScrollTo().performClick()
        waitFor("Harcama Ekle")
    }

    @Test
    fun savingsReportOpensReceiptsAndHistory() {
        rule.loginToDashboard()
        // The report entry lies far down the dashboard; scrolling the scrollable container to it
        // first lets the click land.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Akıllı Hesaplaşma Raporu"))
        click("Akıllı Hesaplaşma Raporu")
        waitFor("Akıllı Fitleşme Raporu")
        // The summary adds up the three sample settlements.
        rule.onNodeWithText("58.50 ₺").assertExists()
        rule.onNodeWithText("9 adet").assertExists()
        rule.onNodeWithText("1650.00 ₺").assertExists()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Ev Arkadaşları Döngüsü"))
        click("Ev Arkadaşları Döngüsü")
        // The opened receipt is recognised by its reference text.
        waitFor("AP-SMART-2026-377514")
        rule.onNodeWithText("Kapat").performScrollTo().performClick()
        rule.waitForIdle()
        // Closing removes the receipt from the tree entirely.
        rule.onNodeWithText("AP-SMART-2026-377514").assertDoesNotExist()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Geçmişi Gör"))
        click("Geçmişi Gör")
        // The history button leads into the settle-up screen.
        waitFor("Kime Ödeyeceksin?")
        rule.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Geçmişi Gör")
        // Scrolls the report back up to its title before the back arrow is clicked.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Akıllı Fitleşme Raporu"))
        rule.onNodeWithContentDescription("Geri").performClick()
        waitFor("Harcama Ekle")
    }
}
