// Stand-in for the app's own REST server, which can't be had here: an HTTP server on this machine's
// loopback address that answers the app's calls, computing each answer from the request. It holds
// the newest app version, the app's name and description, and the task concerns.
package com.taltevo.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class RestServerStub {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://${server.address.hostString}:${server.address.port}"
    var latestVersion = "1.1.0"
    var appName = "Taltevo"
    var appDescription = "Tasks and teams in one place."
    val concerns: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    init {
        server.createContext("/") { exchange ->
            val body = gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
            val query = exchange.requestURI.query.orEmpty().substringAfter("=")
            val answer = try {
                mapOf("errorCode" to 200, "response" to answer(exchange.requestURI.path, query, body))
            } catch (e: IllegalStateException) {
                mapOf("errorCode" to 400, "errorDescription" to e.message)
            }
            val bytes = gson.toJson(answer).toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun answer(path: String, query: String, body: JsonObject): Any? {
        val namespace = body["namespaceId"]?.asInt
        return when (path) {
            "/serviceAgreement/getProtocolUrls" -> mapOf("urls" to mapOf(query to "$url/agreement/$namespace/$query.html"))
            "/appUrl/getAppInfo" -> mapOf(
                "name" to appName,
                "description" to appDescription,
                "linkUrl" to "$url/download/$namespace/${body["osType"].asInt}",
                "logoUrl" to "$url/logo/$namespace.png"
            )
            "/version/check" -> mapOf(
                "latestVersion" to latestVersion,
                "hasNewVersion" to (compareVersions(latestVersion, body["versionName"].asString) > 0)
            )
            "/generalTask/addProcessConcern" -> {
                check(concerns.add(body["taskId"].asLong)) { "concern exists" }
                null
            }
            "/generalTask/deleteProcessConcern" -> {
                check(concerns.remove(body["taskId"].asLong)) { "no concern" }
                null
            }
            else -> error("unknown api $path")
        }
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
