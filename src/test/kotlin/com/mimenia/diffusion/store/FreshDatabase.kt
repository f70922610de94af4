package com.mimenia.diffusion.store

import android.content.Context

/** Closes and forgets the app's database instance and deletes its file, so a test starts with an empty one. */
fun freshDatabase(context: Context) {
    AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.run {
        (get(null) as AppDatabase?)?.close()
        set(null, null)
    }
    context.deleteDatabase("diffusion.db")
}
