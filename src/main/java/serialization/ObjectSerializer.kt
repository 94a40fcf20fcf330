/*
 * Each call makes a new Gson with default settings, so null fields are left out of the JSON.
 */
package serialization

import com.google.gson.Gson

/**
 * Writes the JSON that SyncDbDriveWorker reads back with Gson.
 */
class ObjectSerializer {
    fun serialize(value: Any): String = Gson().toJson(value)
}
