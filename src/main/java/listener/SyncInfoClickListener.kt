/*
 * One listener class serves several buttons, chosen by kind; a click with any kind other than 1 is
 * ignored.
 */
package listener

import android.view.View
import androidx.fragment.app.Fragment
import drive.signin.SignInProvider

/**
 * Clicks on the sync info screen. Kind 1, the sign-out button, signs out and hides the button.
 */
class SyncInfoClickListener(
    private val kind: Int,
    private val provider: SignInProvider,
    private val fragment: Fragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 1) {
            provider.signOut()
            // GONE also removes the button from the layout, so it cannot be tapped again.
            v.visibility = View.GONE
        }
    }
}
