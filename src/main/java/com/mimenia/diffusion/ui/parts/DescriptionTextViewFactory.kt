package com.mimenia.diffusion.ui.parts

import android.content.Context
import android.widget.TextView

/**
 * Builds an unstyled TextView for the given context, as a (Context) -> TextView function.
 */
internal object DescriptionTextViewFactory : (Context) -> TextView {
    override fun invoke(context: Context): TextView {
        return TextView(context)
    }
}
