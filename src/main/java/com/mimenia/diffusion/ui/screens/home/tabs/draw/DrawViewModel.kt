/*
 * Holds the draw tab's state and runs image generations against the server API. The top-level
 * fetch functions each call one apiClient endpoint and return its body, or an empty list or map on
 * failure; loadServerData stores their results in Compose state. startGenerate starts generate on
 * a background scope. generate snapshots the inputs through buildParam, expands the X/Y axes into
 * cells, posts each cell to txt2img or img2img, writes the returned images to files and saves a
 * history per cell. applyHistory runs the other way, turning a saved history back into input
 * state. isGenerating stops a second run from starting, and the interrupted flag is checked
 * between cells.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw

import android.content.Context
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.api.AdetailerArg
import com.mimenia.diffusion.api.AdetailerSlotArg
import com.mimenia.diffusion.api.AdetailerWrapper
import com.mimenia.diffusion.api.AlwaysonScripts
import com.mimenia.diffusion.api.ControlNetWrapper
import com.mimenia.diffusion.api.ReactorParamRequest
import com.mimenia.diffusion.api.ReactorWrapper
import com.mimenia.diffusion.api.RegionalPrompterWrapper
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.api.entity.ControlType
import com.mimenia.diffusion.api.entity.Embedding
import com.mimenia.diffusion.api.entity.Lora
import com.mimenia.diffusion.api.entity.Model
import com.mimenia.diffusion.api.entity.ModuleDetail
import com.mimenia.diffusion.api.entity.Progress
import com.mimenia.diffusion.api.entity.Sampler
import com.mimenia.diffusion.api.entity.Upscale
import com.mimenia.diffusion.api.entity.Vae
import com.mimenia.diffusion.service.Text2ImageParam
import com.mimenia.diffusion.store.AppDatabase
import com.mimenia.diffusion.store.SaveControlNet
import com.mimenia.diffusion.store.history.AdetailerEntity
import com.mimenia.diffusion.store.history.ControlNetHistoryEntity
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.ImageHistory
import com.mimenia.diffusion.store.history.Img2ImgEntity
import com.mimenia.diffusion.store.history.SaveHistory
import com.mimenia.diffusion.store.history.SaveHrParam
import com.mimenia.diffusion.store.history.XYZHistoryEntity
import com.mimenia.diffusion.store.prompt.Prompt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * Returns the samplers, or an empty list when the response fails or has no body. Exceptions thrown
 * by the call are not caught here, unlike the fetches from fetchReactorUpscalerFromApi down, so
 * they reach the caller.
 */
suspend fun fetchDataFromApi(): List<Sampler> {
    val response = apiClient.getSamplers()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchModelFromApi(): List<Model> {
    val response = apiClient.getModels()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchVaeFromApi(): List<Vae> {
    val response = apiClient.getVaeList()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchUpscalersFromApi(): List<Upscale> {
    val response = apiClient.getUpscalers()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

suspend fun fetchLoraFromApi(): List<Lora> {
    val response = apiClient.getLoras()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!
    }
    return listOf()
}

/**
 * Only the body's loaded map is kept; a failed response gives an empty map.
 */
suspend fun fetchEmbeddingFromApi(): Map<String, Embedding> {
    val response = apiClient.getEmbeddingList()
    if (response.isSuccessful && response.body() != null) {
        return response.body()!!.loaded
    }
    return mapOf()
}

/**
 * Any thrown exception is turned into an empty list, so loadServerData goes on to the next fetch
 * instead of stopping.
 */
suspend fun fetchReactorUpscalerFromApi(): List<String> {
    try {
        val response = apiClient.getReactorUpscaler()
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.upscalers
        }
    } catch (e: Exception) {
        return listOf()
    }
    return listOf()
}

suspend fun fetchReactorModelFromApi(): List<String> {
    try {
        val response = apiClient.getReactorModel()
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.models
        }
    } catch (e: Exception) {
        return listOf()
    }
    return listOf()
}

suspend fun fetchAdetailerModelFromApi(): List<String> {
    try {
        val response = apiClient.getAdetailerModel()
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.models
        }
    } catch (e: Exception) {
        return listOf()
    }
    return listOf()
}

