package com.mimenia.diffusion.store.prompt

/** A LoRA in the draw params is its library row; weight is the weight it is used with. */
typealias LoraPrompt = LoraPromptEntity

/** A LoRA with its trigger words, kept as library prompts. */
data class LoraPromptWithRelation(
    val loraPrompt: LoraPrompt,
    val triggerText: List<SavePrompt>,
)
