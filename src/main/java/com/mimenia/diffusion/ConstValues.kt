package com.mimenia.diffusion

/**
 * Option labels of the parameter pickers (the texts of the same-named strings). The panels store the
 * index of the picked label, except reactorRestoreFaceOption, whose text is sent to the server as is.
 */
object ConstValues {
    // index 0 is "scale", 1 is "resize" (HiresFixPanel)
    val hiresFixModeList = listOf("Upscale", "Upscaling resize")
    val maskInvertOptions = listOf("Inpaint masked", "Inpaint not masked")
    val inpaintingFillOptions = listOf("Fill", "Original", "Latent noise", "Latent nothing")
    val inpaintingFullResOptions = listOf("Whole picture", "Only masked")
    val img2ImgResizeModeList =
        listOf("Just resize", "Crop and resize", "Resize and fill", "Just resize latent upscale")
    val reactorGenderDetectionOptions = listOf(
        "Reactor gender detect no",
        "Reactor gender detect female only",
        "Reactor gender detect male only"
    )
    val reactorRestoreFaceOption = listOf("None", "CodeFormer", "GFPGAN")
}