/**
 * An empty map from any failure here also sets enableControlNetFeat to false in loadServerData.
 */
suspend fun fetchControlNetControlTypes(): Map<String, ControlType> {
    try {
        val result = apiClient.getControlNetControlTypes()
        if (result.isSuccessful && result.body() != null) {
            return result.body()!!.controlTypes
        }
    } catch (e: Exception) {
        return mapOf()
    }
    return mapOf()
}

suspend fun fetchControlNetModuleDetail(): Map<String, ModuleDetail> {
    try {
        val result = apiClient.getControlNetModuleList()
        if (result.isSuccessful && result.body() != null) {
            return result.body()!!.detail
        }
    } catch (e: Exception) {
        return mapOf()
    }
    return mapOf()
}

/**
 * The state of the draw tab: the server's lists, the parameters of the next generation and the
 * generation running now. Composables read the members, so they are Compose state.
 */
object DrawViewModel {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later generations and
     * interrupts can still launch. Dispatchers.IO suits the blocking network, file and database
     * work done in generate.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Used only to convert ADetailer slots to and from their history rows through JSON.
     */
    private val gson = Gson()
    /**
     * Volatile because interruptGenerate and startGenerate write it on the caller's thread while
     * the generate loop reads it on an IO thread.
     */
    @Volatile private var interrupted = false

    var samplerList by mutableStateOf(listOf<Sampler>())
    var models by mutableStateOf(listOf<Model>())
    var vaeList by mutableStateOf(listOf<Vae>())
    var upscalers by mutableStateOf(listOf<Upscale>())
    var loraList by mutableStateOf(listOf<Lora>())
    var embeddingModels by mutableStateOf(mapOf<String, Embedding>())
    var reactorUpscalerList by mutableStateOf(listOf<String>())
    var reactorModelList by mutableStateOf(listOf<String>())
    var adetailerModelList by mutableStateOf(listOf<String>())
    var controlNetControlTypes by mutableStateOf(mapOf<String, ControlType>())
    var controlNetModuleDetail by mutableStateOf(mapOf<String, ModuleDetail>())
    /**
     * Derived in loadServerData: true only when the server returned at least one ControlNet
     * control type.
     */
    var enableControlNetFeat by mutableStateOf(false)
    /**
     * Read from the server options' sdModelCheckpoint and stored in every history as its
     * checkpoint, or "" when null.
     */
    var useModelName by mutableStateOf<String?>(null)
    var useVae by mutableStateOf<String?>(null)

    /**
     * Members are immutable values in Compose state, so edits must assign a changed copy; mutating
     * a field in place would not be noticed.
     */
    var baseParam by mutableStateOf(BaseParam())
    var regionPromptParam by mutableStateOf(RegionPromptParam())
    var templateParam by mutableStateOf(TemplateParam())
    var negativeTemplateParam by mutableStateOf(TemplateParam())
    var inputHiresFixParam by mutableStateOf(SaveHrParam())
    /**
     * Always three slots. applyHistory maps over these indices, so a history with more than three
     * ControlNet units restores only the first three.
     */
    var inputControlNetParams by mutableStateOf(List(3) { ControlNetSlot() })
    /**
     * generate compares this with "img2img" exactly; any other value sends a txt2img request.
     */
    var generateMode by mutableStateOf("text2img")
    var img2ImgParam by mutableStateOf(Img2ImgParam())
    var inputImg2ImgMaskPreview by mutableStateOf<String?>(null)
    var reactorParam by mutableStateOf(ReactorParam())
    var adetailerParam by mutableStateOf(AdetailerArg())
    var xyzParam by mutableStateOf(XyzParam())

    /**
     * Set in startGenerate before launching and cleared in its finally block, so it drops back to
     * false whether the run succeeds, fails or is interrupted.
     */
    var isGenerating by mutableStateOf(false)
    /**
     * Cleared to null when a generation ends, in the same finally block as isGenerating.
     */
    var progress by mutableStateOf<Progress?>(null)
    /**
     * Replaced with a new task at the start of each generate call and left in place after it ends.
     */
    var runningTask by mutableStateOf<RunningTask?>(null)
    var isSwitchingModel by mutableStateOf(false)
    var switchingModelName by mutableStateOf("")

