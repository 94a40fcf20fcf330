// Stand-in for an ad SDK's log event: a name and its values, sent as JSON.
package logevent

import event.AdEvent
import org.json.JSONObject

class LogEvent(@JvmField val name: String, @JvmField val values: Map<String, Any?> = emptyMap()) : AdEvent {
    override fun serialize(): String = JSONObject(values).put("event", name).toString()
}
