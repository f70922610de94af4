/*
 * Shows the favourite images from the history store in a grid and lets the user open one image or
 * select several. The list loads once on the IO dispatcher into remembered state. The selection is
 * a remembered list of item names, while select mode is a flag on HomeViewModel. A long press
 * turns select mode on, taps then toggle names, and removing the last name turns it off. While
 * select mode is on, a bar replaces DrawBar with two actions, copy to the device gallery and
 * unfavourite, and both end by clearing the selection and the flag.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.gallery

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.extension.thenIf
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.ImageHistory
import com.mimenia.diffusion.ui.screens.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GalleryView(navController: NavController) {
    val context = LocalContext.current
    // Starts empty, so the grid shows no cells until the background load assigns the favourite
    // list.
    val galleryItems = remember {
        mutableStateOf(listOf<ImageHistory>())
    }
    val coroutineScope = rememberCoroutineScope()
    // The Unit key runs this effect once per entry into composition, not on every recomposition.
    // The store read is launched in the remembered scope on Dispatchers.IO, and its result is
    // written straight into the state.
    LaunchedEffect(key1 = Unit, block = {
        coroutineScope.launch(Dispatchers.IO) {
            galleryItems.value = HistoryStore.getFavoriteImageHistory(context)
        }
    })
    // Integer division of the screen width in dp by 120: a 400dp screen gives 3 columns, and so
    // does a 360dp screen.
    val columns = LocalConfiguration.current.screenWidthDp / 120
    // Holds ImageHistory names, not positions, so the border check, the click toggles and both
    // bulk actions match on item.name. Each append is guarded by a contains check, which keeps
    // names from repeating.
    val selectedImageItemIds = remember {
        mutableStateOf(listOf<String>())
    }
    val downloadIcon = ImageVector.vectorResource(R.drawable.ic_download)
    val unFavoriteIcon = ImageVector.vectorResource(R.drawable.ic_unfavo)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Cells are addressed by position, so each composition reads the item at that index in
            // whatever list the state currently holds.
            items(galleryItems.value.size) { index ->
                val item = galleryItems.value[index]
                // Keyed on the state holder and the item, so each cell keeps its own lambda that
                // adds that item's name, once, and turns select mode on.
                val longClick = remember(selectedImageItemIds, item) {
                    {
                        HomeViewModel.gallerySelectMode = true
                        if (item.name !in selectedImageItemIds.value) {
                            selectedImageItemIds.value = selectedImageItemIds.value + item.name
                        }
                    }
                }
                // The primary-colour border appears only while this item's name is in the
                // selection, so any change to the selection list redraws the affected cells.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                        .thenIf(
                            selectedImageItemIds.value.contains(item.name),
                            Modifier
                                .border(4.dp, MaterialTheme.colorScheme.primary)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    val context = LocalContext.current
                    val imageRequest = ImageRequest.Builder(context)
                        .data(item.path)
                        .crossfade(true)
                        .build()
                    // A value of 0 crops the image to fill the cell; any other value fits the
                    // whole image inside the cell.
                    val itemImageFit = HomeViewModel.galleryItemImageFit
                    val scale = when (itemImageFit) {
                        0 -> ContentScale.Crop
                        else -> ContentScale.Fit
                    }
                    // The click and long-click handlers are attached to the image itself, not to
                    // the surrounding Box.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .combinedClickable(
                                onLongClick = longClick,
                                onClick = {
                                    if (HomeViewModel.gallerySelectMode) {
                                        // In select mode a tap toggles this name. If it was the
                                        // last one, select mode ends: with ["a"] selected, tapping
                                        // "a" leaves [] and clears the flag.
                                        if (selectedImageItemIds.value.contains(item.name)) {
                                            selectedImageItemIds.value =
                                                selectedImageItemIds.value.filter { it != item.name }
                                            if (selectedImageItemIds.value.isEmpty()) {
                                                HomeViewModel.gallerySelectMode = false
                                            }
                                        } else {
                                            // Adding a name here does not need a duplicate check,
                                            // because this branch runs only when the name is
                                            // absent.
                                            selectedImageItemIds.value =
                                                selectedImageItemIds.value + item.name
                                        }
                                    } else {
                                        // Outside select mode, the tap opens the detail screen,
                                        // with the {id} placeholder in the route replaced by the
                                        // item's name.
                                        navController.navigate(
                                            Screens.ImageDetail.route.replace(
                                                "{id}",
                                                item.name
                                            )
                                        )
                                    }
                                })
                        ,
                        contentScale = scale,
                    )
                }
            }
        }
        // The selection bar and DrawBar never show together; which one appears follows the shared
        // select-mode flag.
        if (HomeViewModel.gallerySelectMode){
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The selection size is passed as the format argument of the selected_items
                    // string.
                    Text(
                        text = stringResource(id = R.string.selected_items,selectedImageItemIds.value.size),
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(Modifier.width(8.dp))
                    // Copies every selected image, then leaves select mode and clears the
                    // selection.
                    IconButton(onClick = {
                        saveAllSelectImageToDeviceImage(context = context, selectedImageItemIds, galleryItems)
                    }) {
                        Icon(imageVector = downloadIcon, contentDescription = "Download")
                    }
                    Spacer(Modifier.width(8.dp))
                    // Clears the favourite flag on every selected image, and the grid then drops
                    // those images.
                    IconButton(onClick = {
                        unFavouriteAllSelectImage(
                            coroutineScope = coroutineScope,
                            context = context,
                            selectedImageItemIds = selectedImageItemIds,
                            galleryItems = galleryItems
                        )
                    }) {
                        Icon(imageVector = unFavoriteIcon, contentDescription = "Unfavourite")
                    }
                    Spacer(Modifier.width(4.dp))
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f)
                    )
                    Spacer(Modifier.width(4.dp))
                    // Remembered against the state holder, so the same lambda is reused across
                    // recompositions. It ends select mode and empties the selection without
                    // touching the store.
                    val close : () -> Unit = remember(selectedImageItemIds) {
                        {
                            HomeViewModel.gallerySelectMode = false
                            selectedImageItemIds.value = listOf()
                        }
                    }
                    IconButton(onClick = close) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "close",
                        )
                    }
                }

            }
        }else {
            DrawBar()
        }
    }
}


/**
 * Runs synchronously inside the click handler. Each selected name is looked up in the loaded list,
 * and names with no matching item are skipped silently. Each found file is copied under a new
 * name: four random characters, an underscore, then the item name. The gallery list itself is left
 * unchanged.
 */
