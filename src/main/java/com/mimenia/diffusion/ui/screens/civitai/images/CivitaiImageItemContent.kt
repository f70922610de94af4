/*
 * Builds the lambda for one image-grid cell. It reads the image by position from the shared list
 * and draws it as a cropped square.
 */
package com.mimenia.diffusion.ui.screens.civitai.images

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.mimenia.diffusion.Screens

/** A grid cell of [CivitaiImageListViewModel.imageList]'s image at the index; a tap opens its detail. */
internal fun CivitaiImageItemContent(navController: NavController): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val image = CivitaiImageListViewModel.imageList[index]
    AsyncImage(
        model = image.url,
        contentDescription = "image",
        contentScale = ContentScale.Crop,
        modifier = Modifier.aspectRatio(1f).clickable {
            // Puts the image id in place of the {id} placeholder in the detail route, so an image
            // with id 42 fills the placeholder with 42.
            navController.navigate(Screens.CivitaiImageDetail.route.replace("{id}", image.id.toString()))
        }
    )
}
