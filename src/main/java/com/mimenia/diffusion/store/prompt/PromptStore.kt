package com.mimenia.diffusion.store.prompt

import android.content.Context
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.api.civitai.civitaiApiClient
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion
import com.mimenia.diffusion.store.AppDatabase
import com.mimenia.diffusion.store.downloadImage
import com.mimenia.diffusion.store.history.PromptExtraEntity
import com.mimenia.diffusion.store.history.PromptExtraEntity.Companion.LORA_TRIGGER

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

    /** The prompts whose text or translation holds [text]. */
    fun searchPrompt(context: Context, text: String): List<SavePrompt> =
        AppDatabase.getInstance(context).promptDao().searchPrompt(text)

    fun getPromptById(context: Context, id: Long): SavePrompt? =
        AppDatabase.getInstance(context).promptDao().getPromptById(id)

    /** The library row of each of the server's LoRAs by name, added for those the library lacks. */
    fun getLoraPrompts(context: Context, names: List<String>): List<LoraPrompt> {
        val dao = AppDatabase.getInstance(context).promptDao()
        return names.map { name ->
            dao.getLoraPromptByName(name) ?: LoraPrompt(null, 0, name, 1f, null, null, null, false)
                .let { it.copy(loraPromptId = dao.insertLoraPrompt(it)) }
        }
    }

    /** A LoRA with its trigger words, or null when there is no LoRA of this id. */
    fun getLoraPromptWithRelate(context: Context, id: Long): LoraPromptWithRelation? {
        val dao = AppDatabase.getInstance(context).promptDao()
        val lora = dao.getLoraPromptById(id) ?: return null
        return LoraPromptWithRelation(lora, dao.getLoraLinkedPrompts(id, LORA_TRIGGER))
    }

    /**
     * Looks the LoRA up on the model site by its hash (its own, or the one in the file's metadata
     * the image server reports) and links it to the version it belongs to. Throws when the LoRA,
     * its hash or the version can't be had.
     */
    suspend fun matchLoraByModelId(context: Context, id: Long) {
        val lora = AppDatabase.getInstance(context).promptDao().getLoraPromptById(id) ?: error("No LoRA $id")
        val hash = lora.hash ?: apiClient.getLoras().body()?.find { it.name == lora.name }?.metadata?.get("sshs_model_hash") as? String
            ?: error("No hash of ${lora.name}")
        val version = civitaiApiClient.getModelVersionByHash(hash).body()
            ?: error("The model site does not know ${lora.name}")
        linkCivitaiLora(context, id, version, hash)
    }

    /**
     * Stores the model-site version the LoRA belongs to, the version's first image as the preview
     * unless that is locked, and the version's trigger words.
     */
    fun linkCivitaiLora(context: Context, id: Long, version: CivitaiModelVersion, hash: String? = null) {
        val db = AppDatabase.getInstance(context)
        val dao = db.promptDao()
        val lora = dao.getLoraPromptById(id) ?: error("No LoRA $id")
        val preview = if (lora.lockPreview) lora.previewPath
        else version.images.firstOrNull()?.let { downloadImage(context, it.url, "lora_$id") } ?: lora.previewPath
        db.runInTransaction {
            dao.updateLoraPrompt(lora.copy(hash = hash ?: lora.hash, civitaiId = version.id, previewPath = preview))
            dao.deleteLoraLinks(id, LORA_TRIGGER)
            version.trainedWords.forEach { word ->
                val promptId = dao.getPromptByText(word)?.promptId
                    ?: dao.insert(SavePrompt(0, word, null, System.currentTimeMillis(), 0, null, null))
                db.historyLinkDao().insertPromptExtra(PromptExtraEntity(0, promptId, 0, 1f, 0, LORA_TRIGGER, id, null))
            }
        }
    }
}
