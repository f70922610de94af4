package com.mimenia.diffusion

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.PixelCopy
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * Screenshots under Robolectric's native graphics. Compose's captureToImage() waits for a frame on
 * the thread that has to draw it (robolectric#8071), so instead every window's root view (activity,
 * dialogs, bottom sheets) is drawn into one bitmap, in z-order, dimmed where the window asks for it.
 */
object Screenshots {
    val dir = File(System.getProperty("screenshots.dir", "target/screenshots"))

    /** Root views of all windows, bottom first. */
    fun rootViews(): List<View> =
        ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").filter { it.isAttachedToWindow }

    fun capture(usePixelCopy: Boolean = false): Bitmap {
        shadowOf(Looper.getMainLooper()).idle()
        val roots = rootViews()
        val base = roots.first()
        val screen = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        canvas.drawColor(Color.WHITE)
        for (v in roots) {
            if (v.width == 0 || v.height == 0) continue
            val lp = v.layoutParams as? WindowManager.LayoutParams
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val loc = offset(v)
            val bmp = if (usePixelCopy) pixelCopy(v) else Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
            canvas.drawBitmap(bmp, loc[0].toFloat(), loc[1].toFloat(), Paint())
        }
        return screen
    }

    /**
     * Where the screenshot puts the window of [v]: Robolectric does not place windows, so each goes
     * where its gravity says (dialogs centred).
     */
    fun offset(v: View): IntArray {
        val base = rootViews().first()
        val lp = v.layoutParams as? WindowManager.LayoutParams
        if (lp == null || v === base) return IntArray(2)
        val out = Rect()
        Gravity.apply(if (lp.gravity == 0) Gravity.CENTER else lp.gravity, v.width, v.height,
            Rect(0, 0, base.width, base.height), lp.x, lp.y, out)
        return intArrayOf(out.left, out.top)
    }

    private fun pixelCopy(v: View): Bitmap {
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        var result = -1
        val surface = ReflectionHelpers.callInstanceMethod<Any>(v, "getViewRootImpl").let {
            ReflectionHelpers.getField<android.view.Surface>(it, "mSurface")
        }
        PixelCopy.request(surface, bmp, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        check(result == PixelCopy.SUCCESS) { "PixelCopy result $result" }
        return bmp
    }

    fun save(name: String, usePixelCopy: Boolean = false): File {
        dir.mkdirs()
        val file = File(dir, "$name.png")
        val bitmap = capture(usePixelCopy)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height}, ${rootViews().size} windows)")
        return file
    }
}
