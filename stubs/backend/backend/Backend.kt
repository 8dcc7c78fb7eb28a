/*
 * Stand-in for the gym backend: a small HTTP server on this machine's loopback address with in-memory
 * state seeded from stubs/backend/seed.json. Each area adds its endpoints in its own *Endpoints.kt file;
 * they do the endpoint's real work on `data` (a Gson tree), never a fixed answer.
 */
package backend

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import remote.ApiClient

class Backend private constructor(seed: String) {
    /** The stand-in's state; endpoints and tests read and change it under `synchronized(data)`. */
    val data: JsonObject = JsonParser.parseString(seed).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = mutableListOf<Route>()

    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    class Request(val path: Map<String, String>, val query: Map<String, String>, val body: JsonObject, val headers: Map<String, String>)
    class Response(val status: Int, val body: JsonElement)
    class HttpError(val status: Int, message: String) : RuntimeException(message)
    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Request) -> Any?)

    /** Registers [handler] for [method] and [path]; `{name}` segments become path parameters. */
    fun on(method: String, path: String, handler: (Request) -> Any?) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex("/" + path.trim('/').replace(Regex("\\{\\w+}"), "([^/]+)"))
        routes += Route(method, pattern, names, handler)
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            val path = exchange.requestURI.path.trimEnd('/')
            val route = routes.firstOrNull { it.method == exchange.requestMethod && it.pattern.matches(path) }
                ?: throw HttpError(404, "No endpoint ${exchange.requestMethod} $path")
            val values = route.pattern.matchEntire(path)!!.groupValues.drop(1).map { decode(it) }
            val text = exchange.requestBody.readBytes().decodeToString()
            val request = Request(
                path = route.names.zip(values).toMap(),
                query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                    .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=')) },
                body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject,
                headers = exchange.requestHeaders.mapValues { it.value.first() },
            )
            when (val result = synchronized(data) { route.handler(request) }) {
                is Response -> result.status to result.body
                else -> 200 to gson.toJsonTree(result ?: JsonObject())
            }
        } catch (e: HttpError) {
            e.status to JsonObject().apply { addProperty("message", e.message) }
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)

    companion object {
        val gson = Gson()

        private fun decode(value: String) = URLDecoder.decode(value, "UTF-8")

        /** Starts the stand-in on a free port with the seed data and every area's endpoints. */
        fun start(): Backend {
            val backend = Backend(File("stubs/backend/seed.json").readText())
            backend.settingsEndpoints()
            backend.loginEndpoints()
            backend.workoutEndpoints()
            backend.calendarEndpoints()
            backend.rewardsEndpoints()
            backend.bookingEndpoints()
            backend.server.createContext("/") { backend.handle(it) }
            backend.server.start()
            return backend
        }

        /** Starts the stand-in and points the app's base-URL setting at it. */
        fun startForApp(context: Context): Backend = start().also {
            context.getSharedPreferences(ApiClient.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(ApiClient.KEY_BASE_URL, it.baseUrl).commit()
        }
    }
}
