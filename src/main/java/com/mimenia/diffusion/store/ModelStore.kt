package com.mimenia.diffusion.store

import android.content.Context
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.api.civitai.civitaiApiClient
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** The server's checkpoint models as the app knows them, and their links to the model site. */
object ModelStore {
    fun getAll(context: Context): List<ModelEntity> =
        AppDatabase.getInstance(context).modelDao().getAll()

    fun getByID(context: Context, id: Long): ModelEntity? =
        AppDatabase.getInstance(context).modelDao().getById(id)

    /**
     * Looks the model up on the model site by the hash the image server reports for it, and links
     * it to the version found. Throws when the model, its hash or the version can't be had.
     */
    suspend fun matchModelByModelId(context: Context, id: Long) {
        val model = getByID(context, id) ?: error("No model $id")
        val hash = apiClient.getModels().body()?.find { it.title == model.name || it.modelName == model.name }?.sha256
            ?: error("The server has no hash of ${model.name}")
        val version = civitaiApiClient.getModelVersionByHash(hash).body()
            ?: error("The model site does not know ${model.name}")
        linkCivitaiModel(context, version, id)
    }

    /** Stores the link to a model-site version, the site's name of the model, and its first image as the cover. */
    suspend fun linkCivitaiModel(context: Context, version: CivitaiModelVersion, id: Long) {
        val dao = AppDatabase.getInstance(context).modelDao()
        val model = dao.getById(id) ?: error("No model $id")
        val name = civitaiApiClient.getModelById(version.modelId).body()?.name
        val cover = version.images.firstOrNull()?.let { downloadImage(context, it.url, "model_$id") }
        dao.update(model.copy(title = name ?: model.title, civitaiApiId = version.id, coverPath = cover ?: model.coverPath))
    }
}

/** Saves the image at [url] as the app's file [name] under covers/ and returns its path. */
internal fun downloadImage(context: Context, url: String, name: String): String {
    val file = File(File(context.filesDir, "covers").apply { mkdirs() }, name)
    OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) error("Download of $url failed: ${response.code}")
        file.outputStream().use { response.body!!.byteStream().copyTo(it) }
    }
    return file.path
}
