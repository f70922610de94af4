// Stand-in for an image-generation server of the Stable Diffusion web UI kind (its /sdapi/v1,
// /controlnet, /reactor and /adetailer HTTP API), for tests and local runs, on 127.0.0.1 only.
// It renders nothing real: every result is computed from the request (solid colours from prompt
// and seed, img2img from the input image, real resizes and pixel transforms). Its lists come from
// image-server.json beside this file.
package com.mimenia.diffusion.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.random.Random

/** Each sampling step takes [stepMillis], so progress can be watched and a job interrupted. */
class ImageServerStub(port: Int = 0, private val stepMillis: Long = 20) : LoopbackServer(port) {
    private val data = readJson(dataFile("image-server.json"))
    private val options = data.getAsJsonObject("options").deepCopy()
    private val generating = Any()

    private class Job(val name: String, val count: Int, val steps: Int) {
        val started = System.currentTimeMillis()
        @Volatile var imageNo = 0
        @Volatile var step = 0
        @Volatile var interrupted = false
        val done get() = (imageNo * steps + step).toDouble() / (count * steps)
    }

    @Volatile private var job: Job? = null

    private fun list(path: String): JsonArray = data.getAsJsonArray(path)
    private fun names(path: String, key: String) = list(path).map { it.asJsonObject[key].asString }
    private val modules get() = data.getAsJsonObject("/controlnet/module_list").getAsJsonArray("module_list").map { it.asString }

    override fun handle(ex: HttpExchange, method: String, path: String): Any? = when ("$method $path") {
        "GET /sdapi/v1/progress" -> progress()
        "GET /sdapi/v1/options" -> options
        "POST /sdapi/v1/options" -> setOptions(ex.jsonBody())
        "POST /sdapi/v1/txt2img" -> generate("txt2img", ex.jsonBody())
        "POST /sdapi/v1/img2img" -> generate("img2img", ex.jsonBody())
        "POST /sdapi/v1/interrupt" -> { job?.interrupted = true; null }
        "POST /sdapi/v1/interrogate" -> interrogate(ex.jsonBody())
        "POST /sdapi/v1/extra-single-image" -> extra(ex.jsonBody())
        "POST /controlnet/detect" -> detect(ex.jsonBody())
        "POST /reactor/image" -> swapFace(ex.jsonBody())
        else -> if (method == "GET" && path.startsWith("/") && data.has(path)) data[path]
        else throw HttpError(404, "Not Found")
    }

    private fun progress(): Any = (job ?: Job("", 0, 1)).let { j ->
        val p = if (j.count == 0) 0.0 else j.done
        val elapsed = (System.currentTimeMillis() - j.started) / 1000.0
        // "current_image" is always null here. The web UI can send the live preview image as
        // base64 while a job runs.
        mapOf(
            "progress" to p, "eta_relative" to if (p > 0) elapsed / p - elapsed else 0.0,
            "state" to mapOf(
                "job" to j.name, "job_count" to j.count, "job_no" to j.imageNo, "interrupted" to j.interrupted,
                "skipped" to false, "sampling_step" to j.step, "sampling_steps" to if (j.count == 0) 0 else j.steps,
            ),
            "current_image" to null, "textinfo" to null,
        )
    }

    private fun setOptions(req: JsonObject): Any? {
        for ((key, value) in req.entrySet()) {
            val v by lazy { value.asString }
            when (key) {
                // The server takes a checkpoint's title or its model name and keeps the title.
                "sd_model_checkpoint" -> options.addProperty(key, list("/sdapi/v1/sd-models").map { it.asJsonObject }
                    .firstOrNull { it["title"].asString == v || it["model_name"].asString == v }?.get("title")?.asString
                    ?: throw HttpError(400, "model '$v' not found"))
                "sd_vae" -> if (v in names("/sdapi/v1/sd-vae", "model_name") + listOf("None", "Automatic"))
                    options.addProperty(key, v) else throw HttpError(400, "VAE '$v' not found")
                else -> options.add(key, value)
            }
        }
        return null
    }

