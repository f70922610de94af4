package com.mimenia.diffusion.ui.screens.home.tabs.draw

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.mimenia.diffusion.modifier.SamplerModifier
import com.mimenia.diffusion.modifier.StepModifier
import com.mimenia.diffusion.service.Text2ImageParam

/**
 * One axis of the X/Y grid: args holds the axis values, and onText2ImageParamChange applies the
 * value at index to the request of that cell.
 */
abstract class GenModifier {
    abstract val key: String
    var args: List<Any> by mutableStateOf(listOf())
    open val extraInput: List<ModifierExtraInput> = listOf()
    abstract fun getDisplayLabel(context: Context): String
    abstract fun onText2ImageParamChange(param: Text2ImageParam, index: Int): Text2ImageParam
}

/** A further input of a modifier beside its values; the axis panel draws those of type "Int". */
interface ModifierExtraInput {
    val inputType: String
    val value: String
    val valueRange: ClosedFloatingPointRange<Float>
    val onValueChange: ((String) -> Unit)?
    fun getDisplayLabel(context: Context): String
}

/** Values typed as a comma-separated list of whole numbers. */
abstract class IntListModifier : GenModifier() {
    var stringValue by mutableStateOf("")
        private set

    /** Keeps the typed text, then parses it; a value that is not a whole number throws. */
    fun parseRawValue(raw: String) {
        stringValue = raw
        args = raw.split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }
    }
}

/** Values picked from a list of options. */
abstract class TextOptionListModifier : GenModifier() {
    abstract val options: List<String>
}

object ModifierLibrary {
    /** Modifier name to the label shown in the axis picker; "none" clears the axis. */
    val axisOption = mapOf("none" to "none", "step" to "Steps", "sampler" to "Sampler")

    fun getModifierByName(name: String): GenModifier? = when (name) {
        "step" -> StepModifier()
        "sampler" -> SamplerModifier()
        else -> null
    }
}
