// Stand-in for an ad SDK's event dispatcher.
package dispatch

import android.content.Context
import android.os.Handler
import config.DispatcherConfig
import events.Event
import events.EventListener
import events.PendingEvent
import tracking.Singleton

/** Posts events on [handler]; holds what it was given. */
class EventDispatcher(
    @JvmField val handler: Handler,
    @JvmField val context: Context,
    @JvmField val config: DispatcherConfig,
    @JvmField val registry: Singleton
) {
    /** Where events go: a [PendingEvent] until the real sink is set, with what came meanwhile in [pending]. */
    @JvmField var sink: EventListener = PendingEvent()
    @JvmField val pending = ArrayList<Event>()
}
