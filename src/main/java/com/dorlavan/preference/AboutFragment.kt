/*
 * Shows an about screen whose buttons either navigate to in-app destinations or open store pages
 * in an external viewer. It also adds an overflow menu whose single handled item opens the privacy
 * policy address from a string resource. The menu follows the view lifecycle instead of the
 * fragment's.
 */
package com.dorlavan.preference

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.dorlavan.preference.databinding.FrAboutBinding
import com.dorlavan.uicore.viewBindingByLazy

class AboutFragment : Fragment(R.layout.fr_about), MenuProvider {
    /**
     * Binds lazily to requireView(), so first access must come after the view exists.
     */
    private val binding by viewBindingByLazy { FrAboutBinding.bind(requireView()) }
    /**
     * Built on first access from the application and a key resource; requireActivity throws if the
     * fragment is detached.
     */
    private val analytics by lazy {
        val app = requireActivity().application
        Analytics(app, app.getString(R.string.analytic_api_key))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is added once the view is resumed and removed when it drops below RESUMED.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        with(binding) {
            btnTerms.setOnClickListener { findNavController().navigate(R.id.terms_conditions) }
            btnAbout.setOnClickListener { findNavController().navigate(R.id.about_oss) }
            btnRate.setOnClickListener {
                startActivityForResult(
                    Intent(
                        Intent.ACTION_VIEW,
                        "https://play.google.com/store/apps/details?id=${requireContext().packageName}".toUri()
                    ), 111
                )
            }
            btnMoreByMe.setOnClickListener {

                startActivityForResult(
                    Intent(
                        Intent.ACTION_VIEW,
                        "https://play.google.com".toUri()
                    ), 111
                )
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.three_dot, menu)
    }

    /**
     * Returning true marks the item as consumed; false lets other menu providers handle it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.infoMenu -> {
                startActivity(Intent(Intent.ACTION_VIEW, getString(R.string.privacy_policy).toUri()))
                true
            }

            else -> false
        }
}
