/*
 * Stores a new configuration in a lazily created shared holder, then copies its two times onto
 * each registered entry's listener.
 */
package app.config

import androidx.annotation.VisibleForTesting

class ConfigManager @VisibleForTesting constructor() {

	val dataHolder = lazy { DataHolder() }
	val registry = ConfigRegistry()

	fun updateConfig(config: UtilityServiceConfiguration) {
	  val holder = dataHolder.value
	  // Entries are copied under the lock so listener fields are set outside it.
	  val list = synchronized(holder) {
		holder.config = config
		ArrayList(holder.entries)
	  }
	  list.forEach { entry ->
		entry.listener.initialTime = config.initialConfigTime
		entry.listener.lastUpdateTime = config.lastUpdateConfigTime
	  }
	}

	companion object {
		@Volatile
		@JvmField
		var instance = ConfigManager()
	}
}