    /** Loads the server's lists and its current model and VAE; run after logging in. */
    suspend fun loadServerData() {
        // The fetches run one after another. If one of the first six throws, the rest are skipped,
        // the lists already set keep their new values and the exception leaves loadServerData.
        samplerList = fetchDataFromApi()
        models = fetchModelFromApi()
        vaeList = fetchVaeFromApi()
        upscalers = fetchUpscalersFromApi()
        loraList = fetchLoraFromApi()
        embeddingModels = fetchEmbeddingFromApi()
        reactorUpscalerList = fetchReactorUpscalerFromApi()
        reactorModelList = fetchReactorModelFromApi()
        adetailerModelList = fetchAdetailerModelFromApi()
        controlNetControlTypes = fetchControlNetControlTypes()
        controlNetModuleDetail = fetchControlNetModuleDetail()
        enableControlNetFeat = controlNetControlTypes.isNotEmpty()
        loadOptions()
    }

    /**
     * A null body leaves useModelName and useVae unchanged; an exception from getOptions
     * propagates to the caller.
     */
    private suspend fun loadOptions() {
        apiClient.getOptions().body()?.let {
            useModelName = it.sdModelCheckpoint
            useVae = it.sdVae
        }
    }

    /** Sets the server's checkpoint (a title or a model name), then shows the one it uses. */
    suspend fun switchModel(name: String) {
        // switchingModelName is not reset afterwards; only isSwitchingModel is cleared, in
        // finally, even when the request throws.
        isSwitchingModel = true
        switchingModelName = name
        try {
            // setOptions' response is not checked. The model shown comes from reading the options
            // back, so a name the server rejected leaves the previous checkpoint displayed.
            apiClient.setOptions(mapOf("sd_model_checkpoint" to name))
            loadOptions()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            isSwitchingModel = false
        }
    }

