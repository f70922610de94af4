package com.mimenia.diffusion.api

/**
 * Builds a new proxy from whichever instance was created most recently.
 */
fun getApiClient(): SDWApi {
    return ApiHelper.instance.create(SDWApi::class.java)
}
