/*
 * Hosts the main screen: a toolbar, a navigation drawer, two floating action buttons and a
 * NavHostFragment whose first child may be MainFragment. onCreate applies the themes before the
 * super call. It then builds the repositories and view model factories from App.components before
 * anything touches the lazily created view models. After that it loads the folder list and wires
 * ad state, sync work observation, FAB listeners and drawer navigation. Changes in the unique
 * "sync_worker" work come back through SyncStateObserver, which reloads the list only while
 * MainFragment is the current child. MainFragment calls onModeChanged to hide or restore the FABs.
 */
package com.dorlavan.notepadpic.ui

import ads.AdViewModel
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.work.WorkManager
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.ui.home.MainFragment
import data.NotesDataProvider
import data.NotesModule
import com.dorlavan.notepadpic.databinding.MainActivityBinding
import di.AppComponentModule
import android.content.Context
import app.notes.data.FolderRepository
import app.folder.ui.FolderViewModel
import listeners.ActivityClickListener
import menu.NavigationItemListener
import modules.CreatorsModule
import app.sync.SyncStateObserver
import ads.util.AdUtils
import app.ui.anim.ViewModelFactory

class MainActivity : AppCompatActivity(), MainFragment.IMainListener {
    lateinit var binding: MainActivityBinding

    private lateinit var appBarConfiguration: AppBarConfiguration

    lateinit var adViewModelFactory: AdViewModel.Factory

    /**
     * The view model is created lazily on first access, and the lambda reads adViewModelFactory at
     * that moment. The lateinit must therefore be assigned first, or the access throws.
     */
    val adViewModel by viewModels<AdViewModel> { adViewModelFactory }

    //фабрика вм памяток и списка папок
    lateinit var viewModelFactory: ViewModelProvider.Factory

    //вм памяток и списка папок
    private val viewModel by viewModels<FolderViewModel> { viewModelFactory }

    /**
     * MainFragment calls this through IMainListener. True means a selection is in progress, and
     * both FABs are hidden for its duration; false brings them back.
     */
    override fun onModeChanged(isSelectProgress: Boolean) {
        if (isSelectProgress) {
            binding.content.primaryFab.hide()
            binding.content.secondaryFab.hide()
        } else {
            binding.content.primaryFab.show()
            binding.content.secondaryFab.show()
        }
    }

    /**
     * Only the nav host's first child fragment is checked, and null comes back when that child is
     * another destination. The host is expected to already hold at least one child.
     */
    fun findMainFragment(): MainFragment? {
        val navHost =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        return if (navHost.childFragmentManager.fragments[0] is MainFragment) {
            navHost.childFragmentManager.fragments[0] as MainFragment
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme changes are made before super.onCreate and before inflation so that the window and
        // the layout both pick them up.
        AdUtils.applyActivityTheme(this)
        // The themes come with a window action bar; this screen has its own toolbar instead.
        theme.applyStyle(R.style.NoActionBarOverlay, true)
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        // The toolbar was set on the line above, so supportActionBar is non-null here.
        // setupActionBarWithNavController below later adjusts the home icon per destination.
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(AdUtils.getSecondaryColor(this)))

        App.components.apply {
            val appRepository = FolderRepository(NotesDataProvider(AppComponentModule(this), 0).get() as Context)

            val dataProvider = NotesDataProvider(NotesModule.InstanceHolder.INSTANCE, 1)

            // A null component is turned into a NullPointerException here, so a missing binding
            // fails at this point rather than at a later use.
            val adRepository = adComponent
                ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")
            val ctx = context
                ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")
            adViewModelFactory =
                AdViewModel.Factory(adRepository, ctx.getString(R.string.iap_ad))

            //фабрика вм списка папок
            viewModelFactory = ViewModelFactory(CreatorsModule.provide(appRepository, dataProvider))

            viewModel.load(true)

            adViewModel.bind(lifecycle, activityResultRegistry)
            // The remove-ads drawer entry is hidden once adsRemoved reports true and shown again
            // when it reports false.
            adViewModel.adsRemoved.observe(this@MainActivity) { adsRemoved ->
                binding.navView.menu.findItem(R.id.nav_ads_delete).isVisible = !adsRemoved
            }

            // после синхронизации перезагружаем список памяток
            binding.syncLayout.apply {
                syncHelper.registerLauncher(this@MainActivity)
                // Every state change of the unique sync_worker work is observed. The callback does
                // nothing when the current child is not MainFragment. Otherwise it calls
                // load(true) and closeChildFragmentsExcept(null).
                WorkManager.getInstance(this@MainActivity)
                    .getWorkInfosForUniqueWorkLiveData("sync_worker").observe(this@MainActivity,
                        SyncStateObserver(this) {
                            findMainFragment()?.apply {
                                viewModel.load(true)
                                closeChildFragmentsExcept(null)
                            }
                        })

            }

            binding.content.apply {
                primaryFab.setOnClickListener(ActivityClickListener(this@MainActivity, 0))
                secondaryFab.setOnClickListener(
                    com.cleversolutions.lastpagead.SecondaryFabClickListener(this@MainActivity, 3)
                )
            }

            val navHostFragment = supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
            val navController = navHostFragment.navController

            // Only the graph's start destination counts as top level. With the drawer as the
            // openable layout, going up from there opens the drawer, and the fallback returns
            // false when up cannot be handled.
            appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
                .setOpenableLayout(binding.drawerLayout)
                .setFallbackOnNavigateUpListener { false }
                .build()
            setupActionBarWithNavController(navController, appBarConfiguration)
            binding.navView.setupWithNavController(navHostFragment.navController)

            // This is set after setupWithNavController, so it replaces the listener that call
            // installed, and NavigationItemListener handles every drawer item click.
            binding.navView.setNavigationItemSelectedListener(
                NavigationItemListener(
                    this@MainActivity,
                    navHostFragment
                )
            )
            // Clearing the tint list lets each icon keep its own colors, so the tints below go
            // onto the drawables themselves.
            binding.navView.itemIconTintList = null
            binding.navView.menu.findItem(R.id.nav_premium).icon?.apply {
                // mutate keeps this color filter from reaching other users of the same drawable
                // resource.
                mutate()
                setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        Color.parseColor("#ff5722"),
                        BlendModeCompat.SRC_IN
                    )
                )
            }

            // This throws if the sync item has no submenu; every icon inside it is then tinted
            // gray.
            val subMenu = binding.navView.menu.findItem(R.id.nav_item_sync).subMenu!!

            for (i in 0 until subMenu.size()) {
                val item = subMenu.getItem(i)
                item.icon?.apply {
                    mutate()
                    setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            Color.GRAY, BlendModeCompat.SRC_IN
                        )
                    )
                }
            }
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up button uses the same configuration, so it opens the drawer at top level
        // and pops the back stack elsewhere.
        return findNavController(R.id.nav_host_fragment_content_main).navigateUp(appBarConfiguration)
    }

    companion object {
        const val defaultIndex = 0
    }
}
