/*
 * Shows the saved prompt styles as a list where the user can add, edit, delete them and apply a
 * style's prompts to the draw tab. The list lives in StylesViewModel.styles. refresh fills it on
 * first entry and again after every add, edit or delete, each time reading StyleStore on the IO
 * dispatcher. StyleScreen keeps its UI state in remembered values: the current style id, the
 * selected ids, select mode, and whether each dialog or the sheet is open. Wide windows show the
 * current style beside the list, while narrow ones open it in a bottom sheet, and
 * StyleDetailContent renders it in both cases.
 */
package com.mimenia.diffusion.ui.screens.style

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.composables.IsWideWindow
import com.mimenia.diffusion.composables.PromptContainer
import com.mimenia.diffusion.composables.StyleEditDialog
import com.mimenia.diffusion.store.prompt.PromptStyle
import com.mimenia.diffusion.store.prompt.StyleStore
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The style shown in the dialogs, sheet and side panel is looked up on every recomposition from
 * StylesViewModel.styles by currentSelectedStyleId. A reload therefore replaces it with the stored
 * version, and it becomes null once no entry has that id.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun StyleScreen() {
    //region hooks
    // context
    val context = LocalContext.current

    // coroutine
    val scope = rememberCoroutineScope()

    // states
    val isAddStyleDialogShow = remember { mutableStateOf(false) }
    // This flag only opens the edit dialog while the looked-up style is non-null, so it can stay
    // true with nothing shown if the style is gone.
    val isEditStyleDialogShow = remember { mutableStateOf(false) }

    // current selected style id
    val currentSelectedStyleId = remember { mutableStateOf<Long?>(null) }
    // hold selected style id
    val selectedStyleId = remember { mutableStateOf<List<Long>>(listOf()) }

    // mark the select mode is active or not
    val isSelectMode = remember { mutableStateOf(false) }

    // hold current selected style
    val style = StylesViewModel.styles.find { it.styleId == currentSelectedStyleId.value }

    // detail panel data
    val isDetailPanelShow = remember { mutableStateOf(false) }

    // 判断屏幕为平板
    val isWideDisplay = IsWideWindow()
    //endregion
    // initialize styles when user first time enter style screen
    LaunchedEffect(Unit) {
        // A Unit key runs this once when the screen enters composition and not on recomposition,
        // so all later reloads come from the explicit refresh calls.
        refresh(scope, context)
    }

    // add style modal dialog
    if (isAddStyleDialogShow.value) {
        // A new style starts with an empty name and no prompts. The dialog closes at once, and the
        // list changes only when the background write and reload finish.
        StyleEditDialog(PromptStyle(name = "", prompts = emptyList()), onDismiss = {
            isAddStyleDialogShow.value = false
        }, onValueChange = {
            scope.launch(Dispatchers.IO) {
                StyleStore.addStyle(context, it)
                // This reload runs after addStyle returns in the same coroutine, so it reads the
                // list with the new style in it.
                refresh(scope, context)
            }
            isAddStyleDialogShow.value = false
        })
    }

    // edit style modal dialog
    if (isEditStyleDialogShow.value && style != null) {

        StyleEditDialog(stylePrompt = style, onDismiss = {
            isEditStyleDialogShow.value = false
        }, onValueChange = {
            scope.launch(Dispatchers.IO) {
                StyleStore.updateStyle(context, it)
                // As with adding, the reload follows the update in sequence, so the list and the
                // looked-up style pick up the edited values.
                refresh(scope, context)
            }
            isEditStyleDialogShow.value = false
        })
    }

    // show style detail panel
    if (isDetailPanelShow.value && style != null) {
        // The sheet is only opened on narrow screens, since a tap on a wide screen shows the
        // detail in the side panel instead. Its remembered state skips the partially expanded
        // state, so the sheet opens fully.
        ModalBottomSheet(
            onDismissRequest = { isDetailPanelShow.value = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ) {
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)) {
                // Edit from the sheet closes the sheet first and then opens the edit dialog for
                // the same style. The !! throws if that style has no id.
                StyleDetailContent(style, {
                    isDetailPanelShow.value = false
                    currentSelectedStyleId.value = it.styleId!!
                    isEditStyleDialogShow.value = true
                })
            }
        }
    }
    // The top bar has two modes: select mode shows the selection count and a delete action,
    // otherwise the title and an add action.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (isSelectMode.value) {
                        // The count is the size of the id list. For example, a long press on one
                        // item followed by taps on two others reads "3 selected".
                        Text(text = "${selectedStyleId.value.size} selected")
                    } else {
                        Text(text = "Styles")
                    }
                },
                actions = {
                    if (isSelectMode.value) {
                        // Deletion runs in the background, and select mode ends only after every
                        // selected id has been deleted.
                        IconButton(onClick = {
                            deleteSelectedStyles(scope, selectedStyleId, context, isSelectMode)
                        }) {
                            Icon(Icons.Default.Delete, contentDescription = "Delete")
                        }
                    } else {
                        IconButton(onClick = { isAddStyleDialogShow.value = true }) {
                            Icon(Icons.Default.Add, contentDescription = "Add")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
            )
        },
        content = { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives this area all the height left above DrawBar.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // On wide displays the side panel also takes weight 1, so list and
                            // detail each get half of the row width left after the 16dp gap.
                            Column(modifier = Modifier.weight(1f)) {
                                LazyColumn {
                                    // A row is highlighted only on wide displays when it is the
                                    // current style, so the highlight matches what the side panel
                                    // shows.
                                    items(StylesViewModel.styles) { item ->
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .background(
                                                    if (isWideDisplay && style?.styleId == item.styleId)
                                                        MaterialTheme.colorScheme.secondaryContainer
                                                    else
                                                        Color.Transparent
                                                )
                                                .combinedClickable(
                                                    onClick = {
                                                        if (isSelectMode.value) {
                                                            // A tap in select mode toggles the id. With [3, 5]
                                                            // selected, tapping style 5 leaves [3], and tapping
                                                            // style 7 gives [3, 7].
                                                            selectedStyleId.value =
                                                                if (selectedStyleId.value.contains(item.styleId))
                                                                    selectedStyleId.value - item.styleId
                                                                else
                                                                    selectedStyleId.value + item.styleId
                                                        } else {
                                                            // Outside select mode a tap makes the item current.
                                                            // Narrow screens also open the sheet, while wide
                                                            // screens just recompose the side panel with the new
                                                            // style.
                                                            currentSelectedStyleId.value = item.styleId
                                                            if (!isWideDisplay) {
                                                                isDetailPanelShow.value = true
                                                            }
                                                        }
                                                    },
                                                    onLongClick = {
                                                        isSelectMode.value = true
                                                        selectedStyleId.value = listOf(item.styleId)
                                                    }
                                                )
                                                .padding(16.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // The checkbox has no change handler, so it only
                                            // mirrors the selection and the row's click does the
                                            // toggling.
                                            if (isSelectMode.value) {
                                                Checkbox(
                                                    checked = selectedStyleId.value.contains(item.styleId),
                                                    onCheckedChange = null
                                                )
                                            }
                                            Text(text = item.name)
                                        }
                                    }
                                }
                            }
                            if (isWideDisplay) {
                                Box(
                                    modifier =
                                    Modifier
                                        .weight(1f)
                                        .padding(16.dp)
                                ) {
                                    // The side panel stays empty until a style has been tapped,
                                    // and it empties again if that style is deleted.
                                    if (style != null) {
                                        // In the side panel Edit opens the dialog directly, since
                                        // there is no sheet to close.
                                        StyleDetailContent(
                                            style = style,
                                            onEdit = {
                                                currentSelectedStyleId.value = it.styleId!!
                                                isEditStyleDialogShow.value = true
                                            },
                                            isSecondPanel = true,
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // DrawBar stays below the list area on every screen width.
                    DrawBar()
                }
            }
        }
    )
}

/**
 * Shows a style's prompts with an Edit button that passes the same style back through onEdit, and
 * an Apply button that adds the prompts to the draw tab's prompt.
 */
@Composable
fun StyleDetailContent(
    style: PromptStyle,
    onEdit: (PromptStyle) -> Unit,
    isSecondPanel: Boolean = false
) {
    // The context is needed for the toast and the formatted string shown after Apply.
    val context = LocalContext.current
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name header is left out in the side panel, which sits next to the list that already
        // shows the name.
        if (!isSecondPanel) {
            Text(
                text = style.name,
                style = TextStyle(
                    fontSize = 18.sp,
                )
            )
            Spacer(modifier = Modifier.padding(8.dp))
        }
        // weight(1f) gives the prompts all remaining height, so the Edit and Apply buttons stay at
        // the bottom of the column.
        Box(
            modifier = Modifier
                .weight(1f)
        ) {
            // The item builder is an empty lambda, so the prompts are shown with nothing added per
            // item.
            PromptContainer(prompts = style.prompts, promptItemBuilder = {})
        }
        Spacer(modifier = Modifier.padding(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Button(onClick = { onEdit(style) }, modifier = Modifier.weight(1f)) {
                Text(text = "Edit")
            }
            // Apply removes from the draw prompt every prompt whose text matches one of the
            // style's prompts, then appends all of the style's prompts. For example, a draw prompt
            // a, b, c and a style b, d give a, c, b, d, and the toast reports 2.
            Button(onClick = {
                // Like the tagger's "Add": prompts of the same text move to the end.
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    promptText = DrawViewModel.baseParam.promptText.filter { prompt -> style.prompts.none { it.text == prompt.text } } + style.prompts
                )
                Toast.makeText(context, context.getString(R.string.added_to_prompt, style.prompts.size.toString()), Toast.LENGTH_SHORT).show()
            }, modifier = Modifier.weight(1f).padding(start = 8.dp)) {
                Text(text = stringResource(R.string.apply))
            }
        }
    }
}

