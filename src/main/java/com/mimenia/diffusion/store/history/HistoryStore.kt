/*
 * Moves whole generation runs between app code and the database. saveHistory breaks a SaveHistory
 * into a history row plus library, link, prompt-extra, image and extension rows inside one
 * transaction. The read methods load history rows with their relations, and toSaveHistory rebuilds
 * each SaveHistory. Prompt, LoRA and embedding lists are read back from prompt_extra rows in
 * promptExtraId order, which is how their order and weights survive the trip.
 */
package com.mimenia.diffusion.store.history

import android.content.Context
import com.mimenia.diffusion.store.AppDatabase
import com.mimenia.diffusion.store.ModelEntity
import com.mimenia.diffusion.store.history.PromptExtraEntity.Companion.EMBEDDING
import com.mimenia.diffusion.store.history.PromptExtraEntity.Companion.LORA
import com.mimenia.diffusion.store.history.PromptExtraEntity.Companion.NEGATIVE_PROMPT
import com.mimenia.diffusion.store.history.PromptExtraEntity.Companion.PROMPT
import com.mimenia.diffusion.store.prompt.EmbeddingEntity
import com.mimenia.diffusion.store.prompt.EmbeddingPrompt
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.store.prompt.SavePrompt

/**
 * The generation history. Every member blocks on the database, so callers run it off the main
 * thread.
 */
object HistoryStore {
    /**
     * Histories come newest first, as the DAO orders them; each one also costs one ControlNet
     * image lookup per distinct image id.
     */
    fun getAllHistory(context: Context): List<SaveHistory> {
        val db = AppDatabase.getInstance(context)
        return db.historyDao().getAllHistory().map { it.toSaveHistory(db) }
    }

    /**
     * Null when no history has been saved.
     */
    fun getLatestHistory(context: Context): SaveHistory? {
        val db = AppDatabase.getInstance(context)
        return db.historyDao().getLatestHistory()?.toSaveHistory(db)
    }

    /**
     * Null when no history has this id.
     */
    fun getHistoryById(context: Context, id: Long): SaveHistory? {
        val db = AppDatabase.getInstance(context)
        return db.historyDao().getHistoryById(id)?.toSaveHistory(db)
    }

    /**
     * Unknown ids are skipped, and results follow descending id order, not the order of ids.
     */
    fun getHistoryByIds(context: Context, ids: List<Long>): List<SaveHistory> {
        val db = AppDatabase.getInstance(context)
        return db.historyDao().getHistoryByIds(ids).map { it.toSaveHistory(db) }
    }

    /**
     * Only images marked as favourites, converted to the app's ImageHistory.
     */
    fun getFavoriteImageHistory(context: Context): List<ImageHistory> =
        AppDatabase.getInstance(context).imageHistoryDao().getFavouriteImageHistory().map { it.toImageHistory() }

    /**
     * The entity is rebuilt with the image's own historyId, so the update matches the existing row
     * by its key.
     */
    fun updateImageHistory(context: Context, imageHistory: ImageHistory) =
        AppDatabase.getInstance(context).imageHistoryDao()
            .updateImageHistory(ImageHistoryEntity.fromImageHistory(imageHistory, imageHistory.historyId))

    /**
     * Null when no image row has this name.
     */
    fun getImageHistoryWithName(context: Context, name: String): ImageHistory? =
        AppDatabase.getInstance(context).imageHistoryDao().getImageHistoryWithName(name)?.toImageHistory()

    /** The templates used by past generations, newest first. */
    fun getAllTemplates(context: Context): List<TemplateWithItems> =
        AppDatabase.getInstance(context).templateDao().getAllTemplates()

