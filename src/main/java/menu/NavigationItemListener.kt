/*
 * Each drawer menu id doubles as a nav destination id, except the two purchase items, which call
 * the activity's ad view model instead. Returning true marks the tapped item as selected in the
 * drawer.
 */
package menu

import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.navigation.NavOptionsConfig
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.ui.MainActivity
import com.google.android.material.navigation.NavigationView

/**
 * The drawer's items: premium and remove ads start the remove-ads purchase, the others go to the
 * nav graph destination of the same id. The drawer closes after each.
 */
class NavigationItemListener(private val activity: MainActivity, private val navHost: NavHostFragment) :
    NavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_ads_delete, R.id.nav_premium -> activity.adViewModel.purchase()
            else -> navHost.navController.navigate(item.itemId, null, navOptions(NavOptionsConfig))
        }
        // The drawer closes after a purchase too, because both branches of the when reach this
        // line.
        activity.binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }
}
