// Stand-in for a model-sharing site's public REST API (/api/v1/models, /api/v1/model-versions,
// /api/v1/images), for tests and local runs, on 127.0.0.1 only. Models, versions (whose file
// hashes match the image-server stand-in's checkpoints and LoRAs) and images come from
// model-site.json beside this file; image files are PNGs drawn from each image's id.
package com.mimenia.diffusion.stubs

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.time.Instant
import java.time.temporal.ChronoUnit

class ModelSiteStub(port: Int = 0) : LoopbackServer(port) {
    private val data = readJson(dataFile("model-site.json"))
    private val now = Instant.now()
    private val models = data.getAsJsonArray("models").map { it.asJsonObject }
    private val images = data.getAsJsonArray("images").map { it.asJsonObject }
    private val levels = listOf("None", "Soft", "Mature", "X")
    private val periods = mapOf("AllTime" to 36500L, "Year" to 365L, "Month" to 30L, "Week" to 7L, "Day" to 1L)
    private val sorts: Map<String, Comparator<JsonObject>> = mapOf(
        "Newest" to compareBy { it["ageDays"].asDouble },
        "Oldest" to compareByDescending { it["ageDays"].asDouble },
        "Most Reactions" to compareByDescending { it["likes"].asInt },
        "Most Comments" to compareByDescending { it["comments"].asInt },
    )

    override fun handle(ex: HttpExchange, method: String, path: String): Any? {
        val id = path.substringAfterLast('/')
        return when {
            method != "GET" -> throw HttpError(405, "Method not allowed")
            path.startsWith("/files/") -> pngBytes(solid(256, 256, id.substringBefore('.').hashCode() * 0x9E3779B1.toInt()))
            path.startsWith("/api/v1/models/") -> models.firstOrNull { it["id"].asString == id }?.let(::model)
                ?: throw HttpError(404, "No model with id $id")
            path.startsWith("/api/v1/model-versions/by-hash/") -> versions().firstOrNull { (_, v) ->
                v.getAsJsonArray("files").any { f -> f.asJsonObject.getAsJsonObject("hashes").entrySet().any { it.value.asString.equals(id, true) } }
            }?.let { (m, v) -> version(m, v) } ?: throw HttpError(404, "Model not found")
            path.startsWith("/api/v1/model-versions/") -> versions().firstOrNull { it.second["id"].asString == id }
                ?.let { (m, v) -> version(m, v) } ?: throw HttpError(404, "No model version with id $id")
            path == "/api/v1/images" -> imageList(ex)
            else -> throw HttpError(404, "Not Found")
        }
    }

    private fun versions() = models.flatMap { m -> m.getAsJsonArray("modelVersions").map { m to it.asJsonObject } }

    private fun model(m: JsonObject) = m.deepCopy().apply {
        add("modelVersions", gson.toJsonTree(versions().filter { it.first == m }.map { version(m, it.second) }))
    }

    private fun version(m: JsonObject, v: JsonObject) = v.deepCopy().apply {
        addProperty("modelId", m["id"].asLong)
        add("model", gson.toJsonTree(mapOf("name" to m["name"].asString, "type" to m["type"].asString)))
        add("images", gson.toJsonTree(images.filter { it["modelVersionId"] == v["id"] }.map(::image)))
    }

    /**
     * Every image reports 256 × 256, the size the /files/ route draws. The real site reports each
     * image's own size.
     */
    private fun image(i: JsonObject) = mapOf(
        "id" to i["id"].asLong, "url" to "${url}files/${i["id"].asString}.png", "width" to 256, "height" to 256,
        "nsfwLevel" to i["nsfw"].asString, "nsfw" to (i["nsfw"].asString != "None"),
        "createdAt" to now.minus((i["ageDays"].asDouble * 86400).toLong(), ChronoUnit.SECONDS).toString(),
        "stats" to mapOf("likeCount" to i["likes"].asInt, "commentCount" to i["comments"].asInt),
        "meta" to i["meta"], "modelVersionId" to i["modelVersionId"].asLong,
    )

    /** Filters by model, version, nsfw level (that level and below) and age, then sorts and pages. */
    private fun imageList(ex: HttpExchange): Any {
        val q = ex.query()
        val limit = q["limit"]?.toInt() ?: 100
        val page = q["page"]?.toInt() ?: 1
        val level = q["nsfw"]?.let { levels.indexOf(it).takeIf { l -> l >= 0 } ?: throw HttpError(400, "Invalid nsfw: $it") }
        val days = periods[q["period"] ?: "AllTime"] ?: throw HttpError(400, "Invalid period: ${q["period"]}")
        val sort = sorts[q["sort"] ?: "Newest"] ?: throw HttpError(400, "Invalid sort: ${q["sort"]}")
        val versionIds = q["modelId"]?.let { id -> versions().filter { it.first["id"].asString == id }.map { it.second["id"].asString } }
        val found = images.filter { i ->
            (versionIds == null || i["modelVersionId"].asString in versionIds) &&
                (q["modelVersionId"] == null || i["modelVersionId"].asString == q["modelVersionId"]) &&
                (level == null || levels.indexOf(i["nsfw"].asString) <= level) && i["ageDays"].asDouble <= days
        }.sortedWith(sort)
        val pages = (found.size + limit - 1) / limit
        // The metadata uses page numbers and totals. The real images endpoint pages by cursor,
        // giving nextCursor and nextPage. Here, limit is also not capped.
        return mapOf(
            "items" to found.drop((page - 1) * limit).take(limit).map(::image),
            "metadata" to mapOf("totalItems" to found.size, "currentPage" to page, "pageSize" to limit, "totalPages" to pages),
        )
    }
}
