package com.mimenia.diffusion.ui.screens.model.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.store.ModelEntity
import java.io.File

/** A model's cover (cropped or fitted as itemImageFit says), or the model icon without one, above its name. */
@Composable
fun ModelListItemBody(itemImageFit: MutableState<String>, item: ModelEntity, modelIcon: ImageVector) {
    Column {
        Box(Modifier.fillMaxWidth().aspectRatio(1f), contentAlignment = Alignment.Center) {
            val preview = item.previewImagePath
            if (preview != null) {
                AsyncImage(
                    model = File(preview),
                    contentDescription = item.name,
                    contentScale = if (itemImageFit.value == ImageContentScale.Fit) ContentScale.Fit else ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                Icon(modelIcon, contentDescription = null)
            }
        }
        Text(text = item.civitaiModelName ?: item.name, modifier = Modifier.padding(8.dp))
    }
}
