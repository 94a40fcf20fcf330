/*
 * One process-wide flag, false until code sets it; Java reads it as a static field.
 */
package appinit

/**
 * Set when the process's start-up providers have run.
 */
object AppInitState {
    @JvmField
    var initialized = false
}
