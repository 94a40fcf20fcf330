/*
 * Only the Builder holds state: setUrl returns the builder for chaining, and headers keep their
 * insertion order.
 */
package httpclient

/**
 * An HTTP request: its url and headers.
 */
class RouteRequest private constructor() {
    class Builder {
        var url = ""
        val headers = LinkedHashMap<String, String>()

        fun setUrl(url: String) = apply { this.url = url }
    }
}
