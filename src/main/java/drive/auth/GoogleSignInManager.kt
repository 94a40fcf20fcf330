/*
 * Signs users in to Google with email and the Drive app data scope, then passes the result to an
 * optional callback. The constructor builds the client. registerLauncher stores a launcher that
 * turns each result into a GoogleSignIn task, sending success to onAccountReady and failure to
 * onSyncError.
 */
package drive.auth

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import drive.signin.SignInProvider
import listeners.SyncCallback

class GoogleSignInManager(context: Context) : SignInProvider {

    /**
     * When null, sign-in results are dropped, since both listeners use safe calls.
     */
    @JvmField
    var callback: SyncCallback? = null

    /**
     * Stays null until registerLauncher runs.
     */
    var signInLauncher: ActivityResultLauncher<Intent>? = null

    val signInClient: GoogleSignInClient

    init {

        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            .build()

        signInClient = GoogleSignIn.getClient(context, signInOptions)

    }

    /**
     * Should be called when activity is created
     */
    fun registerLauncher(activity: ComponentActivity) {
        signInLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            // A failed or cancelled sign-in reaches the listener through onSyncError.
            task.addOnSuccessListener { googleAccount ->
                callback?.let { listener ->
                    val account = googleAccount.account!!
                    // Only name and type are filled, so accessToken and unionId stay null; the !!
                    // throws if the Google account carries no Android account.
                    listener.onAccountReady(DriveAccount(account.name, account.type))
                }
            }
            task.addOnFailureListener { e -> callback?.onSyncError(e.toString()) }
        }
    }

    override fun signOut() {
        signInClient.signOut()
    }
}