    /**
     * Unlike switchModel, this sets no busy flag; failures are only printed.
     */
    suspend fun switchVae(name: String) {
        try {
            apiClient.setOptions(mapOf("sd_vae" to name))
            loadOptions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addInputPrompt(text: String) {
        // Appends at the end of the list, with no check for duplicates, and reassigns baseParam so
        // Compose sees the change.
        baseParam = baseParam.copy(promptText = baseParam.promptText + Prompt(text, 0))
    }

    fun addInputNegativePrompt(text: String) {
        baseParam = baseParam.copy(negativePromptText = baseParam.negativePromptText + Prompt(text, 0))
    }

    /** Puts a saved ControlNet image into the slot at index and enables the slot. */
    fun applyControlNetParams(context: Context, index: Int, controlNet: SaveControlNet) {
        // Builds a new list in which only the slot at index changes; an index outside 0..2 leaves
        // every slot as it was. The image is read and encoded at this moment, from
        // controlNet.path.
        inputControlNetParams = inputControlNetParams.mapIndexed { i, slot ->
            if (i != index) slot else slot.copy(
                enabled = true,
                controlNetId = controlNet.id,
                inputImage = Util.convertImageToBase64(controlNet.path, context),
                inputImagePath = controlNet.path,
            )
        }
    }

    /**
     * historyId is passed separately and overrides whatever the given ImageHistory carried.
     */
    fun favouriteImageHistory(context: Context, imageHistory: ImageHistory, historyId: Long) {
        HistoryStore.updateImageHistory(context, imageHistory.copy(favourite = true, historyId = historyId))
    }

    /**
     * Generates with the current parameters: one request, or one per cell of the X/Y axes. Each
     * request's images are stored as files and saved as a history.
     */
    fun startGenerate(context: Context) {
        // A call made while a run is in progress returns at once. interrupted is reset here so an
        // interrupt from an earlier run cannot stop the new one.
        if (isGenerating) return
        isGenerating = true
        interrupted = false
        scope.launch {
            try {
                // The application context is passed so the long-running coroutine holds no
                // reference to an Activity context.
                generate(context.applicationContext)
            } catch (e: Exception) {
                // Exceptions from requests, decoding or file writes are printed and swallowed.
                // Images and histories saved by earlier cells stay saved.
                e.printStackTrace()
            } finally {
                progress = null
                isGenerating = false
            }
        }
    }

    /** Stops the running generation on the server; the cells of the axes not begun are skipped. */
    fun interruptGenerate() {
        // The flag is set before the request so the loop will not start another cell. The server
        // interrupt ends the request already in flight, and runCatching ignores a failure to send
        // it.
        interrupted = true
        scope.launch { runCatching { apiClient.interrupt() } }
    }

    private suspend fun generate(context: Context) {
        // All inputs are read once here, so edits made during the run do not affect any cell.
        val img2img = generateMode == "img2img"
        val base = buildParam(img2img)
        // An axis with no values counts as absent, so plain is true only when neither axis has
        // values.
        val x = xyzParam.xAxis?.takeIf { it.args.isNotEmpty() }
        val y = xyzParam.yAxis?.takeIf { it.args.isNotEmpty() }
        val plain = x == null && y == null
        // Each cell is its request and the axis values it was made with.
        val cells = if (plain) listOf(Triple(base, null, null)) else
            (0 until (y?.args?.size ?: 1)).flatMap { yi ->
                (0 until (x?.args?.size ?: 1)).map { xi ->
                    val p = base.copy(nIter = 1).let { x?.onText2ImageParamChange(it, xi) ?: it }
                    // The y change is applied to the param already changed by x. Example: x with 3
                    // values and y with 2 gives 6 cells in the order (y0,x0), (y0,x1), (y0,x2),
                    // (y1,x0) and so on, each with nIter set to 1.
                    Triple(y?.onText2ImageParamChange(p, yi) ?: p, x?.args?.get(xi), y?.args?.get(yi))
                }
            }
        // Axis labels and value strings for display; an absent axis gets a null label and an empty
        // value list.
        val axis = DisplayAxis(x?.getDisplayLabel(context), x?.args?.map { it.toString() } ?: listOf(),
            y?.getDisplayLabel(context), y?.args?.map { it.toString() } ?: listOf())
        // One display slot per expected image. Plain mode makes one request returning nIter
        // images, so nIter 4 gives 4 slots for 1 cell; axis mode gives one slot per cell, for
        // example 6 slots for 3x2.
        val task = RunningTask(GenerateTask(List(if (plain) base.nIter else cells.size) { GenImageItem() }), axis)
        runningTask = task
        // Built once before the loop, so input images (ControlNet, img2img, reactor) are written
        // to files once and shared by the history of every cell.
        val history = historyOf(context, img2img)
        for ((cellIndex, cell) in cells.withIndex()) {
            // Checked only between cells; a cell already sent runs until the server answers.
            if (interrupted) break
            val (param, xValue, yValue) = cell
            // The cell index also serves as the display slot index because each axis cell produces
            // one image.
            task.updateCurrentTask { it.copy(currentGenIndex = cellIndex) }
            // In the img2img map the keys from img2ImgRequest replace those of the same name, so
            // its scaled width and height win over the base ones.
            val result = if (img2img) apiClient.img2img(param.toRequest() + img2ImgRequest()).body()
            else apiClient.txt2img(param.toRequest()).body()
            // A failed response (null body) ends the whole run; cells already finished keep their
            // saved histories.
            if (result == null) break
            // Seeds come from the all_seeds array in the JSON info string; any parse failure gives
            // an empty list, and then every image is recorded with the requested param.seed.
            val seeds = runCatching {
                JsonParser.parseString(result.info).asJsonObject.getAsJsonArray("all_seeds").map { it.asLong }
            }.getOrDefault(listOf())
            val images = result.images.mapIndexed { i, image ->
                task.updateCurrentTask { t -> t.updateGenItemByIndex(cellIndex + i) { it.copy(displayImageBase64 = image) } }
                val path = saveImage(context, image)
                ImageHistory(path = path, name = File(path).name, seed = seeds.getOrElse(i) { param.seed }, historyId = 0)
            }
            // One history per cell. Steps and sampler come from the cell's param because an axis
            // may have changed them, and the axis values are stored only when axes are in use.
            HistoryStore.saveHistory(
                context, history.copy(
                    steps = param.steps, samplerName = param.sampler, imagePaths = images,
                    xyz = if (plain) null else
                        XYZHistoryEntity(xAxis = x?.key, xAxisValue = xValue?.toString(), yAxis = y?.key, yAxisValue = yValue?.toString(), historyId = 0),
                )
            )
        }
    }

    /** Writes a base64 image into the app's files and returns its path. */
    private fun saveImage(context: Context, imageBase64: String): String {
        // A random 16-character name in the app's private files directory; collisions are not
        // checked.
        val file = File(context.filesDir, Util.randomString(16) + ".png")
        // Android's Base64.decode throws IllegalArgumentException on malformed input, which ends
        // the run through startGenerate's catch.
        file.writeBytes(Base64.decode(imageBase64, Base64.DEFAULT))
        return file.path
    }

    /**
     * Plain prompts first, then embeddings as (name:weight), then LoRAs as <lora:name:weight>, all
     * joined with ", ". For example, prompts "cat" and "sky" with a LoRA "x" give "cat, sky,
     * <lora:x:w>", where w is that LoRA's weight.
     */
    private fun promptText(): String = (baseParam.promptText.map { it.promptText } +
            baseParam.embeddingPrompt.map { "(${it.prompt}:${it.weight})" } +
            baseParam.loraPrompt.map { "<lora:${it.name}:${it.weight}>" }).joinToString(", ")

    /**
     * Hires fix is always off in img2img mode. Resize sizes are 0 unless hrMode is "resize", the
     * refiner checkpoint is null unless the refiner is enabled, and each disabled script or empty
     * ControlNet list becomes null.
     */
    private fun buildParam(img2img: Boolean): Text2ImageParam {
        val hr = inputHiresFixParam
        val region = regionPromptParam
        val reactor = reactorParam
        return Text2ImageParam(
            prompt = promptText(),
            negativePrompt = baseParam.negativePromptText.joinToString(", ") { it.promptText },
            width = baseParam.width,
            height = baseParam.height,
            sampler = baseParam.samplerName,
            steps = baseParam.steps,
            seed = baseParam.seed,
            cfgScale = baseParam.cfgScale,
            nIter = baseParam.niter,
            enableHr = hr.enableScale && !img2img,
            hrScale = hr.hrScale,
            hrUpscaler = hr.hrUpscaler,
            hrResizeX = if (hr.hrMode == "resize") hr.hrResizeWidth else 0,
            hrResizeY = if (hr.hrMode == "resize") hr.hrResizeHeight else 0,
            hrSecondPassSteps = hr.hrSteps,
            hrDenoisingStrength = hr.hrDenosingStrength,
            refinerCheckpoint = baseParam.refinerModel.takeIf { baseParam.enableRefiner },
            refinerSwitchAt = baseParam.refinerSwitchAt,
            alwaysonScripts = AlwaysonScripts(
                controlNet = inputControlNetParams.filter { it.enabled && it.inputImage != null }.takeIf { it.isNotEmpty() }
                    ?.let { slots -> ControlNetWrapper(slots.map { controlNetUnit(it) }) },
                // Regional Prompter's positional args: active, debug, mode, matrix split, mask and
                // prompt modes, ratios, base ratio, use base, use common, use negative common,
                // calculation mode, then its defaults.
                regionalPrompter = if (!region.enable) null else RegionalPrompterWrapper(
                    listOf(true, false, "Matrix", "Columns", "Mask", "Prompt", region.regionRatio, "0.2", false,
                        region.useCommon, false, "Attention", false, "0", "0", "0", "", "0", "0", false)
                ),
                reactor = if (!reactor.enabled) null else ReactorWrapper(
                    ReactorParamRequest(
                        singleSourceImage = reactor.singleImageResult ?: "", enable = true, model = reactor.model,
                        restoreFace = reactor.restoreFace, restoreFaceVisibility = reactor.restoreFaceVisibility,
                        postprocessingOrder = reactor.postprocessingOrder, upscaler = reactor.upscaler,
                        scaleBy = reactor.scaleBy, upscalerVisibility = reactor.upscalerVisibility,
                        genderDetectionSource = reactor.genderDetectionSource,
                        genderDetectionTarget = reactor.genderDetectionTarget,
                        codeFormerWeightFidelity = reactor.codeFormerWeightFidelity,
                    ).toParamArray()
                ),
                adetailer = if (adetailerParam.enabled) AdetailerWrapper(adetailerParam.toParamArray()) else null,
            ),
        )
    }

    /**
     * enabled is always true because buildParam passes only slots that are enabled and have an
     * image.
     */
    private fun controlNetUnit(slot: ControlNetSlot): Map<String, Any?> = mapOf(
        "enabled" to true,
        "image" to slot.inputImage,
        "module" to slot.preprocessor,
        "model" to slot.model,
        "weight" to slot.weight,
        "resize_mode" to slot.resizeMode,
        "processor_res" to slot.processorRes,
        "threshold_a" to slot.thresholdA,
        "threshold_b" to slot.thresholdB,
        "guidance_start" to slot.guidanceStart,
        "guidance_end" to slot.guidanceEnd,
        "control_mode" to slot.controlMode,
    )

    /**
     * Sizes are scaled and truncated: 512 × 1.5 gives 768, and 333 × 1.5 = 499.5 gives 499. The
     * inpainting keys are added only when inpaint is on and a mask exists.
     */
    private fun img2ImgRequest(): Map<String, Any?> = img2ImgParam.let { p ->
        mapOf(
            "init_images" to listOf(p.imgBase64),
            "width" to (p.width * p.scaleBy).toInt(),
            "height" to (p.height * p.scaleBy).toInt(),
            "cfg_scale" to p.cfgScale,
            "denoising_strength" to p.denoisingStrength,
            "resize_mode" to p.resizeMode,
        ) + if (p.inpaint && p.inpaintingMask != null) mapOf(
            "mask" to p.inpaintingMask,
            "mask_blur" to p.maskBlur,
            "inpainting_mask_invert" to p.inpaintingMaskInvert,
            "inpainting_fill" to p.inpaintingFill,
            "inpaint_full_res" to p.inpaintingFullRes,
            "inpaint_full_res_padding" to p.inpaintingFullResPadding,
        ) else mapOf()
    }

    /** The history of a generation with the current params; each request adds its images. */
    private fun historyOf(context: Context, img2img: Boolean): SaveHistory {
        val base = baseParam
        val reactor = reactorParam
        // insert is called directly and its returned row id is used, so this runs on the generate
        // coroutine's IO thread.
        val controlNetImages = AppDatabase.getInstance(context).controlNetDao()
        // Uses the same filter as buildParam, so the history lists exactly the ControlNet units
        // that were sent. A controlNetId of 0 marks an image not taken from the saved list.
        val controlNets = inputControlNetParams.filter { it.enabled && it.inputImage != null }.map { slot ->
            // An image not taken from the saved ControlNet images is saved with the history.
            val id = slot.controlNetId.takeIf { it != 0L }
                ?: controlNetImages.insert(SaveControlNet(path = saveImage(context, slot.inputImage!!), previewPath = ""))
            // A null model is stored as "".
            ControlNetHistoryEntity(
                controlNetId = id, historyId = 0, processorRes = slot.processorRes, thresholdA = slot.thresholdA,
                thresholdB = slot.thresholdB, guidanceStart = slot.guidanceStart, guidanceEnd = slot.guidanceEnd,
                controlMode = slot.controlMode, weight = slot.weight, model = slot.model ?: "", active = true,
                controlType = slot.controlType, preprocessor = slot.preprocessor, resizeMode = slot.resizeMode,
            )
        }
        // Present only in img2img mode with an input image. The image is written to a new file for
        // each generation, and the mask only when inpainting is on.
        val img2imgEntity = img2ImgParam.takeIf { img2img && it.imgBase64 != null }?.let { p ->
            Img2ImgEntity(
                denoisingStrength = p.denoisingStrength, resizeMode = p.resizeMode, scaleBy = p.scaleBy, width = p.width,
                height = p.height, cfgScale = p.cfgScale, path = saveImage(context, p.imgBase64!!), historyId = 0,
                maskPath = p.inpaintingMask?.takeIf { p.inpaint }?.let { saveImage(context, it) }, inpaint = p.inpaint,
                maskBlur = p.maskBlur, maskInvert = p.inpaintingMaskInvert, inpaintingFill = p.inpaintingFill,
                inpaintingFullRes = p.inpaintingFullRes, inpaintingFullResPadding = p.inpaintingFullResPadding,
            )
        }
        // batchSize is fixed at 1. generate overwrites steps, samplerName, imagePaths and xyz for
        // each cell.
        return SaveHistory(
            prompt = base.promptText, negativePrompt = base.negativePromptText, loraPrompt = base.loraPrompt,
            embeddingPrompt = base.embeddingPrompt, steps = base.steps, samplerName = base.samplerName,
            sdModelCheckpoint = useModelName ?: "", width = base.width, height = base.height, batchSize = 1,
            cfgScale = base.cfgScale, hrParam = inputHiresFixParam, img2img = img2imgEntity, controlNet = controlNets,
            adetailer = adetailerParam.slot.map {
                // The slot and the table row share their field names.
                gson.fromJson(gson.toJson(it), AdetailerEntity::class.java)
                    .apply { enabled = adetailerParam.enabled; skipImg2img = adetailerParam.skipImg2img }
            },
            regionRatio = regionPromptParam.regionRatio, regionCount = regionPromptParam.regionCount,
            regionUseCommon = regionPromptParam.useCommon, regionEnable = regionPromptParam.enable,
            enableRefiner = base.enableRefiner, refinerModelName = base.refinerModel, refinerSwitchAt = base.refinerSwitchAt,
            vaeName = useVae, reactorEnabled = reactor.enabled,
            reactorSingleImagePath = reactor.singleImageResult?.let { saveImage(context, it) },
            reactorSingleImageResultFilename = reactor.singleImageFilename,
            reactorGenderDetectionSource = reactor.genderDetectionSource,
            reactorGenderDetectionTarget = reactor.genderDetectionTarget, reactorRestoreFace = reactor.restoreFace,
            reactorRestoreFaceVisibility = reactor.restoreFaceVisibility,
            reactorCodeFormerWeightFidelity = reactor.codeFormerWeightFidelity,
            reactorPostprocessingOrder = reactor.postprocessingOrder, reactorUpscaler = reactor.upscaler,
            reactorScaleBy = reactor.scaleBy, reactorUpscalerVisibility = reactor.upscalerVisibility,
        )
    }

    /** Sets the draw params to those a saved generation was made with; reads its images' files. */
    fun applyHistory(context: Context, saveHistory: SaveHistory) {
        // copy keeps the baseParam fields a history does not store; a null refinerSwitchAt keeps
        // the current value.
        val h = saveHistory
        baseParam = baseParam.copy(
            promptText = h.prompt, negativePromptText = h.negativePrompt, loraPrompt = h.loraPrompt,
            embeddingPrompt = h.embeddingPrompt, width = h.width, height = h.height, samplerName = h.samplerName,
            steps = h.steps, seed = h.seed, cfgScale = h.cfgScale, niter = h.iteration,
            enableRefiner = h.enableRefiner ?: false, refinerModel = h.refinerModelName,
            refinerSwitchAt = h.refinerSwitchAt ?: baseParam.refinerSwitchAt,
        )
        // A history without hires settings resets them to defaults rather than keeping the current
        // ones.
        inputHiresFixParam = h.hrParam ?: SaveHrParam()
        // Missing region fields fall back to disabled, 2 regions, ratio "1,1" and no common
        // prompt.
        regionPromptParam = RegionPromptParam(
            h.regionEnable ?: false, h.regionCount ?: 2, h.regionRatio ?: "1,1", h.regionUseCommon ?: false
        )
        // The mode follows only the presence of a saved img2img entry. Without one, img2ImgParam
        // is left unchanged.
        generateMode = if (h.img2img != null) "img2img" else "text2img"
        h.img2img?.let { e ->
            val d = Img2ImgParam()
            // Images are read back from the stored paths. Null inpainting fields take the values
            // of a fresh Img2ImgParam (d).
            img2ImgParam = Img2ImgParam(
                imgBase64 = Util.readImageWithPathToBase64(e.path), width = e.width, height = e.height,
                filePath = e.path, inpaint = e.inpaint ?: false, inpaintingMask = Util.readImageWithPathToBase64(e.maskPath),
                maskBlur = e.maskBlur ?: d.maskBlur, inpaintingMaskInvert = e.maskInvert ?: d.inpaintingMaskInvert,
                inpaintingFill = e.inpaintingFill ?: d.inpaintingFill, inpaintingFullRes = e.inpaintingFullRes ?: d.inpaintingFullRes,
                inpaintingFullResPadding = e.inpaintingFullResPadding ?: d.inpaintingFullResPadding,
                denoisingStrength = e.denoisingStrength, cfgScale = e.cfgScale, resizeMode = e.resizeMode, scaleBy = e.scaleBy,
            )
            // The preview joins the image and the mask, and is built only when a mask was
            // restored.
            inputImg2ImgMaskPreview = img2ImgParam.inpaintingMask?.let { Util.combineBase64Images(img2ImgParam.imgBase64!!, it) }
        }
        // Defaults used for every reactor field the history left null.
        val r = ReactorParam()
        reactorParam = ReactorParam(
            enabled = h.reactorEnabled ?: false,
            singleImageResult = Util.readImageWithPathToBase64(h.reactorSingleImagePath),
            singleImageFilename = h.reactorSingleImageResultFilename,
            genderDetectionSource = h.reactorGenderDetectionSource ?: r.genderDetectionSource,
            genderDetectionTarget = h.reactorGenderDetectionTarget ?: r.genderDetectionTarget,
            restoreFace = h.reactorRestoreFace ?: r.restoreFace,
            restoreFaceVisibility = h.reactorRestoreFaceVisibility ?: r.restoreFaceVisibility,
            codeFormerWeightFidelity = h.reactorCodeFormerWeightFidelity ?: r.codeFormerWeightFidelity,
            postprocessingOrder = h.reactorPostprocessingOrder ?: r.postprocessingOrder,
            upscaler = h.reactorUpscaler ?: r.upscaler,
            scaleBy = h.reactorScaleBy ?: r.scaleBy,
            upscalerVisibility = h.reactorUpscalerVisibility ?: r.upscalerVisibility,
        )
        // Slot i takes the history's i-th ControlNet unit; its image is found by controlNetId in
        // controlNetImages, and a missing match gives a null path and image. Slots beyond the
        // history's units are reset to defaults.
        inputControlNetParams = inputControlNetParams.indices.map { i ->
            h.controlNet.getOrNull(i)?.let { c ->
                val path = h.controlNetImages.find { it.id == c.controlNetId }?.path
                ControlNetSlot(
                    c.controlNetHistoryId, c.controlNetId, c.historyId, c.active ?: true, c.guidanceStart, c.guidanceEnd,
                    c.controlMode, c.weight, c.model, Util.readImageWithPathToBase64(path), path, c.controlType,
                    c.preprocessor, c.processorRes, c.thresholdA, c.thresholdB, c.resizeMode,
                )
            } ?: ControlNetSlot()
        }
        // enabled and skipImg2img are read from the first row because historyOf wrote the same two
        // values into every row. Each row converts back to a slot through JSON, as the field names
        // match.
        adetailerParam = AdetailerArg(
            h.adetailer.firstOrNull()?.enabled ?: false, h.adetailer.firstOrNull()?.skipImg2img ?: false,
            h.adetailer.map { gson.fromJson(gson.toJson(it), AdetailerSlotArg::class.java) },
        )
    }
}
