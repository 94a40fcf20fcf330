// Stand-in for the ad services on this machine: the mediation's remote config server
// (GET /config), the public IP look-up (GET /ip) and the bid win/loss notice endpoints
// (GET /bid/...). Point the code at it with the system properties cas.config.url=<url>/config
// and cas.ip.url=<url>/ip; bid responses carry <url>/bid/... as their nurl/lurl.
package adservices

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

class AdServicesServer(private val configFile: File?, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Path and query of each bid notice received, in order. */
    val notices: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Query of each config request received. */
    val configRequests: MutableList<String?> = Collections.synchronizedList(ArrayList())

    val url: String
        get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/config") { ex ->
            configRequests.add(ex.requestURI.rawQuery)
            val file = configFile
            if (file == null || !file.isFile) reply(ex, 404, "") else reply(ex, 200, file.readText())
        }
        server.createContext("/ip") { ex -> reply(ex, 200, ex.remoteAddress.address.hostAddress ?: "") }
        server.createContext("/bid") { ex ->
            notices.add(ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: ""))
            reply(ex, 200, "{}")
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun reply(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    companion object {
        /** Runs the stand-in: args = port, config file. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AdServicesServer(args.getOrNull(1)?.let { File(it) }, args.getOrNull(0)?.toInt() ?: 8089).start()
            println("Ad services stand-in at ${server.url}")
        }
    }
}
