// Stand-in for the university portal (Dualis), which this machine can't reach: a small HTTP server on the
// JDK's HttpServer that serves the API the app's DualisClient calls, from a JSON data file that is read
// anew on every request. Start: mvn test-compile exec:java@stub -Dexec.args="stubs/dualis-data.json 8080"
package de.cyritor.dhbwhorb.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class DualisStubServer(private val dataFile: File, port: Int = 0) {
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "POST" && path == "/login") {
            val form = query(exchange.requestBody.readBytes().decodeToString())
            val known = data.list("accounts").any { it.text("username") == form["username"] && it.text("password") == form["password"] }
            if (!known) return exchange.send(401)
            val token = UUID.randomUUID().toString().also(tokens::add)
            return exchange.send(200, """{"token":"$token"}""".toByteArray())
        }
        val token = exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")
        if (exchange.requestMethod != "GET") return exchange.send(405)
        if (token !in tokens) return exchange.send(401)
        when {
            path == "/lectures" -> {
                val range = query(exchange.requestURI.rawQuery.orEmpty())
                val from = LocalDate.parse(range["from"])
                val to = LocalDate.parse(range["to"])
                val lectures = data.list("lectures").filter {
                    val day = LocalDate.parse(it.text("start").substringBefore('T'))
                    !day.isBefore(from) && !day.isAfter(to)
                }
                exchange.send(200, JsonArray(lectures).toString().toByteArray())
            }
            path == "/grades" -> exchange.send(200, JsonArray(data.list("grades")).toString().toByteArray())
            path == "/documents" ->
                exchange.send(200, JsonArray(data.list("documents").map { JsonObject(it - "content") }).toString().toByteArray())
            path.startsWith("/documents/") -> {
                val document = data.list("documents").find { it.text("id") == path.removePrefix("/documents/") }
                if (document == null) exchange.send(404) else exchange.send(200, document.text("content").toByteArray())
            }
            else -> exchange.send(404)
        }
    }

    private fun JsonObject.list(key: String) = getValue(key).jsonArray.map { it.jsonObject }

    private fun JsonObject.text(key: String) = getValue(key).jsonPrimitive.content

    private fun query(text: String) = text.split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8)
    }

    private fun HttpExchange.send(status: Int, body: ByteArray = ByteArray(0)) {
        sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        responseBody.write(body)
    }
}

fun main(args: Array<String>) {
    val stub = DualisStubServer(File(args.getOrElse(0) { "stubs/dualis-data.json" }), args.getOrNull(1)?.toInt() ?: 8080).start()
    println("Dualis stub serving ${args.getOrElse(0) { "stubs/dualis-data.json" }} at ${stub.url}")
}
