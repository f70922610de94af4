/*
 * Keeps the login form's state in composition: the typed URL survives configuration changes
 * through rememberSaveable, while the error message and the connecting flag last only as long as
 * the composition. login() checks the input, then runs the connection on the screen's coroutine
 * scope and reports back through that state. The history is read once from the config store and a
 * tapped entry only fills the field.
 */
package com.mimenia.diffusion.ui.screens.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The start screen: the server URL, with the URLs logged in to before. Logging in points the API
 * client at the URL and loads the server's lists; a server that does not answer shows the error
 * and stays here. A URL that worked goes first in the history.
 */
@Composable
fun LoginScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // loadData runs before config is read, and inside remember, so the disk read happens once for
    // this screen rather than on every recomposition.
    val history = remember {
        AppConfigStore.loadData(context)
        AppConfigStore.config.loginHistoryUrls
    }
    // The field starts with the most recent history entry, or empty when there is none.
    var url by rememberSaveable { mutableStateOf(history.firstOrNull() ?: "") }
    var error by remember { mutableStateOf<String?>(null) }
    var isConnecting by remember { mutableStateOf(false) }
    // The string is fetched here because stringResource is composable and login() is not.
    val emptyUrlError = stringResource(R.string.login_url_empty)

    fun login() {
        // Surrounding whitespace is dropped, so a field holding only spaces counts as empty.
        val baseUrl = url.trim()
        if (baseUrl.isEmpty()) {
            error = emptyUrlError
            return
        }
        // Disables the button until the finally block runs, so a second tap cannot start another
        // attempt meanwhile.
        isConnecting = true
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    ApiHelper.createInstance(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                    DrawViewModel.loadServerData()
                }
                AppConfigStore.updateAndSave(context) {
                    // Prepending and then distinct keeps the first occurrence, so a URL already
                    // listed moves to the front: [b, a] after logging in to a gives [a, b, a],
                    // then [a, b].
                    it.copy(loginHistoryUrls = (listOf(baseUrl) + it.loginHistoryUrls).distinct())
                }
                // Navigation belongs to the main thread, wherever the coroutine went on after the IO.
                withContext(Dispatchers.Main) {
                    navController.navigate(Screens.Home.route) {
                        // Login is popped inclusively, so Back from Home does not return to this
                        // screen.
                        popUpTo(Screens.Login.route) { inclusive = true }
                    }
                }
            } catch (e: Exception) {
                // A failure in creating the client, loading, saving or navigating ends here; the
                // message falls back to the exception's string when it has none.
                error = e.message ?: e.toString()
            } finally {
                isConnecting = false
            }
        }
    }

    // Copied into a local so the isError check and the let below see one value and can smart-cast
    // it, which the delegated property does not allow.
    val message = error
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        OutlinedTextField(
            value = url,
            onValueChange = {
                url = it
                error = null
            },
            label = { Text(stringResource(R.string.login_url)) },
            singleLine = true,
            isError = message != null,
            supportingText = message?.let { @Composable { Text(it) } },
            modifier = Modifier.fillMaxWidth(),
        )
        Button(onClick = ::login, enabled = !isConnecting, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.login))
        }
        if (history.isNotEmpty()) {
            Text(stringResource(R.string.login_history_url), style = MaterialTheme.typography.titleSmall)
            LazyColumn {
                items(history) {
                    // Tapping an entry only fills the field; the user still has to press the login
                    // button.
                    ListItem(headlineContent = { Text(it) }, modifier = Modifier.clickable { url = it })
                }
            }
        }
    }
}
