/*
 * Launches MainActivity and checks through the semantics tree that the login screen's Giriş Yap
 * text is on screen. A depth-first walk gathers and prints every text. writeScreenshot then
 * renders the decor view into a PNG, which has real pixels because native graphics are on. The
 * file name comes from the shot system property and falls back to start.
 */
package com.syledor.aradapay

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user would: MainActivity opens on the login screen. Prints the texts on
 * screen and writes a screenshot to screenshots/start.png (`-Dshot=name` picks another name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsLogin() {
        // Lets the first composition settle before the tree is read.
        rule.waitForIdle()
        val texts = mutableListOf<String>()
        // The unmerged tree keeps each Text as its own node, so no label is hidden inside a merged
        // parent.
        collectTexts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode(), texts)
        println("On screen: " + texts.joinToString(" | "))
        assertTrue(texts.any { it.contains("Giriş Yap") })
        writeScreenshot(rule.activity, System.getProperty("shot") ?: "start")
    }

    /**
     * Visits a parent before its children, so texts come out in tree order.
     */
    private fun collectTexts(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { collectTexts(it, out) }
    }
}

/** Draws the activity's window into screenshots/NAME.png. */
fun writeScreenshot(activity: android.app.Activity, name: String) {
    val view = activity.window.decorView
    // The bitmap is sized from the laid-out decor view; createBitmap throws if either side is
    // zero.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // The path is relative, so the file lands under the process's working directory.
    val file = File("screenshots/$name.png")
    file.parentFile?.mkdirs()
    // PNG is lossless, so the quality argument of 100 has no effect.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Screenshot: ${file.absolutePath}")
}
