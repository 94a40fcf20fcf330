package app.config

/**
 * Utility holder class for configuration data
 */
data class UtilityServiceConfiguration(
	val initialConfigTime: Long = 0L,
	val lastUpdateConfigTime: Long = 0L
)