/**
 * Replaces StylesViewModel.styles with whatever StyleStore.getAllStyles returns. The work runs on
 * the caller's scope, which rememberCoroutineScope cancels when the screen leaves composition.
 */
private fun refresh(scope: CoroutineScope, context: Context) {
    scope.launch(Dispatchers.IO) {
        StylesViewModel.styles = StyleStore.getAllStyles(context)
    }
}


/**
 * Deletes every id in the selection, then shows a toast, leaves select mode and reloads the list.
 */
private fun deleteSelectedStyles(
    scope: CoroutineScope,
    selectedStyleId: MutableState<List<Long>>,
    context: Context,
    isSelectMode: MutableState<Boolean>
) {
    scope.launch(Dispatchers.IO) {
        // Ids are deleted one at a time in selection order. They stay in the list afterwards, but
        // the next long press replaces it with a single id.
        selectedStyleId.value.forEach {
            StyleStore.deleteStyleById(context, it)
        }
        // A toast must be shown on the main thread, so it is posted to Main. The IO coroutine does
        // not wait for it.
        scope.launch(Dispatchers.Main) {
            Toast.makeText(context, "Styles deleted", Toast.LENGTH_SHORT).show()
        }
        isSelectMode.value = false
        // The reload starts only after all deletes have returned, so it never shows a style that
        // was just deleted.
        refresh(scope, context)
    }
}
