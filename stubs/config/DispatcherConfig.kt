// Stand-in for an ad SDK's event-dispatcher settings.
package config

/** Batch size and flush interval of the dispatcher. */
class DispatcherConfig(@JvmField val batchSize: Int = 10, @JvmField val flushMillis: Long = 30_000L)
