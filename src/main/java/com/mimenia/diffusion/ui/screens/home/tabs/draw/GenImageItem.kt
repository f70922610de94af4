package com.mimenia.diffusion.ui.screens.home.tabs.draw

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.mimenia.diffusion.api.entity.Progress

/**
 * One image slot of a generation: its last progress while it is made, then the result image.
 */
data class GenImageItem(
    val displayImageBase64: String? = null,
    val progress: Progress? = null,
)

/**
 * The items of one generation run. currentGenIndex is the item the server is working on now, the
 * one the progress poll updates.
 */
data class GenerateTask(
    val genItemList: List<GenImageItem> = listOf(),
    val displayResultIndex: Int = 0,
    val currentGenIndex: Int = 0,
) {
    /** Returns the task with the item at index replaced by update(item). */
    fun updateGenItemByIndex(index: Int, update: (GenImageItem) -> GenImageItem): GenerateTask =
        copy(genItemList = genItemList.mapIndexed { i, item -> if (i == index) update(item) else item })
}

/**
 * Holds the task being generated as Compose state, and the names and values of its X/Y axes. The
 * generation and the progress poll both update it, so each update is one read-modify-write under
 * the lock.
 */
class RunningTask(task: GenerateTask, val displayAxis: DisplayAxis = DisplayAxis()) {
    var currentTask: GenerateTask? by mutableStateOf(task)
        private set

    @Synchronized
    fun updateCurrentTask(update: (GenerateTask) -> GenerateTask) {
        currentTask = currentTask?.let(update)
    }
}
