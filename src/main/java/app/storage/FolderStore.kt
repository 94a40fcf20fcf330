/*
 * Keeps only the application context, so holding the store holds no Activity.
 */
package app.storage

import android.content.Context

/** The editor's store handle, bound to the application context. */
class FolderStore<T>(context: Context) {
    val context: Context = context.applicationContext
}
