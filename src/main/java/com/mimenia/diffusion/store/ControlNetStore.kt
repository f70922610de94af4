/*
 * Keeps ControlNet input images as private copies in the app's files directory, each tracked by a
 * control_net row holding its path and optional preview path. Adding copies the files before
 * inserting the row; removing deletes the files first and then the rows.
 */
package com.mimenia.diffusion.store

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.UUID

/**
 * The saved ControlNet input images. Each image (and its preview) is copied into the app's files,
 * and the files go with the row.
 */
object ControlNetStore {
    fun getAll(context: Context): List<SaveControlNet> =
        AppDatabase.getInstance(context).controlNetDao().getAll()

    fun addControlNet(context: Context, uri: Uri, previewUri: Uri? = null): SaveControlNet {
        val path = copyToAppFiles(context, uri)
        // Without a preview URI the preview path is stored as an empty string, which deleteFiles
        // treats as no preview file.
        val previewPath = previewUri?.let { copyToAppFiles(context, it) } ?: ""
        val id = AppDatabase.getInstance(context).controlNetDao().insert(SaveControlNet(path = path, previewPath = previewPath))
        return SaveControlNet(id, path, previewPath)
    }

    fun removeByIds(context: Context, ids: List<Long>) {
        val dao = AppDatabase.getInstance(context).controlNetDao()
        // Rows are read before deletion because only they hold the file paths; ids with no row are
        // skipped.
        ids.mapNotNull { dao.getById(it) }.forEach { deleteFiles(it) }
        dao.deleteByIds(ids)
    }

    fun removeControlNet(context: Context, controlNet: SaveControlNet) {
        deleteFiles(controlNet)
        AppDatabase.getInstance(context).controlNetDao().deleteByIds(listOf(controlNet.id))
    }

    private fun deleteFiles(controlNet: SaveControlNet) {
        File(controlNet.path).delete()
        if (controlNet.previewPath.isNotEmpty()) File(controlNet.previewPath).delete()
    }

    private fun copyToAppFiles(context: Context, uri: Uri): String {
        // Each copy gets a random UUID name in a controlnet subfolder, created if absent, so two
        // copies of one image land in separate files.
        val file = File(File(context.filesDir, "controlnet").apply { mkdirs() }, UUID.randomUUID().toString())
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }
}
