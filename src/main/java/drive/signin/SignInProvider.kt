/*
 * Sign-out as a single call; SyncInfoClickListener calls it when the sign-out button is clicked.
 */
package drive.signin

interface SignInProvider {
    fun signOut()
}
