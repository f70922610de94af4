// Stand-in support: the HTTP, JSON and PNG helpers shared by the two stand-in servers in this
// folder (ImageServerStub, ModelSiteStub). Test code only; it never runs in the app.
package com.mimenia.diffusion.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.Executors
import javax.imageio.ImageIO

internal val gson = GsonBuilder().disableHtmlEscaping().create()

/** The folder of the stand-ins' data files: the system property "stubs.dir", else stubs/server. */
internal fun dataFile(name: String) = File(System.getProperty("stubs.dir") ?: "stubs/server", name)

internal fun readJson(file: File): JsonObject = JsonParser.parseString(file.readText()).asJsonObject

/** Thrown by a handler to answer with [code] and {"detail": message}. */
internal class HttpError(val code: Int, message: String) : Exception(message)

/** An HTTP server on the loopback address only; [handle] answers every request. */
abstract class LoopbackServer(port: Int) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { ex ->
            val (code, body) = try {
                200 to handle(ex, ex.requestMethod, ex.requestURI.path.trimEnd('/'))
            } catch (e: HttpError) {
                e.code to mapOf("detail" to e.message)
            } catch (e: Exception) {
                500 to mapOf("detail" to e.toString())
            }
            val bytes = if (body is ByteArray) body else gson.toJson(body).toByteArray()
            ex.responseHeaders.add("Content-Type", if (body is ByteArray) "image/png" else "application/json")
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    /** Returns the body: a ByteArray is sent as a PNG, anything else as JSON. */
    internal abstract fun handle(ex: HttpExchange, method: String, path: String): Any?

    fun start() = apply { server.start() }
    fun stop() = server.stop(0).also { (server.executor as java.util.concurrent.ExecutorService).shutdownNow() }
}

internal fun HttpExchange.jsonBody(): JsonObject =
    requestBody.reader().readText().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }

internal fun HttpExchange.query(): Map<String, String> =
    (requestURI.rawQuery ?: "").split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }

internal fun JsonObject.num(key: String, default: Double): Double =
    get(key)?.takeIf { !it.isJsonNull }?.asDouble ?: default

internal fun JsonObject.str(key: String, default: String): String =
    get(key)?.takeIf { !it.isJsonNull }?.asString ?: default

/** Accepts plain base64, base64 with line breaks, or a data URL. */
internal fun decodePng(b64: String): BufferedImage =
    ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(b64.substringAfter("base64,"))))
        ?: throw HttpError(400, "not an image")

internal fun pngBytes(img: BufferedImage): ByteArray =
    ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()

internal fun encodePng(img: BufferedImage): String = Base64.getEncoder().encodeToString(pngBytes(img))

internal fun solid(width: Int, height: Int, rgb: Int) =
    BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().run { color = java.awt.Color(rgb); fillRect(0, 0, width, height); dispose() }
    }

internal fun resized(img: BufferedImage, width: Int, height: Int) =
    BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().run {
            setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            drawImage(img, 0, 0, width, height, null); dispose()
        }
    }

/** Runs [f] over every pixel's RGB. */
internal fun BufferedImage.mapPixels(f: (x: Int, y: Int, rgb: Int) -> Int) =
    BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).also { out ->
        for (y in 0 until height) for (x in 0 until width) out.setRGB(x, y, f(x, y, getRGB(x, y)) and 0xFFFFFF)
    }

internal fun grey(rgb: Int) = ((rgb shr 16 and 255) * 299 + (rgb shr 8 and 255) * 587 + (rgb and 255) * 114) / 1000
