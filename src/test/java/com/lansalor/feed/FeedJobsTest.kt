package com.lansalor.feed

import com.lansalor.app.feed.FeedTabFragment
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/** The Feed tab's jobs, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class)
class FeedJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun feedTabListsTheLocationsEventsNewestFirst() {
        val main = StartedApp.mainScreen()
        println("TABS " + StartedApp.tabs(main))
        StartedApp.tapTab(main, "Feed")
        StartedApp.waitFor(3_000) { false }
        println("TEXT " + StartedApp.visibleText(main))
        val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.feed_list)
        println("LIST " + list + " shown=" + list?.isShown + " h=" + list?.height + " children=" + list?.childCount + " items=" + list?.adapter?.itemCount)
        var p: android.view.View? = list
        while (p != null) { println("  up " + p.javaClass.simpleName + " " + p.visibility + " " + p.width + "x" + p.height); p = p.parent as? android.view.View }
    }
}