    /**
     * Saves a finished generation in one transaction and returns its id. Prompts, LoRAs and
     * embeddings are found in the library by text or name, or added to it; the model is found by
     * its checkpoint name or added. The controlNet rows must point at saved images. templateItems,
     * when given, are kept as a new template.
     */
    fun saveHistory(context: Context, history: SaveHistory, templateItems: List<TemplateItemEntity> = emptyList()): Long {
        val db = AppDatabase.getInstance(context)
        val h = history
        // runInTransaction commits only if the block returns; any throw from a nested insert rolls
        // back every row written so far, so no partial history remains.
        return db.runInTransaction<Long> {
            val models = db.modelDao()
            // The first run on a checkpoint adds a model whose title and name are both the
            // checkpoint name, with no cover or site link; later runs reuse its modelId.
            val modelId = models.getByName(h.sdModelCheckpoint)?.modelId ?: models.insert(
                ModelEntity(title = h.sdModelCheckpoint, name = h.sdModelCheckpoint, coverPath = null, civitaiApiId = null, time = h.time)
            )
            // Id 0 lets the database assign the key; the returned id is stamped on every row
            // written after it.
            val id = db.historyDao().insert(
                HistoryEntity(
                    0, h.steps, h.samplerName, h.sdModelCheckpoint, h.width, h.height, h.batchSize, h.cfgScale, h.time, modelId,
                    h.regionRatio, h.regionCount, h.regionUseCommon, h.regionEnable, h.enableRefiner, h.refinerModelName,
                    h.refinerSwitchAt, h.vaeName, h.reactorEnabled, h.reactorSingleImagePath, h.reactorSingleImageResultFilename,
                    h.reactorGenderDetectionSource, h.reactorGenderDetectionTarget, h.reactorRestoreFace,
                    h.reactorRestoreFaceVisibility, h.reactorCodeFormerWeightFidelity, h.reactorPostprocessingOrder,
                    h.reactorUpscaler, h.reactorScaleBy, h.reactorUpscalerVisibility,
                )
            )
            val links = db.historyLinkDao()
            val library = db.promptDao()
            // One prompt_extra row per entry keeps the order, emphasis and weight of each list.
            fun extra(type: Int, promptId: Long, priority: Int = 0, weight: Float = 1f, loraPromptId: Long = 0) =
                links.insertPromptExtra(PromptExtraEntity(0, promptId, priority, weight, id, type, loraPromptId, null))
            // A library prompt with exactly the same text is reused; otherwise a new one is added,
            // with an empty translation stored as null.
            fun libraryId(p: Prompt) = library.getPromptByText(p.text)?.promptId
                ?: library.insert(SavePrompt(0, p.text, p.translationText.ifEmpty { null }, h.time, 0, null, null))
            // The junction insert ignores repeats. For example, the prompt list [a, b, a] gives
            // two prompt_history rows but three prompt_extra rows, so the repeat still reads back.
            h.prompt.forEach {
                val promptId = libraryId(it)
                links.insertPromptHistory(PromptHistoryEntity(id, promptId))
                // The extra carries the entry's piority; weight stays 1 and loraPromptId stays 0.
                extra(PROMPT, promptId, it.piority)
            }
            // Same steps as the positive list, but tagged NEGATIVE_PROMPT and linked through
            // negative_prompt_history.
            h.negativePrompt.forEach {
                val promptId = libraryId(it)
                links.insertNegativePromptHistory(NegativePromptHistoryEntity(id, promptId))
                extra(NEGATIVE_PROMPT, promptId, it.piority)
            }
            // A LoRA is matched first by its id, then by its name. Failing both, a copy with id 0
            // is inserted so it gets a fresh key.
            h.loraPrompt.forEach {
                val loraId = (library.getLoraPromptById(it.loraPromptId) ?: library.getLoraPromptByName(it.name))?.loraPromptId
                    ?: library.insertLoraPrompt(it.copy(loraPromptId = 0))
                links.insertLoraPromptHistory(LoraPromptHistoryEntity(id, loraId))
                // LoRA extras store promptId 0 and point at the LoRA through loraPromptId,
                // carrying the entry's weight.
                extra(LORA, 0, weight = it.weight, loraPromptId = loraId)
            }
            // Embeddings are matched by name only; the extra stores the embedding id in its
            // promptId column.
            h.embeddingPrompt.forEach {
                val embeddingId = library.getEmbeddingByName(it.prompt)?.embeddingId
                    ?: library.insertEmbedding(EmbeddingEntity(0, it.prompt, 0))
                links.insertEmbeddingHistory(EmbeddingHistoryEntity(id, embeddingId))
                extra(EMBEDDING, embeddingId, weight = it.weight)
            }
            // Each image row is built from its ImageHistory with this run's id.
            h.imagePaths.forEach { db.imageHistoryDao().insert(ImageHistoryEntity.fromImageHistory(it, id)) }
            // A hires-fix row is written only when hrParam is set.
            h.hrParam?.let {
                links.insertHrHistory(
                    HrHistoryEntity(0, it.enableScale, it.hrScale, it.hrDenosingStrength, it.hrUpscaler, it.hrMode,
                        it.hrResizeWidth, it.hrResizeHeight, it.hrSteps, id)
                )
            }
            // At most one img2img row is written, with its historyId replaced.
            h.img2img?.let { db.img2ImgDao().insert(it.copy(historyId = id)) }
            // Only historyId is replaced; controlNetId must already name a saved image for the
            // read side to find it.
            h.controlNet.forEach { links.insertControlNetHistory(it.copy(historyId = id)) }
            h.adetailer.forEach { db.adetailerDao().insert(it.copy(historyId = id)) }
            h.xyz?.let { links.insertXYZHistory(it.copy(historyId = id)) }
            // A template is created only when items are given, and each item is copied onto the
            // new template's id.
            if (templateItems.isNotEmpty()) {
                val templateId = db.templateDao().insert(TemplateEntity(createAt = h.time))
                templateItems.forEach { db.templateItemDao().insertTemplateItem(it.copy(templateId = templateId)) }
            }
            // The new history id is the value of the transaction block and so of saveHistory.
            id
        }
    }

