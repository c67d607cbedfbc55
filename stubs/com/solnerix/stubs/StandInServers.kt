/*
 * Stand-in for the HTTP servers the app calls (the AI backend, the app API, the media upload server,
 * api.alquran.cloud, the hadith API and the recitation audio CDN), none of which can be had here.
 * One HTTP server on a loopback port of this JVM serves them all, each under its own path; start()
 * points the app's address settings at it: the system properties solnerix.ai.url, solnerix.media.url,
 * solnerix.quran.url, solnerix.hadith.url, solnerix.audio.url, and the app API's base in the
 * Firestore document app_config/api.
 */
package com.solnerix.stubs

import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import org.json.JSONObject

object StandInServers {
    @Volatile
    private var server: HttpServer? = null

    /** Base address of the running server, e.g. http://127.0.0.1:41234. */
    var base: String = ""
        private set

    /** Starts the server once and points the app at it; later calls only re-point Firestore's app_config/api. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            s.createContext("/ai/", AiBackend::handle)
            s.createContext("/api/app/", AppApi::handle)
            s.createContext("/media/", MediaServer::handle)
            s.createContext("/quran/", LibraryData::quran)
            s.createContext("/hadith/", LibraryData::hadith)
            s.createContext("/audio/", LibraryData::audio)
            s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
            s.start()
            server = s
            base = "http://127.0.0.1:${s.address.port}"
            System.setProperty("solnerix.ai.url", "$base/ai")
            System.setProperty("solnerix.media.url", "$base/media")
            System.setProperty("solnerix.quran.url", "$base/quran/v1")
            System.setProperty("solnerix.hadith.url", "$base/hadith/editions")
            System.setProperty("solnerix.audio.url", "$base/audio")
        }
        FirebaseFirestore.getInstance().collection("app_config").document("api").set(mapOf("base" to base))
        return base
    }
}

internal fun HttpExchange.body(): JSONObject =
    runCatching { JSONObject(requestBody.readBytes().decodeToString()) }.getOrDefault(JSONObject())

internal fun HttpExchange.send(code: Int, bytes: ByteArray, type: String = "application/json") {
    responseHeaders.set("Content-Type", type)
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    if (bytes.isNotEmpty()) responseBody.use { it.write(bytes) } else close()
}

internal fun HttpExchange.json(code: Int, o: JSONObject) = send(code, o.toString().toByteArray())

internal fun HttpExchange.error(code: Int, message: String, vararg extra: Pair<String, Any>) =
    json(code, JSONObject().put("error", message).apply { extra.forEach { (k, v) -> put(k, v) } })

/** A resource file shipped with the stand-ins (stubs/resources), or null. */
internal fun resource(name: String): ByteArray? =
    StandInServers::class.java.classLoader?.getResourceAsStream("stand-ins/$name")?.use { it.readBytes() }
