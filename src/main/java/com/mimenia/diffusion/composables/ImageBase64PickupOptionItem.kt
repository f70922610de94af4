/*
 * Shows a list row that lets the user pick an image through the system content picker and reports
 * it as Base64. The picked bytes are encoded, and the same bytes are decoded to read the pixel
 * width and height. The uri, the encoded text, the uri's last path segment as a file name, and the
 * size are then passed to onValueChange. Nothing is picked until the row is clicked, and the
 * launcher result arrives later in the callback. The caller's value decides what the row shows: a
 * prompt while it is null, otherwise a preview.
 */
package com.mimenia.diffusion.composables

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayBase64Image

@Composable
fun ImageBase64PickupOptionItem(
    label: String,
    value: String?,
    onValueChange: (uri: android.net.Uri, value: String, fileName: String, width: Int, height: Int) -> Unit = { _, _, _, _, _ -> }
) {
    val context = LocalContext.current
    // If the user cancels, the uri is null, so the let block is skipped and onValueChange is not
    // called.
    val pickImageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            val inputStream = context.contentResolver.openInputStream(uri)
            val bytes = inputStream?.use { it.readBytes() }
            val base64String = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
            // Width and height come from the same bytes that were encoded, so they describe the
            // reported image. A file that does not decode as an image is not taken.
            val bitmap = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size)
                ?: return@rememberLauncherForActivityResult
            onValueChange.invoke(
                uri,
                base64String ?: return@rememberLauncherForActivityResult,
                uri.lastPathSegment.toString(),
                bitmap.width,
                bitmap.height,
            )
        }

    }
    fun pickImageFromGalleryAndConvertToBase64() {
        pickImageLauncher.launch("image/*")
    }

    ListItem(
        headlineContent = {
            Text(text = label)
        },
        modifier = Modifier.clickable {
            pickImageFromGalleryAndConvertToBase64()
        },
        supportingContent = {
            if (value == null) {
                // This prompt shows only until the caller stores a picked value.
                Text(text = stringResource(R.string.click_to_pick_image))
            }
        },
        trailingContent = {
            if (value != null) {
                // The preview is held to a fixed 120 by 120 dp, whatever the image's own size.
                Box(modifier = Modifier
                    .height(120.dp)
                    .width(120.dp)) {
                    DisplayBase64Image(value)
                }
            }
        }
    )
}
