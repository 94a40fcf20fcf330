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
import drive.signin.SignInListener
import drive.signin.SignInProvider

/**
 * Asks for the same drive.appdata scope DriveServiceProvider uses.
 */
class GoogleSignInManager(context: Context) : SignInProvider {

    var callback: SignInListener? = null

    private var launcher: ActivityResultLauncher<Intent>? = null

    private val client: GoogleSignInClient

    init {

        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            .build()

        client = GoogleSignIn.getClient(context, signInOptions)

    }

    /**
     * Should be called when activity is created
     */
    fun registerLauncher(activity: ComponentActivity) {
        // registerForActivityResult must run before the activity is started, otherwise it throws.
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            // Only success is forwarded; a failed or cancelled sign-in reaches no listener.
            task.addOnSuccessListener { googleAccount ->
                callback?.let { listener ->
                    val account = googleAccount.account!!
                    // Throws when the result carries no Account; accessToken and unionId stay
                    // null.
                    listener.onSignIn(DriveAccount(account.name, account.type))
                }
            }
        }
    }

    override fun signOut() {
        client.signOut()
    }
}
