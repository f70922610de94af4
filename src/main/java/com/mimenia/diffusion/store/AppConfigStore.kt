package com.mimenia.diffusion.store

import android.content.Context
import com.google.gson.Gson
import com.mimenia.diffusion.api.civitai.civitaiBaseUrl
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageFilter
import com.mimenia.diffusion.ui.screens.extra.ExtraImageParam

/**
 * The app's settings. modelViewDisplayMode is "Fit" or "Crop"; civitaiBaseUrl, when set, is the
 * model site the app asks instead of the default one. extraImageHistory keeps the last upscale
 * settings (without the image).
 */
data class AppConfig(
    val enablePlugin: Boolean = false,
    val modelViewDisplayMode: String = "Crop",
    val civitaiImageFilter: CivitaiImageFilter = CivitaiImageFilter(),
    val civitaiBaseUrl: String? = null,
    val extraImageHistory: ExtraImageParam? = null,
)

/**
 * Holds the settings in memory for synchronous readers and keeps them as JSON in the app's
 * preferences. loadData runs once at start.
 */
object AppConfigStore {
    var config = AppConfig()

    fun loadData(context: Context) {
        prefs(context).getString(KEY, null)?.let { config = Gson().fromJson(it, AppConfig::class.java) }
        config.civitaiBaseUrl?.let { civitaiBaseUrl = it }
    }

    fun saveData(context: Context) {
        prefs(context).edit().putString(KEY, Gson().toJson(config)).apply()
        config.civitaiBaseUrl?.let { civitaiBaseUrl = it }
    }

    fun updateAndSave(context: Context, update: (AppConfig) -> AppConfig) {
        config = update(config)
        saveData(context)
    }

    fun updateCivitaiImageFilter(context: Context, filter: CivitaiImageFilter) =
        updateAndSave(context) { it.copy(civitaiImageFilter = filter) }

    private const val KEY = "config"

    private fun prefs(context: Context) = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
}
