/*
 * Before each test, logs in and opens the profile editor from the dashboard greeting. Saving is a
 * swipe on a slide control whose label depends on the form's state, so slide finds the control by
 * its current label. The tests check that a save carries the avatar, the trimmed name and the IBAN
 * back to the dashboard header, and that the editor reopens with them. With a blank name the slide
 * shows another label, and swiping it leaves the editor open.
 */
package com.syledor.aradapay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** EditProfileScreen, opened from the dashboard header; saving updates the dashboard. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The slide's label while the form can be saved; with a blank name it reads differently.
     */
    private val saveLabel = "Değişiklikleri Kaydetmek İçin Kaydırın ➔"

    @Before
    fun openProfile() {
        rule.loginToDashboard()
        rule.onNodeWithText("Selam, Emre 👋").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Profili Düzenle"), 5_000)
    }

    /**
     * Finds a field by its current content, so after a replacement it must be looked up by the new
     * value.
     */
    private fun field(value: String) = rule.onNode(hasSetTextAction() and hasText(value))

    private fun slide(label: String) {
        // swipeRight drags across the whole node, far enough to complete the slide.
        rule.onNodeWithText(label).performTouchInput { swipeRight() }
        rule.waitForIdle()
    }

    @Test
    fun avatarNameAndIbanSavedBySlideShowOnDashboard() {
        rule.onNodeWithText("🚀").performClick()
        rule.onAllNodesWithText("🚀").assertCountEquals(2) // the tile and the preview
        // The padded name is trimmed on save; the greeting then uses its first word, and the
        // handle uses the lowercased words joined.
        field("Emre Aksoy").performTextReplacement("  Deniz Kaya ")
        field("TR64 0006 2000 0000 1122 3344 55").performTextReplacement("TR12 0001 0000 0000 9999 8888 77")
        slide(saveLabel)

        rule.waitUntilAtLeastOneExists(hasText("Selam, Deniz 👋"), 5_000)
        // Robolectric records the text of the last toast shown.
        assertEquals("Profil Güncellendi ✓", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("@denizkaya • AradaPay").assertExists()
        rule.onNodeWithText("🚀").assertExists()

        // Reopened, the editor starts from the saved (trimmed) values
        rule.onNodeWithText("Selam, Deniz 👋").performClick()
        rule.waitUntilAtLeastOneExists(hasText("Profili Düzenle"), 5_000)
        field("Deniz Kaya").assertExists()
        field("TR12 0001 0000 0000 9999 8888 77").assertExists()
    }

    @Test
    fun blankNameDisablesSlideAndInitialAvatarIsSaved() {
        // A name made only of spaces counts as blank.
        field("Emre Aksoy").performTextReplacement("   ")
        // Found by its blank-name label; swiping must leave the editor open and show no toast.
        slide("Önce Adınızı Giriniz")
        rule.onNodeWithText("Profili Düzenle").assertExists()
        rule.onNodeWithText("Profil Güncellendi ✓").assertDoesNotExist()

        // The field now holds three spaces, so it is found by that value.
        field("   ").performTextReplacement("zehra")
        rule.onNodeWithText("Z").performClick() // the initial tile; the preview still shows ⚡ until then
        rule.onAllNodesWithText("Z").assertCountEquals(2)
        rule.onNodeWithText("⚡").assertExists() // only the preset tile
        slide(saveLabel)

        rule.waitUntilAtLeastOneExists(hasText("Selam, zehra 👋"), 5_000)
        // The initial is uppercase even though the name was typed in lowercase.
        rule.onNodeWithText("Z").assertExists() // the dashboard avatar falls back to the initial
        rule.onNodeWithText("⚡").assertDoesNotExist()
    }
}
