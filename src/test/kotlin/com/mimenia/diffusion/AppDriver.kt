package com.mimenia.diffusion

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipe
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import com.mimenia.diffusion.api.civitai.civitaiBaseUrl
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.ModelSiteStub
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.system.exitProcess

/**
 * The start command's host: launches the real MainActivity under Robolectric, with the stand-in
 * servers of stubs/ on loopback, and runs a person's commands from a script file or standard input
 * (`-`), printing what happens and saving screenshots as PNG files. Not a test: surefire's name
 * patterns leave it out; driver/run.sh runs it. The commands are listed in README.md.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppDriver {
    private val dispatcher = StandardTestDispatcher()

    /**
     * The composition's coroutines (rememberCoroutineScope) come back to the main thread after
     * withContext or a network call, as on Android; the rule's default, an unconfined dispatcher,
     * would go on running them on the IO thread, where a toast fails. See [ClockDispatcher].
     */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(ClockDispatcher(dispatcher))

    private lateinit var activity: ActivityController<MainActivity>

    /** How many of the toasts shown have been printed. */
    private var toastsPrinted = 0

    /** The toasts the app has shown since the last call (a screenshot does not hold them). */
    private fun printToasts() {
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        toasts.drop(toastsPrinted).forEach { println("driver> toast: ${ReflectionHelpers.getField<String>(shadowOf(it), "text")}") }
        toastsPrinted = toasts.size
    }

    /** The picker the app has started and nobody has answered yet. */
    private var picker: Intent? = null

    private fun launch(intent: Intent) {
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Lets [millis] pass a frame at a time, as the main thread goes on running: a coroutine whose IO or
     * network call ends meanwhile goes on at the next frame.
     */
    private fun pass(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            Thread.sleep(16)
            compose.mainClock.advanceTimeByFrame()
        }
    }

    /** "TEXT [N]": the text, and which of the nodes that match it (from 1; the first when no N is given). */
    private fun nth(arg: String): Pair<String, Int> =
        Regex("""^(.*?)\s*\[(\d+)]$""").find(arg)?.let { it.groupValues[1] to it.groupValues[2].toInt() - 1 } ?: (arg to 0)

    private fun node(arg: String, matcher: (String) -> SemanticsMatcher): SemanticsNodeInteraction =
        nth(arg).let { (text, index) -> compose.onAllNodes(matcher(text))[index] }

    private fun field(name: String) = node(name) { hasSetTextAction() and (hasText(it, substring = true) or hasTestTag(it)) }

    /** A node on the screen (a person cannot touch what is scrolled away: `scroll` first). */
    private fun text(arg: String) = node(arg) { hasText(it) }.assertIsDisplayed()

    private fun desc(arg: String) = node(arg) { hasContentDescription(it) }.assertIsDisplayed()

    /** Each window's root view with its compose root, bottom first. */
    private fun windows(): List<Pair<View, SemanticsNodeInteraction>> {
        val roots = compose.onAllNodes(isRoot())
        val nodes = roots.fetchSemanticsNodes()
        return Screenshots.rootViews().mapNotNull { view ->
            nodes.indexOfFirst { (it.root as? ViewRootForTest)?.view?.rootView === view }
                .takeIf { it >= 0 }?.let { view to roots[it] }
        }
    }

    /** Touch input at screenshot pixels ([points]: x, y pairs), given to the top window that holds the first point. */
    private fun touch(points: List<Float>, input: TouchInjectionScope.(List<Offset>) -> Unit) {
        val (view, root) = windows().lastOrNull { (view, _) ->
            val at = Screenshots.offset(view)
            points[0] - at[0] in 0f..view.width.toFloat() && points[1] - at[1] in 0f..view.height.toFloat()
        } ?: error("no window at ${points[0]}, ${points[1]}")
        val at = Screenshots.offset(view)
        val inWindow = root.fetchSemanticsNode().positionInWindow
        val offsets = points.chunked(2).map { (x, y) -> Offset(x - at[0] - inWindow.x, y - at[1] - inWindow.y) }
        root.performTouchInput { input(offsets) }
    }

    /** Brings the node whose text contains the text into view, in a scrolling column or a lazy list. */
    private fun scroll(arg: String) {
        val (text, index) = nth(arg)
        val matcher = hasText(text, substring = true)
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        if (compose.onAllNodes(matcher).fetchSemanticsNodes().size <= index) {
            lists.fetchSemanticsNodes().indices.firstOrNull { runCatching { lists[it].performScrollToNode(matcher) }.isSuccess }
        }
        compose.onAllNodes(matcher)[index].performScrollTo()
    }

    /** The back key, to the top window: it closes a dialog or a sheet before the activity sees it. */
    private fun back() {
        val top = Screenshots.rootViews().last()
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }

    /** Every window's semantics tree, with bounds in screenshot pixels. */
    private fun tree() = windows().forEachIndexed { i, (view, root) ->
        val at = Screenshots.offset(view)
        println("window $i at (${at[0]}, ${at[1]}), ${view.width}x${view.height}px:")
        println(Regex("""\(l=([-\d.]+), t=([-\d.]+), r=([-\d.]+), b=([-\d.]+)\)px""").replace(root.printToString()) { m ->
            val (l, t, r, b) = m.destructured
            "(l=${l.toFloat() + at[0]}, t=${t.toFloat() + at[1]}, r=${r.toFloat() + at[0]}, b=${b.toFloat() + at[1]})px"
        })
    }

    /**
     * Activities the app has started: MainActivity again (log out, a new task that clears the old one)
     * is followed; any other is a picker, which waits for `pick` or `pickcancel`.
     */
    private fun followStarted() {
        val started = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = started.nextStartedActivity ?: return
            if (intent.component?.className != MainActivity::class.java.name) {
                picker = intent
                println("driver> picker open: ${intent.action} ${intent.type ?: ""} ${intent.getStringExtra(Intent.EXTRA_TITLE) ?: ""}")
                continue
            }
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activity.pause().stop().destroy()
            launch(intent)
            println("driver> started ${intent.component?.shortClassName}")
        }
    }

    /**
     * Answers the open picker as Android's would: GetContent with a file's URI, GetMultipleContents
     * with each file's, OpenDocumentTree with the folder as a tree of [Documents], CreateDocument with
     * the file named, created anew (a folder takes the suggested name); with no paths, or for
     * `pickcancel`, cancelled.
     */
    private fun pick(paths: List<String>) {
        val intent = picker ?: error("no picker is open")
        picker = null
        val files = paths.map { File(it).absoluteFile }
        val result = when {
            files.isEmpty() -> null
            intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE ->
                Intent().setData(DocumentsContract.buildTreeDocumentUri(Documents.AUTHORITY, files[0].path))
            intent.action == Intent.ACTION_CREATE_DOCUMENT -> {
                val file = files[0].let { if (it.isDirectory) File(it, intent.getStringExtra(Intent.EXTRA_TITLE)!!) else it }
                file.delete() // a new document: what an earlier one of that name held is gone ("w" does not truncate)
                Intent().setData(DocumentsContract.buildDocumentUri(Documents.AUTHORITY, file.path))
            }
            else -> Intent().setData(Uri.fromFile(files[0])).apply {
                if (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                    clipData = ClipData.newRawUri(null, Uri.fromFile(files[0])).apply {
                        files.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) }
                    }
                }
            }
        }
        shadowOf(activity.get()).receiveResult(intent, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
    }

    @Test
    fun run() {
        val image = ImageServerStub(System.getProperty("driver.imagePort", "7860").toInt(), stepMillis = 50).start()
        val site = ModelSiteStub(System.getProperty("driver.sitePort", "7861").toInt()).start()
        civitaiBaseUrl = site.url
        val script = System.getProperty("driver.script", "-")
        val out = System.getProperty("driver.out", "target/driver")
        System.setProperty("screenshots.dir", out)
        Robolectric.buildContentProvider(Documents::class.java).create(ProviderInfo().apply { authority = Documents.AUTHORITY })
        Robolectric.buildContentProvider(Gallery::class.java).create(ProviderInfo().apply { authority = MediaStore.AUTHORITY })
        Gallery.dir = File(out, "gallery")
        // The main thread runs what is dispatched to it whenever the rule waits for the app to be idle,
        // as Android's looper runs what is posted to it (a scroll, a coroutine back from IO).
        IdlingRegistry.getInstance().register(object : IdlingResource {
            override fun getName() = "main thread"
            override fun isIdleNow() = true.also { dispatcher.scheduler.runCurrent() }
            override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
        })
        RuntimeEnvironment.setQualifiers(System.getProperty("driver.qualifiers", "w411dp-h891dp-xhdpi"))
        launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        val urls = "image server: ${image.url}  model site: ${site.url}"
        println("driver> ready, $urls")
        val lines = if (script == "-") generateSequence(::readLine) else File(script).readLines().asSequence()
        try {
            lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
                val cmd = line.substringBefore(' ')
                val arg = line.substringAfter(' ', "")
                val numbers by lazy { arg.split(Regex("\\s+")).map { it.toFloat() } }
                try {
                    when (cmd) {
                        "type" -> field(arg.substringBefore(" = ")).performTextInput(arg.substringAfter(" = "))
                        "clear" -> field(arg).performTextClearance()
                        "click" -> text(arg).performClick()
                        "clickdesc" -> desc(arg).performClick()
                        "longclick" -> text(arg).performTouchInput { longClick() }
                        "longclickdesc" -> desc(arg).performTouchInput { longClick() }
                        "tap" -> touch(numbers.take(2)) { click(it[0]) }
                        "longtap" -> touch(numbers.take(2)) { longClick(it[0]) }
                        "swipe" -> touch(numbers.take(4)) { swipe(it[0], it[1], numbers.getOrElse(4) { 300f }.toLong()) }
                        "scroll" -> scroll(arg)
                        "back" -> back()
                        "pick" -> pick(arg.split(Regex("\\s+")).filter { it.isNotEmpty() })
                        "pickcancel" -> pick(emptyList())
                        "wait" -> pass(arg.toLong())
                        "expect" -> compose.waitUntil(10_000) {
                            compose.onAllNodesWithText(arg, substring = true).fetchSemanticsNodes().isNotEmpty()
                        }.also { compose.onAllNodesWithText(arg, substring = true)[0].assertIsDisplayed() }
                        "shot" -> Screenshots.save(arg)
                        "tree" -> tree()
                        "urls" -> println(urls)
                        else -> error("unknown command: $cmd")
                    }
                    compose.waitForIdle()
                    followStarted()
                    printToasts()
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

/**
 * Hands the compose rule a standard test dispatcher, which runs the composition's coroutines on the
 * main thread, for its clock alone. The rule also adds its effect context to the composition's; a
 * dispatcher there would sit beside the rule's own interceptor, and `withContext(Dispatchers.IO)`
 * would replace the dispatcher only, leaving the block on the main thread. This context is looked up
 * by the rule but holds no element, so the composition's context takes nothing from it.
 */
private class ClockDispatcher(private val dispatcher: TestDispatcher) : CoroutineContext {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = dispatcher[key]
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = EmptyCoroutineContext
}

/** The folder and new-document picker's files: a document's id is the file's absolute path. */
class Documents : ContentProvider() {
    companion object { const val AUTHORITY = "com.mimenia.diffusion.driver.documents" }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

/** The device gallery (MediaStore): each image inserted is a file of its display name in [dir]. */
class Gallery : ContentProvider() {
    companion object { lateinit var dir: File }

    private val files = mutableListOf<File>()

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        dir.mkdirs()
        files += File(dir, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        return ContentUris.withAppendedId(uri, files.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1].also { println("driver> saved to the gallery: $it") },
            ParcelFileDescriptor.parseMode(mode))

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null
    override fun getType(uri: Uri) = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

/** Runs [AppDriver] through JUnit outside Maven: driver/run.sh [script|-]. */
fun main(args: Array<String>) {
    System.setProperty("driver.script", args.firstOrNull() ?: "-")
    val result = JUnitCore.runClasses(AppDriver::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
