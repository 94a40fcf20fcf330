/*
 * Drives the main screen in Robolectric. Each test drops the notes database singleton, seeds
 * folders through TestData and launches the app with AppLauncher. Small extension helpers then
 * reach the main fragment's tab layout, view pager and ad container, and the activity binding's
 * two floating buttons. Folders seeded before launch decide the starting tab count; a later change
 * goes through FolderViewModel.load. Button clicks are checked by taking the next started activity
 * from the Robolectric shadow and reading the Note it carries.
 */
package com.dorlavan.notepadpic.ui

import android.view.View
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.folder.ui.FolderViewModel
import app.notes.data.Note
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.AppLauncher
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.TestData
import com.dorlavan.notepadpic.ui.edit.EditActivity
import com.dorlavan.notepadpic.ui.home.MainFragment
import com.google.android.material.tabs.TabLayout
import notes.storage.NotesDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before fun reset() {
        // Closing and nulling the singleton makes the next getWritableDb open the database afresh,
        // so folders seeded by an earlier test do not change this test's tab counts.
        NotesDatabase.instance?.close()
        NotesDatabase.instance = null
    }

    private fun launch() = AppLauncher.launch() as MainActivity
    /**
     * findMainFragment is nullable, so a launch that did not show the main fragment fails at once
     * here rather than at a later view lookup.
     */
    private fun MainActivity.main() = findMainFragment()!!
    private fun MainActivity.tabs() = main().requireView().requireViewById<TabLayout>(R.id.tab)
    private fun MainActivity.pager() = main().requireView().requireViewById<ViewPager2>(R.id.pager)

    private fun MainActivity.openedNote(): Note {
        // nextStartedActivity consumes the started intent, so two calls in a row check two
        // separate launches, as the FAB test does.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(EditActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra("EditActivity.note") as Note
    }

    @Test
    fun mainScreenShowsFolderTabsBannerAndFabs() {
        // Folder id 7 is seeded before launch so the pager is built with its tab; the FAB test
        // later expects 7 as the new note's folderId.
        TestData.folder(7, "Work", 1)
        val activity = launch()
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title)
        // All, Work, then the folder editor page
        assertEquals(3, activity.tabs().tabCount)
        // The container is expected to hold exactly one child, the banner view.
        assertEquals(1, activity.main().requireView().requireViewById<android.widget.FrameLayout>(R.id.adview_container).childCount)
        assertEquals(View.VISIBLE, activity.binding.content.primaryFab.visibility)
        assertEquals(View.VISIBLE, activity.binding.content.secondaryFab.visibility)
        // Index 2 is the last page, the folder editor, where the primary button hides; idle lets
        // the page-change callbacks run first.
        activity.pager().currentItem = 2
        AppLauncher.idle()
        assertTrue(activity.binding.content.primaryFab.isOrWillBeHidden)
    }

    @Test
    fun fabsMakeANoteAndAChecklistInTheCurrentFolder() {
        TestData.folder(7, "Work", 1)
        val activity = launch()
        // Page 1 is the Work folder, so both created notes should carry folderId 7: the primary
        // button gives type 1 and the secondary type 2.
        activity.pager().currentItem = 1
        AppLauncher.idle()
        activity.binding.content.primaryFab.performClick()
        val note = activity.openedNote()
        assertEquals(1, note.type)
        assertEquals(7L, note.folderId)
        activity.binding.content.secondaryFab.performClick()
        assertEquals(2, activity.openedNote().type)
    }

    @Test
    fun tabsFollowAFolderChange() {
        val activity = launch()
        assertEquals(2, activity.tabs().tabCount)
        TestData.folder(8, "Home", 1)
        // Asks the activity-scoped FolderViewModel to load again after the new folder is written;
        // tabs update asynchronously, so waitFor polls until there are three (All, Home, editor
        // page).
        androidx.lifecycle.ViewModelProvider(activity, activity.viewModelFactory)[FolderViewModel::class.java].load(true)
        assertTrue(AppLauncher.waitFor { activity.tabs().tabCount == 3 })
    }

    @Test
    fun drawerGoesToSyncInfoAndStartsThePurchase() {
        val activity = launch()
        val nav = activity.binding.navView
        activity.binding.drawerLayout.openDrawer(GravityCompat.START)
        // performIdentifierAction dispatches as a tap on the drawer item would; the drawer is then
        // expected to close after navigating.
        nav.menu.performIdentifierAction(R.id.nav_sync_info, 0)
        AppLauncher.idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        assertEquals(R.id.nav_sync_info, navHost.navController.currentDestination!!.id)
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        // The billing stand-in answers unpaid: the item stays
        nav.menu.performIdentifierAction(R.id.nav_ads_delete, 0)
        AppLauncher.idle()
        // assertEquals with false, rather than assertFalse, also fails when the nullable value is
        // still null.
        assertEquals(false, activity.adViewModel.adsRemoved.value)
        assertTrue(nav.menu.findItem(R.id.nav_ads_delete).isVisible)
    }

    @Test
    fun paidRemoveAdsHidesTheItemAndTheBanner() {
        val activity = launch()
        val billing = App.components.adComponent!!.billing
        // setPaid makes billing answer paid for the ad product id; the finally block resets it so
        // the paid state does not reach other tests, even when an assertion fails.
        billing.setPaid(activity.getString(R.string.iap_ad), true)
        try {
            activity.adViewModel.purchase()
            AppLauncher.idle()
            assertFalse(activity.binding.navView.menu.findItem(R.id.nav_ads_delete).isVisible)
            val banner = activity.main().requireView().requireViewById<android.widget.FrameLayout>(R.id.adview_container).getChildAt(0)
            // The banner is hidden, not removed: the container still holds it at index 0.
            assertEquals(View.GONE, banner.visibility)
        } finally {
            billing.setPaid(activity.getString(R.string.iap_ad), false)
        }
    }
}
