package com.cleversolutions.lastpagead

import com.dorlavan.notepadpic.ui.MainActivity
import listeners.ActivityClickListener

/**
 * The secondary FAB's click listener (kind 3: a new checklist); see ActivityClickListener.
 */
class SecondaryFabClickListener(activity: MainActivity, kind: Int) : ActivityClickListener(activity, kind)
