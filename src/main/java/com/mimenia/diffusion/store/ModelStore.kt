package com.mimenia.diffusion.store

import android.content.Context

/** The server's checkpoint models as the app knows them, and their links to the model site. */
object ModelStore {
    fun getAll(context: Context): List<ModelEntity> =
        AppDatabase.getInstance(context).modelDao().getAll()

    fun getByID(context: Context, id: Long): ModelEntity? =
        AppDatabase.getInstance(context).modelDao().getById(id)
}
