package com.mimenia.diffusion.api

/**
 * Builds a new proxy from whichever instance was created most recently.
 */
fun getApiClient(): SDWApi {
    return ApiHelper.instance.create(SDWApi::class.java)
}

/**
 * A getter, not a stored value: the instance is created at login and again at each new login.
 */
@get:JvmName("apiClient")
val apiClient: SDWApi get() = getApiClient()
