/*
 * Renders a model version's description as HTML into a TextView, packaged as a (TextView) -> Unit
 * function object.
 */
package com.mimenia.diffusion.ui.parts

import android.content.Context
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion

internal class CivitaiModelVersionDescriptionBinder(
    private val modelVersion: CivitaiModelVersion,
    private val context: Context
) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        val descText = modelVersion.description ?: context.getString(R.string.no_description)
        // Compact mode separates block-level elements with a single line break rather than a blank
        // line, so paragraphs stay tight in the view.
        textView.text = HtmlCompat.fromHtml(descText, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
