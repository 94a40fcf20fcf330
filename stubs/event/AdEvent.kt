// Stand-in for an ad SDK's log event type.
package event

/** An event that is sent as text. */
interface AdEvent {
    fun serialize(): String
}
