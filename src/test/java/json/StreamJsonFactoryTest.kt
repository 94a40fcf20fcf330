/*
 * Round-trips a Drive-style JSON text through StreamJsonFactory into a GenericJson and back.
 * Numbers come back as BigDecimal and booleans and strings keep their types. Nested objects,
 * arrays and null are written back unchanged and in key order.
 */
package json

import com.google.api.client.json.GenericJson
import org.junit.Assert.assertEquals
import org.junit.Test

class StreamJsonFactoryTest {
    @Test
    fun readsAndWritesDriveJson() {
        val factory = StreamJsonFactory()
        val text = """{"files":[{"id":"a1","size":42,"trashed":false,"parents":null}],"skip":{"x":[1]},"name":"n"}"""
        val parsed = factory.fromString(text, GenericJson::class.java)
        @Suppress("UNCHECKED_CAST")
        val file = (parsed["files"] as List<Map<String, Any?>>)[0]
        assertEquals("a1", file["id"])
        assertEquals(42.toBigDecimal(), file["size"])
        assertEquals(false, file["trashed"])
        assertEquals("n", parsed["name"])
        assertEquals("""{"files":[{"id":"a1","size":42,"trashed":false,"parents":null}],"skip":{"x":[1]},"name":"n"}""", factory.toString(parsed))
    }
}
