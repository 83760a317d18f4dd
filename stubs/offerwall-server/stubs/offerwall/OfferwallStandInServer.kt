/* A stand-in for the offerwall ad service (not the real one): a small loopback HTTP server that
 * serves every endpoint the SDK calls (ad, logic and postback servers, lumberjack upload) from the
 * JSON files in its data dir, and answers participations, postbacks, impressions and uploads from
 * the request it got. Tests start it in-process on a free port; main() runs it alone. */
package stubs.offerwall

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** One request the server got; [path] has no leading slash, [headers] are case-insensitive. */
data class StandInRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
) {
    /** The body parsed as a JSON object (empty when the body is blank). */
    fun json(): JsonObject = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject
}

/**
 * Loopback stand-in for the ad, logic and postback servers and the lumberjack upload, all under
 * [url]. [port] 0 picks a free port. Data files are read on every request from [dataDir].
 */
class OfferwallStandInServer(
    private val dataDir: File = File("stubs/offerwall-server/data"),
    port: Int = 0,
) {
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val log = CopyOnWriteArrayList<StandInRequest>()
    private val overrides = ConcurrentHashMap<String, Pair<Int, String>>()
    private val clicks = AtomicInteger()
    private val clickKeys = ConcurrentHashMap.newKeySet<String>()

    val port: Int get() = server.address.port

    /** Base URL for every server, ending in "/" (paths resolve under it). */
    val url: String get() = "http://${server.address.address.hostAddress}:$port/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): OfferwallStandInServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Requests got so far whose path starts with [pathPrefix] (no leading slash), oldest first. */
    fun requests(pathPrefix: String = ""): List<StandInRequest> = log.filter { it.path.startsWith(pathPrefix) }

    /** Answers [path] (exact, no leading slash, query ignored) with [status] and [body] until reset. */
    fun override(path: String, status: Int, body: String) {
        overrides[path] = status to body
    }

    /** Drops all overrides and the request log. */
    fun reset() {
        overrides.clear()
        log.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2).map { s -> URLDecoder.decode(s, "UTF-8") }
            k to v
        }
        val headers = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        exchange.requestHeaders.forEach { (k, v) -> headers[k] = v.joinToString(",") }
        val request = StandInRequest(exchange.requestMethod, path, query, headers,
            exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        log.add(request)
        val now = System.currentTimeMillis()
        exchange.responseHeaders.add("X-Server-Time", format(Date(now)))
        val (status, body) = overrides[path] ?: try {
            route(request, exchange, now)
        } catch (e: Exception) {
            error(400, "Bad request: ${e.message}")
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun route(request: StandInRequest, exchange: HttpExchange, now: Long): Pair<Int, String> {
        val segments = request.path.split('/')
        val get = request.method == "GET"
        val post = request.method == "POST"
        return when {
            get && request.path == "api/ads" -> {
                exchange.responseHeaders.add("X-Expired-At", format(Date(now + EXPIRES_MS)))
                read("tags.json").jsonObject["lastUpdatedAt"]?.jsonPrimitive?.content
                    ?.let { exchange.responseHeaders.add("X-Tag-Last-Updated-At", it) }
                ok(file("ads.json").readText())
            }
            get && request.path in LISTS -> ok(file(LISTS.getValue(request.path)).readText())
            post && request.path == "api/postbacks/sdk" && request.json()["clickKey"]?.jsonPrimitive?.content !in clickKeys ->
                error(404, "No ad for this click key")
            post && request.path in ACKS -> ok("{}")
            segments.size >= 3 && segments[0] == "api" && segments[1] == "ads" -> adRoute(request, segments)
            else -> error(404, "Not found: ${request.method} ${request.path}")
        }
    }

    private fun adRoute(request: StandInRequest, segments: List<String>): Pair<Int, String> {
        val adId = segments[2]
        val detail = read("details.json").jsonObject[adId]
            ?: return error(404, "Ad $adId not found")
        return when {
            request.method == "GET" && segments.size == 3 -> ok(detail.toString())
            request.method == "GET" && segments.getOrNull(3) == "child" && segments.size == 4 ->
                ok(buildJsonObject { put("adId", adId.toInt()) }.toString())
            request.method == "POST" && segments.getOrNull(3) == "participate" && segments.size == 4 -> {
                val answer = read("participations.json").jsonObject[adId]?.jsonObject
                    ?: return error(404, "Ad $adId has no participation")
                answer["error"]?.let { return (answer["status"]?.jsonPrimitive?.int ?: 400) to it.toString() }
                val body = request.json()
                val clickKey = "ck-$adId-${body["requestId"]?.jsonPrimitive?.content}-${clicks.incrementAndGet()}"
                clickKeys += clickKey
                ok(buildJsonObject {
                    put("clickKey", clickKey)
                    put("landingUrl", answer.getValue("landingUrl").jsonPrimitive.content.replace("{click_key}", clickKey))
                    put("completeDelayTime", answer["completeDelayTime"] ?: JsonPrimitive(null as Int?))
                }.toString())
            }
            else -> error(404, "Not found: ${request.method} ${request.path}")
        }
    }

    private fun file(name: String) = File(dataDir, name)

    private fun read(name: String): JsonElement = Json.parseToJsonElement(file(name).readText())

    private fun ok(body: String) = 200 to body

    private fun error(status: Int, message: String) =
        status to buildJsonObject { put("code", status); put("message", message) }.toString()

    private fun format(date: Date): String =
        SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    companion object {
        /** The SDK's date format for headers and date fields, e.g. 2026-12-16T10:00:00+0000. */
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
        private const val EXPIRES_MS = 5 * 60 * 1000L
        private val LISTS = mapOf(
            "api/placements" to "placements.json",
            "api/pub_app_configs" to "configs.json",
            "api/popups" to "popups.json",
            "api/banners" to "banners.json",
            "api/tags" to "tags.json",
        )
        private val ACKS = setOf("api/postbacks/sdk", "api/impressions", "api/agreements", "api/events")
    }
}

/** Runs the stand-in alone: args[0] is the port (default 8080), args[1] the data dir. */
fun main(args: Array<String>) {
    val dataDir = File(args.getOrNull(1) ?: "stubs/offerwall-server/data")
    val server = OfferwallStandInServer(dataDir, args.getOrNull(0)?.toInt() ?: 8080).start()
    println("Offerwall stand-in server at ${server.url} (data ${dataDir.absolutePath})")
}