    /** Jobs run one at a time, as on the real server; each image takes steps × stepMillis. */
    private fun generate(name: String, req: JsonObject): Any = synchronized(generating) {
        val inits = req.getAsJsonArray("init_images")?.map { decodePng(it.asString) }
        if (name == "img2img" && inits.isNullOrEmpty()) throw HttpError(404, "Init image not found")
        // A mask with transparency (strokes on a transparent image) is masked where it is opaque.
        val mask = req["mask"]?.takeIf { !it.isJsonNull }?.let { decodePng(it.asString) }?.let { m ->
            if (m.getRGB(0, 0, m.width, m.height, null, 0, m.width).all { it ushr 24 == 255 }) m
            else m.mapPixels { _, _, c -> if (c ushr 24 > 128) 0xFFFFFF else 0 }
        }
        var width = req.num("width", 512.0).toInt()
        var height = req.num("height", 512.0).toInt()
        if (inits == null && req["enable_hr"]?.asBoolean == true) {
            val scale = req.num("hr_scale", 2.0)
            val rx = req.num("hr_resize_x", 0.0).toInt()
            val ry = req.num("hr_resize_y", 0.0).toInt()
            val w = width
            width = if (rx > 0) rx else if (ry > 0) ry * w / height else (w * scale).toInt()
            height = if (ry > 0) ry else if (rx > 0) rx * height / w else (height * scale).toInt()
        }
        val prompt = req.str("prompt", "")
        val first = req.num("seed", -1.0).toLong().let { if (it == -1L) Random.nextLong(1L shl 32) else it }
        val steps = req.num("steps", 20.0).toInt().coerceAtLeast(1)
        val count = req.num("batch_size", 1.0).toInt() * req.num("n_iter", 1.0).toInt()
        val denoise = req.num("denoising_strength", 0.75)
        val invert = req.num("inpainting_mask_invert", 0.0) == 1.0
        val j = Job(name, count, steps).also { job = it }
        val images = mutableListOf<String>()
        val seeds = mutableListOf<Long>()
        try {
            while (images.size < count && !j.interrupted) {
                while (j.step < steps && !j.interrupted) { Thread.sleep(stepMillis); j.step++ }
                val seed = first + images.size
                val rgb = (prompt + seed).hashCode()
                val out = inits?.let { list ->
                    val init = resized(list[images.size % list.size], width, height)
                    val m = mask?.let { resized(it, width, height) }
                    // img2img moves each pixel towards the prompt's colour by the denoising
                    // strength; with a mask, only the white (or, inverted, the black) part changes.
                    init.mapPixels { x, y, c ->
                        if (m != null && (grey(m.getRGB(x, y)) > 127) == invert) c else mix(c, rgb, denoise)
                    }
                } ?: solid(width, height, rgb and 0xFFFFFF)
                images += encodePng(out)
                seeds += seed
                j.imageNo = images.size
                if (images.size < count) j.step = 0
            }
        } finally {
            job = null
        }
        val model = list("/sdapi/v1/sd-models").map { it.asJsonObject }
            .firstOrNull { it["title"].asString == options["sd_model_checkpoint"].asString }
        // The info string holds only these fields. The web UI's own info JSON also carries others,
        // such as subseed, all_prompts and infotexts.
        val info = mapOf(
            "prompt" to prompt, "negative_prompt" to req.str("negative_prompt", ""),
            "seed" to seeds.firstOrNull(), "all_seeds" to seeds, "width" to width, "height" to height,
            "steps" to steps, "sampler_name" to req.str("sampler_name", "Euler"),
            "cfg_scale" to req.num("cfg_scale", 7.0), "denoising_strength" to if (inits != null) denoise else null,
            "sd_model_name" to model?.get("model_name")?.asString, "sd_vae_name" to options["sd_vae"].asString,
        )
        // "parameters" echoes the request body unchanged, so fields the caller left out stay
        // absent. The web UI returns its parsed request object with every default filled in.
        mapOf("images" to images, "parameters" to req, "info" to gson.toJson(info))
    }

    private fun mix(a: Int, b: Int, t: Double): Int {
        fun ch(s: Int) = ((a shr s and 255) * (1 - t) + (b shr s and 255) * t).toInt() shl s
        return ch(16) or ch(8) or ch(0)
    }

