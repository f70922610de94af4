/*
 * Draws the control net screen's top bar actions: a first button that either deletes the selected
 * items or launches the image picker, then an overflow button and its dropdown menu. Every piece
 * of shared UI state comes in as a MutableState field, so each action object reads and writes the
 * same values the screen observes. The menu's visibility lives only in isActionMenuShow:
 * OpenActionMenuAction sets it and CloseActionMenuAction clears it.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.SaveControlNet
import kotlinx.coroutines.CoroutineScope

internal class TopAppBarActionsLambda(
    private val isActionMenuShow: MutableState<Boolean>,
    private val isSelectMode: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val controlNetList: MutableState<List<SaveControlNet>>,
    private val selectedControlNetIds: MutableState<List<Long>>,
    private val context: Context,
    private val pickImageLauncher: ManagedActivityResultLauncher<String, List<Uri>>,
    private val isImportFromFolder: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        topAppBarScope: RowScope,
    ) {
        // In select mode the first action works on the selection, otherwise it picks images
        if (isSelectMode.value) {
            // The delete action is built anew on each recomposition, unlike the remembered menu
            // actions below.
            IconButton(
                onClick = DeleteSelectedControlNetsAction(
                    scope,
                    controlNetList,
                    selectedControlNetIds,
                    context,
                    isSelectMode
                ),
                content = { DeleteItemsIcon(selectedControlNetIds) }
            )
        } else {
            IconButton(
                onClick = PickImageFromGalleryAction(pickImageLauncher),
                content = { Icon(Icons.Default.Add, stringResource(R.string.add)) }
            )
        }

        IconButton(
            onClick = remember(isActionMenuShow) {
                OpenActionMenuAction(isActionMenuShow)
            },
            content = { Icon(Icons.Default.MoreVert, stringResource(R.string.action)) }
        )
        // The menu is open exactly while isActionMenuShow is true. Dismissing it goes through
        // CloseActionMenuAction.
        DropdownMenu(
            expanded = isActionMenuShow.value,
            onDismissRequest = remember(isActionMenuShow) {
                CloseActionMenuAction(isActionMenuShow)
            }
        ) {
            ControlNetMenuContent(isActionMenuShow, isImportFromFolder)
        }
    }
}
