package com.mimenia.diffusion.api.civitai

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The model site's base URL (ending in "/"). It defaults to the public site; the system property
 * "civitai.baseUrl" or a later assignment points it elsewhere, e.g. at a local stand-in.
 */
var civitaiBaseUrl: String = System.getProperty("civitai.baseUrl") ?: "https://civitai.com/"

private var client: Pair<String, CivitaiApi>? = null

/** One client, made again only when [civitaiBaseUrl] has changed. */
fun getCivitaiApiClient(): CivitaiApi {
    val url = civitaiBaseUrl
    client?.let { if (it.first == url) return it.second }
    val api = Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CivitaiApi::class.java)
    client = url to api
    return api
}

@get:JvmName("civitaiApiClient")
val civitaiApiClient: CivitaiApi get() = getCivitaiApiClient()
