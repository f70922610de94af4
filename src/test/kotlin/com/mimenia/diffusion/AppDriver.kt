package com.mimenia.diffusion

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import com.mimenia.diffusion.api.civitai.civitaiBaseUrl
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.ModelSiteStub
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command's host: launches the real MainActivity under Robolectric, with the stand-in
 * servers of stubs/ on loopback, and runs a person's commands from a script file or standard input
 * (`-`), printing what happens and saving screenshots as PNG files. Not a test: surefire's name
 * patterns leave it out; driver/run.sh runs it.
 *
 * Commands, one per line (# comments):
 *   type FIELD = TEXT   (FIELD: the field's label, text or test tag)  | clear FIELD
 *   click TEXT | clickdesc DESCRIPTION | back | wait MS | expect TEXT | shot NAME | tree | urls
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppDriver {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun field(name: String) =
        compose.onAllNodes(hasSetTextAction() and (hasText(name, substring = true) or hasTestTag(name)))[0]

    @Test
    fun run() {
        val image = ImageServerStub(System.getProperty("driver.imagePort", "7860").toInt(), stepMillis = 50).start()
        val site = ModelSiteStub(System.getProperty("driver.sitePort", "7861").toInt()).start()
        civitaiBaseUrl = site.url
        val script = System.getProperty("driver.script", "-")
        System.setProperty("screenshots.dir", System.getProperty("driver.out", "target/driver"))
        val urls = "image server: ${image.url}  model site: ${site.url}"
        println("driver> ready, $urls")
        val lines = if (script == "-") generateSequence(::readLine) else File(script).readLines().asSequence()
        try {
            lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
                val cmd = line.substringBefore(' ')
                val arg = line.substringAfter(' ', "")
                try {
                    when (cmd) {
                        "type" -> field(arg.substringBefore(" = ")).performTextInput(arg.substringAfter(" = "))
                        "clear" -> field(arg).performTextClearance()
                        "click" -> compose.onAllNodesWithText(arg)[0].performClick()
                        "clickdesc" -> compose.onAllNodesWithContentDescription(arg)[0].performClick()
                        "back" -> compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                        "wait" -> { compose.mainClock.advanceTimeBy(arg.toLong()); Thread.sleep(arg.toLong()) }
                        "expect" -> compose.waitUntil(10_000) {
                            compose.onAllNodesWithText(arg, substring = true).fetchSemanticsNodes().isNotEmpty()
                        }.also { compose.onAllNodesWithText(arg, substring = true)[0].assertIsDisplayed() }
                        "shot" -> Screenshots.save(arg)
                        "tree" -> println(compose.onRoot(useUnmergedTree = false).printToString())
                        "urls" -> println(urls)
                        else -> error("unknown command: $cmd")
                    }
                    compose.waitForIdle()
                    println("driver> ok: $line")
                } catch (e: Throwable) {
                    println("driver> FAILED: $line\n  ${e.toString().lines().first()}")
                    if (script != "-") throw e
                }
            }
        } finally {
            image.stop(); site.stop()
        }
    }
}

/** Runs [AppDriver] through JUnit outside Maven: driver/run.sh [script|-]. */
fun main(args: Array<String>) {
    System.setProperty("driver.script", args.firstOrNull() ?: "-")
    val result = JUnitCore.runClasses(AppDriver::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
