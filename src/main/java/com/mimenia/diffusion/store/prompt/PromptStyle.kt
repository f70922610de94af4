package com.mimenia.diffusion.store.prompt

/** A named set of library prompts; styleId 0 is a style not saved yet. */
data class PromptStyle(
    val styleId: Long = 0,
    val name: String,
    val prompts: List<Prompt>,
)
