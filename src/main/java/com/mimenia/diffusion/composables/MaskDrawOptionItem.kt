package com.mimenia.diffusion.composables

import android.graphics.Bitmap
import android.util.Base64
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayBase64Image
import java.io.ByteArrayOutputStream

/**
 * The inpaint mask row: shows previewBase64 (the source with its mask) and opens InpaintDialog
 * over sourceImageBase64. The drawn mask comes back to onMaskChanged as Base64 PNG.
 */
@Composable
fun MaskDrawOptionItem(
    label: String,
    previewBase64: String?,
    sourceImageBase64: String?,
    onMaskChanged: (String) -> Unit,
) {
    var dialogOpen by remember { mutableStateOf(false) }
    ListItem(
        headlineContent = { Text(label) },
        trailingContent = { previewBase64?.let { Box(Modifier.size(120.dp)) { DisplayBase64Image(it) } } },
        modifier = Modifier.clickable { dialogOpen = true },
    )
    if (dialogOpen) {
        InpaintDialog(
            onDismiss = { dialogOpen = false },
            onConfirm = { bitmap ->
                val out = ByteArrayOutputStream()
                bitmap.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, out)
                onMaskChanged(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                dialogOpen = false
            },
            backgroundImageBase64 = sourceImageBase64,
        )
    }
}
