/*
 * Publishes the permission name for the permission screen to observe, and publishes it again when
 * the user comes back from the system settings.
 */
package viewmodel

import android.Manifest
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Names the runtime permission that the permission screen asks for: notifications. */
class PermissionViewModel : ViewModel() {
    private val requested = MutableLiveData(Manifest.permission.POST_NOTIFICATIONS)
    val permission: LiveData<String> = requested

    /** Back from the system settings: the permission is offered again. */
    fun success(result: ActivityResult) {
        // Assigning the same value still notifies LiveData observers, so the screen sees the
        // permission again and can ask for it.
        requested.value = requested.value
    }
}
