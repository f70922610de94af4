package com.mimenia.diffusion.ui.screens.home.tabs.draw

import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.api.entity.ControlType
import com.mimenia.diffusion.api.entity.Embedding
import com.mimenia.diffusion.api.entity.Lora
import com.mimenia.diffusion.api.entity.Model
import com.mimenia.diffusion.api.entity.ModuleDetail
import com.mimenia.diffusion.api.entity.Sampler
import com.mimenia.diffusion.api.entity.Upscale
import com.mimenia.diffusion.api.entity.Vae

/**
 * A failed status or a missing body gives an empty list. Exceptions thrown by the call are not
 * caught here and reach the caller; the same holds for the fetches down to the embedding one.
 */
suspend fun fetchDataFromApi(): List<Sampler> {
    val response = apiClient.getSamplers()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchModelFromApi(): List<Model> {
    val response = apiClient.getModels()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchVaeFromApi(): List<Vae> {
    val response = apiClient.getVaeList()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchUpscalersFromApi(): List<Upscale> {
    val response = apiClient.getUpscalers()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchLoraFromApi(): List<Lora> {
    val response = apiClient.getLoras()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchEmbeddingFromApi(): Map<String, Embedding> {
    val response = apiClient.getEmbeddingList()
    if (response.isSuccessful && response.body() != null) {
        // Only the loaded map of the body is returned; any other field of it is dropped.
        return response.body()!!.loaded
    }
    return mapOf()
}

/**
 * Unlike the fetches above, any exception from the call is swallowed. Callers get the same empty
 * list whether the request threw, failed or had no body.
 */
suspend fun fetchReactorUpscalerFromApi(): List<String> {
    try {
        val response = apiClient.getReactorUpscaler()
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.upscalers
        }
    } catch (e: Exception) {
        return listOf()
    }
    return listOf()
}

suspend fun fetchReactorModelFromApi(): List<String> {
    try {
        val response = apiClient.getReactorModel()
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.models
        }
    } catch (e: Exception) {
        return listOf()
    }
    return listOf()
}

suspend fun fetchAdetailerModelFromApi(): List<String> {
    try {
        val response = apiClient.getAdetailerModel()
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.models
        }
    } catch (e: Exception) {
        return listOf()
    }
    return listOf()
}

/**
 * Errors are swallowed here too, so an empty map can mean either a failure or no entries.
 */
suspend fun fetchControlNetControlTypes(): Map<String, ControlType> {
    try {
        val result = apiClient.getControlNetControlTypes()
        if (result.isSuccessful && result.body() != null) {
            return result.body()!!.controlTypes
        }
    } catch (e: Exception) {
        return mapOf()
    }
    return mapOf()
}

suspend fun fetchControlNetModuleDetail(): Map<String, ModuleDetail> {
    try {
        val result = apiClient.getControlNetModuleList()
        if (result.isSuccessful && result.body() != null) {
            return result.body()!!.detail
        }
    } catch (e: Exception) {
        return mapOf()
    }
    return mapOf()
}
