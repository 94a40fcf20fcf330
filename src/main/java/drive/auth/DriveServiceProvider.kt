package drive.auth

import android.accounts.Account
import android.content.Context
import ads.util.AdUtils
import androidx.preference.PreferenceManager
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import json.StreamJsonFactory
import com.google.api.services.drive.Drive

/**
 * Provides a ready to use [Drive] service authorized for the app data folder. The setting
 * "drive_root_url" points it at another Drive server; it defaults to Google's.
 */
class DriveServiceProvider(context: Context, account: DriveAccount) {
    val service: Drive
    init {
        val scopes: Set<String> = setOf("https://www.googleapis.com/auth/drive.appdata")
        AdUtils.checkArgument(scopes.iterator().hasNext())
        // With this single scope the result is "oauth2: " followed by the drive.appdata URL.
        val scope = "oauth2: ${scopes.joinToString(" ")}"
        val credential = GoogleAccountCredential(context, scope)
        // Account rejects an empty name or type, so both must be set; only the name reaches the
        // credential.
        credential.selectedAccountName = Account(account.name.orEmpty(), account.type.orEmpty()).name

        service = Drive.Builder(NetHttpTransport(), StreamJsonFactory(), credential)
            .setRootUrl(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("drive_root_url", Drive.DEFAULT_ROOT_URL))
            .build()
    }

    /**
     * Returns the id of the first Drive file whose name equals [filterName], or null if there is none
     */
    fun findFileId(filterName: String): String? {
        val request = service.files().list()
        // Quotes and backslashes are escaped so the name cannot alter the query
        val escapedName = filterName.replace("\\", "\\\\").replace("'", "\\'")
        request.setQ("name = '$escapedName'")
        // Searches only the app data folder, matching the requested scope.
        request.setSpaces("appDataFolder")
        request.setFields("files(id, name)")
        val files = request.execute().files
        return if (files.isEmpty()) null else files.first().id
    }
}
