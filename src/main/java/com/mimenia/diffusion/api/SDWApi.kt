/*
 * Declares the image server's endpoints as suspend Retrofit calls that return the whole Response.
 * A non-2xx answer therefore comes back as a Response to check, not as an exception. The sdapi/v1
 * paths cover generation, lists and options. The reactor, adetailer and controlnet paths sit
 * outside sdapi/v1. Generation bodies are untyped maps, so any field the server accepts can be
 * sent without a new class.
 */
package com.mimenia.diffusion.api

import com.mimenia.diffusion.api.entity.Embedding
import com.mimenia.diffusion.api.entity.Lora
import com.mimenia.diffusion.api.entity.Model
import com.mimenia.diffusion.api.entity.Options
import com.mimenia.diffusion.api.entity.Progress
import com.mimenia.diffusion.api.entity.Sampler
import com.mimenia.diffusion.api.entity.Upscale
import com.mimenia.diffusion.api.entity.Vae
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The image server's HTTP API. Paths are relative, so a base URL with a path (ending in "/") is
 * kept in front of them. Bodies given as maps are sent with the server's own JSON names.
 */
@JvmSuppressWildcards
interface SDWApi {
    /**
     * Needs no body; every Progress field has a default, so a sparse answer still parses.
     */
    @GET("sdapi/v1/progress")
    suspend fun getProgress(): Response<Progress>

    @GET("sdapi/v1/samplers")
    suspend fun getSamplers(): Response<List<Sampler>>

    @GET("sdapi/v1/sd-models")
    suspend fun getModels(): Response<List<Model>>

    @GET("sdapi/v1/sd-vae")
    suspend fun getVaeList(): Response<List<Vae>>

    @GET("sdapi/v1/upscalers")
    suspend fun getUpscalers(): Response<List<Upscale>>

    @GET("sdapi/v1/loras")
    suspend fun getLoras(): Response<List<Lora>>

    /**
     * The answer is a map keyed by name; EmbeddingListResult.loaded copies each key into its
     * entry's name.
     */
    @GET("sdapi/v1/embeddings")
    suspend fun getEmbeddingList(): Response<EmbeddingListResult>

    /**
     * Only the checkpoint title and VAE are mapped; Gson drops every other option key.
     */
    @GET("sdapi/v1/options")
    suspend fun getOptions(): Response<Options>

    /** Sets server options such as "sd_model_checkpoint" or "sd_vae". */
    @POST("sdapi/v1/options")
    suspend fun setOptions(@Body options: Map<String, String>): Response<Unit>

    /**
     * Returns base64 images plus info, a JSON string that is parsed separately to get the seeds.
     */
    @POST("sdapi/v1/txt2img")
    suspend fun txt2img(@Body request: Map<String, Any?>): Response<GenerateResult>

    /**
     * Same result shape as txt2img.
     */
    @POST("sdapi/v1/img2img")
    suspend fun img2img(@Body request: Map<String, Any?>): Response<GenerateResult>

    /**
     * Has no body and no result to read.
     */
    @POST("sdapi/v1/interrupt")
    suspend fun interrupt(): Response<Unit>

    /**
     * caption is null when the answer lacks it.
     */
    @POST("sdapi/v1/interrogate")
    suspend fun interrogate(@Body request: InterrogateRequest): Response<InterrogateResult>

    @POST("sdapi/v1/extra-single-image")
    suspend fun extraSingleImage(@Body request: Map<String, Any?>): Response<ImageResult>

    @GET("reactor/upscalers")
    suspend fun getReactorUpscaler(): Response<ReactorUpscalerResult>

    @GET("reactor/models")
    suspend fun getReactorModel(): Response<ReactorModelResult>

    @POST("reactor/image")
    suspend fun reactorImage(@Body request: Map<String, Any?>): Response<ImageResult>

    @GET("adetailer/v1/ad_model")
    suspend fun getAdetailerModel(): Response<AdetailerModelResult>

    @GET("controlnet/model_list")
    suspend fun getControlNetModelList(): Response<ControlNetModelListResult>

    /**
     * Maps each control type name to its module and model lists.
     */
    @GET("controlnet/control_types")
    suspend fun getControlNetControlTypes(): Response<ControlTypesResult>

    /**
     * Keyed by module name; a module's slider list may hold nulls.
     */
    @GET("controlnet/module_list")
    suspend fun getControlNetModuleList(): Response<ModuleListResult>

    @POST("controlnet/detect")
    suspend fun detect(@Body request: ControlNetDetectRequest): Response<DetectResult>
}
