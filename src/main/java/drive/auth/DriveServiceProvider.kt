package drive.auth

import android.accounts.Account
import android.content.Context
import com.vungle.warren.utility.e_2
import credential.AccountCredential
import driveapi.DriveService
import drivemodel.RemoteFileList
import json.StreamJsonFactory
import transport.NetTransport

/**
 * Provides a ready to use [DriveService] authorized for the app data folder
 *
 */
class DriveServiceProvider(context: Context, account: DriveAccount) {
    val service: DriveService
    init {
        val scopes: Set<String> = setOf("https://www.googleapis.com/auth/drive.appdata")
        e_2.G(scopes.iterator().hasNext())
        // With this single scope the result is "oauth2: " followed by the drive.appdata URL.
        val scope = "oauth2: ${scopes.joinToString(" ")}"
        val credential = AccountCredential(context, scope)
        // Account rejects an empty name or type, so both must be set; only the name reaches the
        // credential.
        credential.accountName = Account(account.name, account.type).name

        service = DriveService(DriveService.ServiceBuilder(NetTransport(), StreamJsonFactory(), credential))
    }

    /**
     * Returns the id of the first Drive file whose name equals [filterName], or null if there is none
     */
    fun findFileId(filterName: String): String? {
        val request = service.FileRequests().ListRequest()
        // Quotes and backslashes are escaped so the name cannot alter the query
        val escapedName = filterName.replace("\\", "\\\\").replace("'", "\\'")
        request.setQuery("name = '$escapedName'")
        // Searches only the app data folder, matching the requested scope.
        request.inAppDataSpace()
        request.withDefaultFields()
        val files = (request.execute() as RemoteFileList).files()
        return if (files.isEmpty()) null else files.first().fileId()
    }
}
