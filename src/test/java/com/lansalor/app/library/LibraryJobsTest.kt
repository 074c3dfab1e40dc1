package com.lansalor.app.library

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.ui.library.carousel.LibraryCarouselActivity
import standin.StartedApp
import standin.backend.LocalBackEnd

/** The library's jobs, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.LibraryJobsTest"])
class LibraryJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
        StartedApp.startWorkManager()
    }

    private fun mainScreen(): MainScreenActivity {
        val intent = StartedApp.mainScreenIntent(StartedApp.signIn("legacy@example.com", StartedApp.PASSWORD))!!
        val main = StartedApp.start(intent, MainScreenActivity::class.java)
        StartedApp.waitFor(2_000) { false }
        return main
    }

    private fun rows(main: MainScreenActivity): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.library_layout_recordings_recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            StartedApp.views(row).filterIsInstance<TextView>().filter { it.isShown }.joinToString(" / ") { it.text }
        }
    }

    @Test
    fun explore() {
        val main = mainScreen()
        println("TABS " + StartedApp.tabs(main))
        StartedApp.tapTab(main, "Library")
        StartedApp.waitFor(5000) { false }
        println("TEXT " + StartedApp.visibleText(main).replace("\n", " | "))
        val lists = StartedApp.views(main.window.decorView).filterIsInstance<RecyclerView>()
        lists.forEach { println("LIST " + it.id + " " + it.adapter?.itemCount + " " + it.childCount + " " + it.width + "x" + it.height) }
        println("ROWS " + rows(main))
        val calendar = main.findViewById<android.widget.LinearLayout>(R.id.history_layout_calendar_layout).getChildAt(0) as RecyclerView
        println("CAL " + (0 until calendar.childCount).map { calendar.getChildAt(it) }.map { d ->
            d.findViewById<TextView>(R.id.horizontal_calendar_item_textview).text.toString() + (if (d.findViewById<View>(R.id.horizontal_calendar_item_dot).visibility == View.VISIBLE) "*" else "") })
        val list = main.findViewById<RecyclerView>(R.id.library_layout_recordings_recycler_view)
        list.getChildAt(0).performClick()
        val carousel = StartedApp.next(LibraryCarouselActivity::class.java)
        StartedApp.waitFor(5000) { false }
        println("CAROUSEL " + StartedApp.visibleText(carousel).replace("\n", " | "))
    }
}
