/*
 * Keeps one shared Retrofit client, built and replaced by either create method, which must run
 * before instance is read.
 */
package com.mimenia.diffusion.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiHelper {
    /**
     * Reading this before either create method runs throws UninitializedPropertyAccessException.
     */
    lateinit var instance: Retrofit
    fun createInstance(baseUrl: String) {
        // The call timeout caps each whole request at five minutes.
        val client = OkHttpClient.Builder()
            .callTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .connectTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .build()
        instance = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    fun createTestInstance(baseUrl: String){
        // Uses OkHttp's default timeouts instead of the five-minute limits.
        val client = OkHttpClient.Builder()
            .build()
        instance = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
