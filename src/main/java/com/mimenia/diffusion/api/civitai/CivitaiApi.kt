package com.mimenia.diffusion.api.civitai

import com.mimenia.diffusion.api.civitai.entities.CivitaiImageList
import com.mimenia.diffusion.api.civitai.entities.CivitaiModel
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The model site's public REST API; a null query value is left out of the request. */
interface CivitaiApi {
    @GET("api/v1/models/{id}")
    suspend fun getModelById(@Path("id") id: Long): Response<CivitaiModel>

    @GET("api/v1/model-versions/{id}")
    suspend fun getModelVersionById(@Path("id") id: String): Response<CivitaiModelVersion>

    /** Finds the version whose file has this hash (SHA256 or the short AutoV2 form). */
    @GET("api/v1/model-versions/by-hash/{hash}")
    suspend fun getModelVersionByHash(@Path("hash") hash: String): Response<CivitaiModelVersion>

    @GET("api/v1/images")
    suspend fun getImageList(
        @Query("limit") limit: Int,
        @Query("modelId") modelId: Long?,
        @Query("modelVersionId") modelVersionId: Long?,
        @Query("nsfw") nsfw: String?,
        @Query("sort") sort: String?,
        @Query("period") period: String?,
        @Query("page") page: Int,
    ): Response<CivitaiImageList>
}
