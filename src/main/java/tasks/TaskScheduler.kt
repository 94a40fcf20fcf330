/*
 * Tasks run in submission order on one daemon thread named app-tasks, and that thread does not
 * hold the JVM open at exit.
 */
package tasks

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs start-up work one task after another on a background thread.
 */
class TaskScheduler : Executor {
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "app-tasks").apply { isDaemon = true }
    }

    override fun execute(task: Runnable) = executor.execute(task)
}
