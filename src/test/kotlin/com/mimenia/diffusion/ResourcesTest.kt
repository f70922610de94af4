/*
 * Checks under Robolectric that the app's R ids resolve to the expected resources: a plain string,
 * a string formatted with one argument, a drawable, and the status bar colour that the app theme
 * sets.
 */
package com.mimenia.diffusion

import android.app.Application
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun resourcesResolveThroughTheHandWrittenIds() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Width", app.getString(R.string.param_width))
        assertEquals("Slot 2", app.getString(R.string.slot, 2))
        assertNotNull(app.getDrawable(R.drawable.ic_history))
        val theme: Resources.Theme = app.resources.newTheme()
        theme.applyStyle(R.style.Theme_Diffusion, true)
        // The attribute is read from index 0 of a one-entry array. The default 0 is returned only
        // if the theme leaves statusBarColor unset, and the comparison with purple_700 would then
        // fail.
        val attrs = theme.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor))
        assertEquals(app.getColor(R.color.purple_700), attrs.getColor(0, 0))
    }
}
