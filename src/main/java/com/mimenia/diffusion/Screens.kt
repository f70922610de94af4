/*
 * Each object is one NavHost destination, told apart only by its route string. A route's brace
 * part names its argument, so renaming it also changes the key the argument is read back by, e.g.
 * "promptId" in ScreenContents.promptDetailScreen.
 */
package com.mimenia.diffusion

/**
 * The NavHost routes. A `{name}` part is a route argument, read by DiffusionApp and filled in by the
 * callers with `route.replace("{name}", value)`.
 */
sealed class Screens(val route: String) {
    object Login : Screens("login")
    object Home : Screens("home")
    object History : Screens("history")
    /**
     * For id 42 the route becomes "imageDetail/42".
     */
    object ImageDetail : Screens("imageDetail/{id}")
    object Tagger : Screens("tagger")
    object ControlNetList : Screens("controlNetList")
    object PromptList : Screens("promptList")
    object DrawMask : Screens("drawMask")
    object ExtraImage : Screens("extraImage")
    /**
     * The key here is promptId, not id as in the other detail routes.
     */
    object PromptDetail : Screens("promptDetail/{promptId}")
    object PromptSearch : Screens("promptSearch")
    object PromptCategory : Screens("promptCategory/{promptName}")
    object HistoryDetail : Screens("historyDetail/{id}")
    object ControlNetPreprocess : Screens("controlNetPreprocess")
    object ModelList : Screens("modelList")
    object CivitaiImageList : Screens("civitaiImageList")
    object CivitaiImageDetail : Screens("civitaiImageDetail/{id}")
    object LoraPromptList : Screens("loraPromptList")
    object LoraPromptDetail : Screens("loraPromptDetail/{id}")
    object CivitaiModelImageScreen : Screens("civitaiModelImage")
    object ModelDetailScreen : Screens("modelDetail/{modelId}")
    object SettingsScreen : Screens("settings")
    object ReactorScreen : Screens("reactor")
    object StylesScreen : Screens("styles")
}
