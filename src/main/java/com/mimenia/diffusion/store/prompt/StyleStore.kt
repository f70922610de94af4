/*
 * Turns PromptStyle values into style rows plus prompt links, and back again; each write runs in
 * one transaction so a style and its links change together.
 */
package com.mimenia.diffusion.store.prompt

import android.content.Context
import com.mimenia.diffusion.store.AppDatabase

/**
 * Styles: named sets of library prompts. A style's prompts are found in the library by text, or
 * added to it.
 */
object StyleStore {
    fun getAllStyles(context: Context): List<PromptStyle> {
        val dao = AppDatabase.getInstance(context).styleDao()
        // One extra query per style loads its prompts; a null translation becomes an empty string.
        return dao.getAllStyles().map { style ->
            PromptStyle(style.styleId, style.name, dao.getPromptsByStyleId(style.styleId).map { Prompt(it.text, 0, it.nameCn ?: "") })
        }
    }

    fun addStyle(context: Context, style: PromptStyle) {
        val db = AppDatabase.getInstance(context)
        db.runInTransaction {
            // style.styleId is ignored here, so every call creates a new style.
            val styleId = db.styleDao().insert(StylePromptEntity(name = style.name))
            db.styleDao().insertRefs(refs(db, styleId, style.prompts))
        }
    }

    fun updateStyle(context: Context, style: PromptStyle) {
        val db = AppDatabase.getInstance(context)
        db.runInTransaction {
            db.styleDao().update(StylePromptEntity(style.styleId, style.name))
            // Old links are cleared and rebuilt from the list, so prompts dropped from the style
            // lose their link.
            db.styleDao().deleteRefsByStyleId(style.styleId)
            db.styleDao().insertRefs(refs(db, style.styleId, style.prompts))
        }
    }

    fun deleteStyleById(context: Context, id: Long) {
        val db = AppDatabase.getInstance(context)
        db.runInTransaction {
            // Links go first so none is left pointing at the deleted style.
            db.styleDao().deleteRefsByStyleId(id)
            db.styleDao().deleteById(id)
        }
    }

    private fun refs(db: AppDatabase, styleId: Long, prompts: List<Prompt>) = prompts.map {
        val library = db.promptDao()
        // Prompts with the same text share one promptId, and the duplicate link is ignored. An
        // empty translation is stored as null, which getAllStyles turns back into an empty string.
        val promptId = library.getPromptByText(it.text)?.promptId
            ?: library.insert(SavePrompt(0, it.text, it.translationText.ifEmpty { null }, System.currentTimeMillis(), 0, null, null))
        StylePromptRefEntity(styleId, promptId)
    }
}
