package com.lansalor.app.main.emergency

import androidx.fragment.app.FragmentActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class)
class EmergencyJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun emergencyTabShowsTheLocationsState() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Emergency")
        StartedApp.waitFor(3_000) { false }
        val fragments = (main as FragmentActivity).supportFragmentManager.fragments
        println("FRAGMENTS: " + fragments.map { f -> f.javaClass.name + " " + f.childFragmentManager.fragments.map { it.javaClass.name + " " + it.childFragmentManager.fragments.map { c -> c.javaClass.name } } })
        println("TEXT:\n" + StartedApp.visibleText(main))
        println("SHOWN: " + StartedApp.views(main.window.decorView).filter { it.isShown && it.id > 0 }.map { runCatching { main.resources.getResourceEntryName(it.id) }.getOrDefault("?") })
    }
}
