// Stand-in for an ad SDK's event dispatcher.
package dispatch

import android.content.Context
import android.os.Handler
import config.DispatcherConfig
import tracking.Singleton

/** Posts events on [handler]; holds what it was given. */
class EventDispatcher(
    @JvmField val handler: Handler,
    @JvmField val context: Context,
    @JvmField val config: DispatcherConfig,
    @JvmField val registry: Singleton
)
