/*
 * Shows a button that requests a runtime permission whose name comes from a view model shared with
 * the host activity, and shows a short toast when the user refuses it. Each emission of the
 * permission LiveData replaces the button's click listener, so a tap always requests the latest
 * value.
 */
package com.dorlavan.permission.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dorlavan.permission.R
import com.dorlavan.permission.databinding.FragmentPermissionsBinding
import com.dorlavan.uicore.viewBindingByLazy
import viewmodel.PermissionViewModel

class PermissionFragment : Fragment(R.layout.fragment_permissions) {

    /**
     * Scoped to the activity, so fragments of the same activity share this instance and its
     * permission value.
     */
    private val viewModel by activityViewModels<PermissionViewModel>()
    private val binding by viewBindingByLazy { FragmentPermissionsBinding.bind(requireView()) }

    /**
     * Registered as a field, during construction, as the Activity Result API requires; the result
     * is passed on unchanged to viewModel.success.
     */
    private val openSettings = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { viewModel.success(it) }

    private val requestNotificationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (!granted) {
            Toast.makeText(requireContext(), R.string.permissions_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until the first value arrives, the button has no listener and taps do nothing.
        viewModel.permission.observe(viewLifecycleOwner) { permission ->
            binding.btnRequest.setOnClickListener {
                requestNotificationPermission.launch(permission)
            }
        }
    }

}
