/*
 * Helpers used by the Compose tests under Robolectric: they turn off biometrics, log in, switch
 * tabs, unwrap chooser intents, read FileProvider URIs and pull QR codes and PDF page images out
 * of rendered output. The extension functions take AppRule, so any compose rule on a
 * ComponentActivity can use them. loginToDashboard calls noBiometrics itself, so tests that log in
 * through it always reach the PIN pad.
 */
package com.syledor.aradapay

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/**
 * The out projections let a rule for any ComponentActivity subclass, such as MainActivity, be
 * passed in.
 */
typealias AppRule = AndroidComposeTestRule<out TestRule, out ComponentActivity>

/** The device has no fingerprint: "Giriş Yap" falls back to the PIN pad. */
fun noBiometrics() {
    val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    // Sets the shadow of the application context's BiometricManager, which holds for the rest of
    // the test.
    Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
}

/** Logs in as the returning user with a full PIN and waits for the dashboard. */
@OptIn(ExperimentalTestApi::class)
fun AppRule.loginToDashboard() {
    noBiometrics()
    onNodeWithText("Giriş Yap").performClick()
    waitUntilAtLeastOneExists(hasText("PIN kodunu gir"), 5_000)
    // Six presses complete the PIN; fewer leave the pad up.
    repeat(6) { onNodeWithText("1").performClick() }
    // Advances the virtual clock past the login loading step.
    mainClock.advanceTimeBy(1_000)
    waitUntilAtLeastOneExists(hasText("Harcama Ekle"), 5_000)
}

/** Opens a bottom tab by its label (the last node with that text is the tab's). */
fun AppRule.openTab(label: String) {
    // size - 1 indexes the last match; with no match the index is -1 and the click fails.
    onAllNodesWithText(label).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
    waitForIdle()
}

/** The next started chooser's inner intent, after checking the chooser wraps [action]. */
fun nextChooserTarget(action: String): Intent {
    // nextStartedActivity removes and returns the oldest recorded start, so each call consumes one
    // intent.
    val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertNotNull("no activity started", started)
    assertEquals(Intent.ACTION_CHOOSER, started.action)
    // The chooser carries the real intent in EXTRA_INTENT; this typed overload of
    // getParcelableExtra needs API 33.
    val inner = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    assertEquals(action, inner.action)
    return inner
}

/**
 * FileProvider caches each authority's roots in a static map, which outlives a test's data folder
 * under Robolectric (robolectric#8773): a test that opens a receipt PDF clears it first.
 */
fun forgetFileProviderRoots() {
    // Reflection opens the private static cache field and clears the entries of every authority.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
}

// Left open: closing a provider stream under Robolectric needs --add-opens java.base/java.io.
fun readUri(uri: Uri): ByteArray =
    ApplicationProvider.getApplicationContext<android.content.Context>()
        .contentResolver.openInputStream(uri)!!.readBytes()

/** Reads a QR code from pixels with zxing's reader (needs GraphicsMode NATIVE to have pixels). */
fun decodeQr(bitmap: Bitmap): String {
    // One ARGB int per pixel, row by row with a stride equal to the width.
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    // HybridBinarizer turns the luminance into black and white; decode throws if it finds no QR
    // code.
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
}

/** Draws the window holding the node described as [description] and decodes the QR code in its bounds. */
fun AppRule.qrCodeOnScreen(description: String): String {
    val node = onNodeWithContentDescription(description).fetchSemanticsNode()
    // The node's root is the Compose view of its window, so drawing it captures the whole window.
    val view = (node.root as ViewRootForTest).view
    val window = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(window))
    val b = node.boundsInRoot
    // Crops to the node's bounds in root coordinates, truncated to whole pixels.
    return decodeQr(Bitmap.createBitmap(window, b.left.toInt(), b.top.toInt(), b.width.toInt(), b.height.toInt()))
}

/** The page image of a receipt PDF: the JPEG stream that PdfReceiptGenerator embeds. */
fun pdfPageImage(pdf: ByteArray): Bitmap {
    // ISO_8859_1 maps each byte to one char, so string indexes equal byte offsets.
    val text = String(pdf, Charsets.ISO_8859_1)
    // Finds the first stream keyword after the DCTDecode filter; the image data starts just past
    // its newline.
    val start = text.indexOf("stream\n", text.indexOf("/DCTDecode")) + "stream\n".length
    // The length runs up to the newline before endstream.
    return BitmapFactory.decodeByteArray(pdf, start, text.indexOf("\nendstream", start) - start)
}
