/*
 * Compose tests that render LoginScreen in a NavHost whose Home destination is just a text, then
 * log in either by picking a saved URL or by typing one. A successful login is read from the nav
 * controller's current route, from the sampler list the shared DrawViewModel loaded from the
 * ImageServerStub, and from the reordered URL history in AppConfigStore. A failed login must leave
 * the Login route in place, show an error and add nothing to that history. reset clears the config
 * before each test so that history starts empty.
 */
package com.mimenia.diffusion.ui.screens.login

import androidx.compose.material3.Text
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.store.AppConfig
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    companion object {
        private val server = ImageServerStub().start()
        /**
         * Port 1 on localhost, where no server is expected to answer.
         */
        private const val DEAD = "http://127.0.0.1:1/"

        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    @get:Rule val compose = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var nav: NavHostController

    @Before fun reset() {
        AppConfigStore.config = AppConfig()
    }

    private fun show() = compose.setContent {
        nav = rememberNavController()
        NavHost(nav, Screens.Login.route) {
            composable(Screens.Login.route) { LoginScreen(nav) }
            composable(Screens.Home.route) { Text("home") }
        }
    }

    private fun str(id: Int) = context.getString(id)
    /**
     * Reads the route only after Compose is idle, so a navigation triggered by the last click has
     * landed.
     */
    private fun route() = compose.runOnIdle { nav.currentDestination?.route }
    private fun login(url: String) {
        // The screen has a single text field; the typed URL replaces whatever it holds.
        compose.onNode(hasSetTextAction()).performTextReplacement(url)
        compose.onNodeWithText(str(R.string.login)).performClick()
    }

    @Test fun loggingInWithAUrlUsedBeforeLoadsTheServerListsAndOpensHome() {
        AppConfigStore.updateAndSave(context) { it.copy(loginHistoryUrls = listOf(DEAD, server.url)) }
        show()
        // Clicking the saved URL is what puts it into the field before the login button is
        // pressed.
        compose.onNodeWithText(server.url).performClick()
        compose.onNodeWithText(str(R.string.login)).performClick()
        compose.waitUntil(10_000) { route() == Screens.Home.route }
        assertEquals(listOf("Euler a", "Euler", "DPM++ 2M", "DDIM"), DrawViewModel.samplerList.map { it.name })
        // A successful login moves the used URL to the front: [DEAD, url] becomes [url, DEAD].
        assertEquals(listOf(server.url, DEAD), AppConfigStore.config.loginHistoryUrls)
    }

    @Test fun anEmptyUrlOrAServerThatDoesNotAnswerKeepsTheLoginScreenWithAnError() {
        show()
        login(" ")
        // A blank URL is rejected at once with the empty-URL message, without any request.
        compose.onNodeWithText(str(R.string.login_url_empty)).assertExists()
        login(DEAD.trimEnd('/'))
        // The connection error is matched as a substring of a longer message.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Failed to connect", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(Screens.Login.route, route())
        // A failed attempt is not stored in the login history.
        assertEquals(listOf<String>(), AppConfigStore.config.loginHistoryUrls)
    }
}
