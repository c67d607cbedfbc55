/*
 * Stand-in for the app's media upload server (util/VpsMediaUploader): `POST /media/upload?name=N` stores
 * the body and answers `{"url": …}`, the address at which `GET` serves it back, so uploaded images,
 * voice notes, videos and avatars show.
 */
package com.solnerix.stubs

import com.sun.net.httpserver.HttpExchange
import java.net.URLConnection
import java.net.URLDecoder
import java.nio.file.Files
import java.util.UUID
import org.json.JSONObject

object MediaServer {
    private val dir by lazy { Files.createTempDirectory("solnerix-media").toFile().apply { deleteOnExit() } }

    fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/media")
        when {
            path == "/upload" && ex.requestMethod == "POST" -> {
                val name = ex.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("name=") }
                    ?.let { URLDecoder.decode(it.removePrefix("name="), "UTF-8") }.orEmpty()
                    .replace(Regex("[^A-Za-z0-9._-]"), "_").ifBlank { "file" }
                val stored = "${UUID.randomUUID()}_$name"
                dir.resolve(stored).writeBytes(ex.requestBody.readBytes())
                ex.json(200, JSONObject().put("url", "${StandInServers.base}/media/files/$stored"))
            }
            path.startsWith("/files/") -> {
                val file = dir.resolve(path.removePrefix("/files/").substringAfterLast('/'))
                if (!file.isFile) ex.error(404, "Not found")
                else ex.send(200, file.readBytes(), URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
            }
            else -> ex.error(404, "Not found")
        }
    }
}