    /** Tags from the image itself: its nearest plain colour, its shape and its lightness. */
    private fun interrogate(req: JsonObject): Any {
        val model = req.str("model", "clip")
        if (data.getAsJsonArray("interrogators").none { it.asString == model }) throw HttpError(404, "Model not found")
        val img = decodePng(req.str("image", ""))
        val sum = LongArray(3)
        for (y in 0 until img.height) for (x in 0 until img.width) img.getRGB(x, y).let {
            sum[0] += it shr 16 and 255; sum[1] += it shr 8 and 255; sum[2] += it and 255
        }
        val avg = sum.map { it / (img.width.toLong() * img.height) }
        val colour = palette.minBy { (_, c) -> c.indices.sumOf { abs(c[it] - avg[it]) } }.first
        val shape = when {
            img.width > img.height -> "landscape"
            img.width < img.height -> "portrait"
            else -> "square"
        }
        return mapOf("caption" to listOf(colour, shape, if (avg.sum() / 3 > 127) "bright" else "dark").joinToString(", "))
    }

    private val palette = listOf(
        "black" to listOf(0, 0, 0), "white" to listOf(255, 255, 255), "grey" to listOf(128, 128, 128),
        "red" to listOf(255, 0, 0), "green" to listOf(0, 255, 0), "blue" to listOf(0, 0, 255),
        "yellow" to listOf(255, 255, 0), "cyan" to listOf(0, 255, 255), "magenta" to listOf(255, 0, 255),
    )

    private fun extra(req: JsonObject): Any {
        val img = decodePng(req.str("image", ""))
        // The upscaler_1 and upscaler_2 names are ignored. The image is only resized to the target
        // size, whereas the web UI runs the chosen upscaler model.
        val (w, h) = if (req.num("resize_mode", 0.0) == 1.0) {
            req.num("upscaling_resize_w", 512.0).toInt() to req.num("upscaling_resize_h", 512.0).toInt()
        } else req.num("upscaling_resize", 2.0).let { (img.width * it).toInt() to (img.height * it).toInt() }
        return mapOf("html_info" to "<p>${w}x$h</p>", "image" to encodePng(resized(img, w, h)))
    }

    /** The "face" is the middle half of the target: the source image is drawn over it, scaled to fit. */
    private fun swapFace(req: JsonObject): Any {
        val target = decodePng(req.str("target_image", "")).let { resized(it, it.width, it.height) }
        val source = decodePng(req.str("source_image", ""))
        target.createGraphics().run { drawImage(source, target.width / 4, target.height / 4, target.width / 2, target.height / 2, null); dispose() }
        return mapOf("image" to encodePng(target))
    }

    /** canny: edges where the gradient reaches threshold_a; invert; none; any other: greyscale. */
    private fun detect(req: JsonObject): Any {
        val module = req.str("controlnet_module", "none")
        if (module !in modules) throw HttpError(422, "Module not available")
        // Only controlnet_threshold_a is read, and canny marks a pixel as an edge when its
        // gradient reaches it. ControlNet's canny also uses controlnet_threshold_b as its high
        // threshold, and that value is ignored here.
        val low = req.num("controlnet_threshold_a", 100.0)
        val images = req.getAsJsonArray("controlnet_input_images").map { e: JsonElement ->
            val img = decodePng(e.asString)
            encodePng(when (module) {
                "none" -> img
                "invert" -> img.mapPixels { _, _, c -> c.inv() }
                "canny" -> img.mapPixels { x, y, _ -> if (gradient(img, x, y) >= low) 0xFFFFFF else 0 }
                else -> img.mapPixels { _, _, c -> grey(c) * 0x010101 }
            })
        }
        return mapOf("images" to images, "info" to "Success")
    }

    private fun gradient(img: BufferedImage, x: Int, y: Int): Double {
        fun g(dx: Int, dy: Int) = grey(img.getRGB((x + dx).coerceIn(0, img.width - 1), (y + dy).coerceIn(0, img.height - 1)))
        return hypot((g(1, 0) - g(-1, 0)).toDouble(), (g(0, 1) - g(0, -1)).toDouble())
    }
}
