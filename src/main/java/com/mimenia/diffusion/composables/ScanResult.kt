package com.mimenia.diffusion.composables

/** A prompt read from a prompt library file: its category, text, translation and template slot. */
data class ScanResult(
    val category: String,
    val name: String,
    val translation: String,
    val template_slot: String? = null,
)

/** How far an import of ScanResults has got: current of total, and the one being saved. */
data class ImportProgress(val total: Int, val current: Int, val currentScanResult: ScanResult)
