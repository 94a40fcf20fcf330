/*
 * Shows sync information together with a sign-out control. One inflated view backs two bindings,
 * which are kept only from `onCreateView` until `onDestroyView`. Once the view exists, it fills
 * the info text and wires the sign-out click. It also labels the control's first Button child and
 * shows the control only when a signed-in account is already known.
 */
package com.dorlavan.drive_lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import androidx.fragment.app.Fragment
import drive.auth.GoogleSignInManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.dorlavan.drive_lib.databinding.SyncInfoBinding
import com.dorlavan.drive_lib.databinding.SyncInfoSignInBinding
import listener.SyncInfoClickListener

class SyncInfoFragment : Fragment() {
    /**
     * Both bindings wrap the same inflated root, so they refer to the same view tree.
     */
    private var binding: SyncInfoBinding? = null
    private var bindingBtn: SyncInfoSignInBinding? = null
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        inflater.inflate(R.layout.sync_info, container, false).also {
            binding = SyncInfoBinding.bind(it)
            bindingBtn = SyncInfoSignInBinding.bind(it)
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        // After these are cleared, any `!!` access to either binding throws, so view work must
        // stay inside the view lifecycle.
        binding = null
        bindingBtn = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three spaces are prepended before formatting, so a title of "Synced by %s" becomes "
        // Synced by <app name>".
        val format = "   " + getString(R.string.sync_info_title)
        binding!!.infoText.text = String.format(format, getString(R.string.app_name))
        val signInManager = GoogleSignInManager(view.context)
        bindingBtn!!.signOutButton.setOnClickListener(SyncInfoClickListener(1, signInManager, this))
        (bindingBtn!!.signOutButton.children.firstOrNull { it is Button } as Button?)
            ?.setText(R.string.signOut)
        // Visibility is only ever raised to VISIBLE here, and with no last signed-in account it
        // keeps whatever the layout defines.
        if (GoogleSignIn.getLastSignedInAccount(signInManager.signInClient.applicationContext) != null) {
            bindingBtn!!.signOutButton.visibility = View.VISIBLE
        }
    }
}
