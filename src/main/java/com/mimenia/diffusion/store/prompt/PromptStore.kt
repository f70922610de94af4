package com.mimenia.diffusion.store.prompt

import android.content.Context
import com.mimenia.diffusion.store.AppDatabase
import com.mimenia.diffusion.store.history.PromptExtraEntity

/** The prompt library and the LoRAs. Every member blocks, so callers run it off the main thread. */
object PromptStore {
    fun getAllCategory(context: Context): List<String> =
        AppDatabase.getInstance(context).promptDao().getAllCategory()

    fun getPromptByCategory(context: Context, category: String): List<SavePrompt> =
        AppDatabase.getInstance(context).promptDao().getPromptByCategory(category)

    /**
     * Adds a prompt to the library. A prompt of the same text takes the new translation, category
     * and template slot, keeping its id and use count.
     */
    fun newPromptByName(context: Context, prompt: SavePrompt) {
        val dao = AppDatabase.getInstance(context).promptDao()
        val saved = dao.getPromptByText(prompt.text)
        if (saved == null) dao.insert(prompt) else dao.update(prompt.copy(promptId = saved.promptId, count = saved.count))
    }

    /** A LoRA with its trigger words, or null when there is no LoRA of this id. */
    fun getLoraPromptWithRelate(context: Context, id: Long): LoraPromptWithRelation? {
        val dao = AppDatabase.getInstance(context).promptDao()
        val lora = dao.getLoraPromptById(id) ?: return null
        return LoraPromptWithRelation(lora, dao.getLoraLinkedPrompts(id, PromptExtraEntity.LORA_TRIGGER))
    }
}
