/*
 * Plain mutable holder: config starts null, entries starts empty, and each Listener's two times
 * start at zero.
 */
package app.config

/**
 * What [ConfigManager] keeps: the last configuration and the entries whose listeners get its times.
 */
class DataHolder {
	var config: UtilityServiceConfiguration? = null
	val entries = ArrayList<Entry>()

	class Entry(val listener: Listener)

	class Listener {
		var initialTime = 0L
		var lastUpdateTime = 0L
	}
}

class ConfigRegistry