    /**
     * db is used here only to fetch ControlNet images; everything else comes from the loaded
     * relations.
     */
    private fun HistoryWithRelation.toSaveHistory(db: AppDatabase): SaveHistory {
        // Extras are sorted by promptExtraId to put them back in the order saveHistory inserted
        // them.
        val extras = promptExtra.sortedBy { it.promptExtraId }
        fun of(type: Int) = extras.filter { it.promptType == type }
        // Each extra is matched to its library row by promptId, and an extra whose prompt is gone
        // is dropped. A missing translation reads back as an empty string.
        fun prompts(type: Int, rows: List<SavePrompt>) = of(type).mapNotNull { e ->
            rows.find { it.promptId == e.promptId }?.let { Prompt(it.text, e.priority, it.nameCn ?: "") }
        }
        val h = history
        // LoRAs take their weight from the extra, and embeddings are rebuilt from name, weight and
        // id. controlNetImages looks up each distinct image id once and skips images no longer
        // saved.
        return SaveHistory(
            id = h.historyId,
            prompt = prompts(PROMPT, prompt),
            negativePrompt = prompts(NEGATIVE_PROMPT, negativePrompt),
            loraPrompt = of(LORA).mapNotNull { e -> lora.find { it.loraPromptId == e.loraPromptId }?.copy(weight = e.weight) },
            embeddingPrompt = of(EMBEDDING).mapNotNull { e ->
                embedding.find { it.embeddingId == e.promptId }?.let { EmbeddingPrompt(it.name, e.weight, it.embeddingId) }
            },
            steps = h.steps,
            samplerName = h.samplerName,
            sdModelCheckpoint = h.sdModelCheckpoint,
            width = h.width,
            height = h.height,
            batchSize = h.batchSize,
            cfgScale = h.cfgScale,
            time = h.time,
            imagePaths = imageHistory.map { it.toImageHistory() },
            hrParam = hrHistory?.let {
                // Arguments are positional in SaveHrParam's order (enableScale, upscaler, mode,
                // scale, width, height, steps, denoising), which differs from the hr_history
                // column order.
                SaveHrParam(it.enableScale, it.hrUpscaler, it.hrMode, it.hrScale, it.hrResizeWidth, it.hrResizeHeight,
                    it.hrSteps, it.hrDenosingStrength)
            },
            img2img = img2img,
            controlNet = controlNetHistory,
            controlNetImages = controlNetHistory.map { it.controlNetId }.distinct().mapNotNull { db.controlNetDao().getById(it) },
            adetailer = adetailer,
            xyz = xyzhistory,
            regionRatio = h.regionRatio,
            regionCount = h.regionCount,
            regionUseCommon = h.regionUseCommon,
            regionEnable = h.regionEnable,
            enableRefiner = h.enableRefiner,
            refinerModelName = h.refinerModelName,
            refinerSwitchAt = h.refinerSwitchAt,
            vaeName = h.vaeName,
            reactorEnabled = h.reactorEnabled,
            reactorSingleImagePath = h.reactorSingleImagePath,
            reactorSingleImageResultFilename = h.reactorSingleImageResultFilename,
            reactorGenderDetectionSource = h.reactorGenderDetectionSource,
            reactorGenderDetectionTarget = h.reactorGenderDetectionTarget,
            reactorRestoreFace = h.reactorRestoreFace,
            reactorRestoreFaceVisibility = h.reactorRestoreFaceVisibility,
            reactorCodeFormerWeightFidelity = h.reactorCodeFormerWeightFidelity,
            reactorPostprocessingOrder = h.reactorPostprocessingOrder,
            reactorUpscaler = h.reactorUpscaler,
            reactorScaleBy = h.reactorScaleBy,
            reactorUpscalerVisibility = h.reactorUpscalerVisibility,
        )
    }
}