private fun saveAllSelectImageToDeviceImage(
    context: Context,
    selectedImageItemIds: MutableState<List<String>>,
    galleryItems: MutableState<List<ImageHistory>>
) {
    selectedImageItemIds.value.forEach { itemId ->
        val item = galleryItems.value.find { it.name == itemId }
        if (item != null) {
            Util.copyImageFileToGallery(
                context,
                item.path,
                Util.randomString(4) + "_" + item.name
            )
        }
    }
    // Select mode is cleared and the toast is shown whatever the number of images copied,
    // including none.
    HomeViewModel.gallerySelectMode = false
    selectedImageItemIds.value = listOf()
    Toast.makeText(context, context.getString(R.string.saved_to_device_gallery), Toast.LENGTH_SHORT)
        .show()
}

/**
 * All store work is done on the IO dispatcher in the screen's coroutine scope. The selection is
 * read when the coroutine runs, not at the moment of the tap.
 */
private fun unFavouriteAllSelectImage(
    coroutineScope: CoroutineScope,
    context: Context,
    selectedImageItemIds: MutableState<List<String>>,
    galleryItems: MutableState<List<ImageHistory>>
) {
    coroutineScope.launch(Dispatchers.IO) {
        selectedImageItemIds.value.forEach { itemId ->
            val item = galleryItems.value.find { it.name == itemId }
            if (item != null) {
                // Writes a copy of the history entry with favourite set to false; the in-memory
                // list is not edited here.
                HistoryStore.updateImageHistory(context, item.copy(favourite = false))
            }
        }
        // Reloads from the store instead of filtering locally, so the grid shows exactly what the
        // store now holds as favourites.
        galleryItems.value = HistoryStore.getFavoriteImageHistory(context)
        // The flag and selection are cleared only after the writes and the reload, so the bar
        // stays visible until the work is done.
        HomeViewModel.gallerySelectMode = false
        selectedImageItemIds.value = listOf()
    }
}
