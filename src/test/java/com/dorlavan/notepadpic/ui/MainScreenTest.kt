package com.dorlavan.notepadpic.ui

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.dorlavan.notepadpic.AppLauncher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun launch() = AppLauncher.launch() as MainActivity

    @Test
    fun start() {
        val a = launch()
        println(a.window.decorView)
    }
}
