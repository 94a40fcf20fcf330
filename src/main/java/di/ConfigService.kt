/*
 * The tracker factory is wrapped in Kotlin's synchronized lazy, so a read on another thread during
 * or after load() still creates the tracker exactly once.
 */
package di

import java.util.concurrent.Executor

/**
 * The app's analytics configuration: config.value is the tracker that the screens report to.
 * load() makes it on the scheduler's thread, so that the first screen finds it ready.
 */
class ConfigService(private val scheduler: Executor, create: () -> Any) {
    val config: Lazy<Any> = lazy(create)

    fun load() = scheduler.execute { config.value }
}
