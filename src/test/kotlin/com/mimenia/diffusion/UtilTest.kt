/*
 * Builds small PNGs in memory and checks that Util.combineBase64Images returns an image at the
 * base image's size, with the mask spread over it. Native graphics mode makes Robolectric really
 * draw and read back the pixels.
 */
package com.mimenia.diffusion

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UtilTest {
    /**
     * Each pixel's colour depends only on its column x, so a mask can be split into a left half
     * and a right half. The result is Base64 text, the form that Util takes.
     */
    private fun png(width: Int, height: Int, color: (Int) -> Int): String {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) bitmap.setPixel(x, y, color(x))
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    @Test
    fun inpaintPreviewStretchesTheMaskOverTheImage() {
        val image = png(40, 20) { Color.WHITE }
        val mask = png(10, 5) { x -> if (x < 5) Color.RED else Color.TRANSPARENT }
        val preview = Util.combineBase64Images(image, mask)
        assertEquals(40 to 20, Util.getDimensionsFromBase64(preview))
        val bytes = Base64.decode(preview, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The 10x5 mask is red in columns 0–4, half its width. Stretched to the 40-pixel width of
        // the image, that half covers columns 0–19. Column 15 is therefore red, and column 25
        // shows the white image.
        assertEquals(Color.RED, bitmap.getPixel(15, 10))
        assertEquals(Color.WHITE, bitmap.getPixel(25, 10))
    }
}
