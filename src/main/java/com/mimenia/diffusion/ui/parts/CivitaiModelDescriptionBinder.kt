/*
 * Renders a model's description as HTML into a TextView, packaged as a (TextView) -> Unit function
 * object.
 */
package com.mimenia.diffusion.ui.parts

import android.content.Context
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.civitai.entities.CivitaiModel

internal class CivitaiModelDescriptionBinder(
    private val cvModel: CivitaiModel,
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        // A null description becomes the no_description string resource, which is then parsed as
        // HTML as well.
        val descText = cvModel.description ?: context.getString(R.string.no_description)
        textView.text = HtmlCompat.fromHtml(descText, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
