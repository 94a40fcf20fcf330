/*
 * onSyncError takes nullable text, so implementations must provide their own message when it is
 * null.
 */
package listeners

import drive.auth.DriveAccount

/**
 * The sign-in and sync callback: GoogleSignInManager hands the signed-in account to
 * onAccountReady, and sign-in or sync failures reach onSyncError.
 */
interface SyncCallback {
    fun onSyncError(error: String?)
    fun onAccountReady(access: DriveAccount)
}
