/*
 * Suspending call that passes its Context straight to upscaleImage and adds no other work.
 */
package com.mimenia.diffusion.ui.screens.extra

import android.content.Context

suspend fun upscaleExtraImage(
    context: Context
) {
    upscaleImage(context)
}
