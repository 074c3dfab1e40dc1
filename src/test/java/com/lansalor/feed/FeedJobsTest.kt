package com.lansalor.feed

import com.lansalor.app.main.MainScreenActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.lansalor.app.R
import com.lansalor.feed.ui.filter.FilterSettingsActivity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lansalor.feed.data.repository.FeedRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.viewpager2.widget.ViewPager2
import com.lansalor.app.feed.ui.PeekEventActivity
import com.lansalor.app.feed.ui.clip.FeedClipsViewAdapter
import com.lansalor.app.feed.ui.clip.FeedClipsViewPresenter
import com.lansalor.app.feed.ui.clip.FeedRecordingsViewActivity
import com.lansalor.app.feed.ui.peek.video.PeekVideoFocusedItemFragment
import com.lansalor.app.stream.base.BasePlayerSession
import standin.backend.LocalBackEnd
import com.lansalor.app.widget.player.record.RecordingViewLayout

/** The Feed tab's jobs, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.FeedJobsTest"])
class FeedJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun feedTabListsTheLocationsEventsNewestFirst() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Feed")
        waitForRows(main, 5)

        assertEquals(
            listOf(
                "Cw missed / Front Door", "Common word person / Backyard", "Common word motion / Backyard",
                "Common word person / Front Door", "Common word motion / Backyard"
            ),
            rows(main)
        )
    }

    @Test
    fun aFilterNarrowsTheFeedAndIsKeptByTheBackEnd() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Feed")
        waitForRows(main, 5)

        val filter = openFilter(main)
        chooseEventTypes(filter, "Person")

        StartedApp.waitFor { rows(main).size == 2 }
        assertEquals(listOf("Common word person / Backyard", "Common word person / Front Door"), rows(main))
        // The back end keeps the filter: the next start's feed loads the same two.
        val next = nextStart()
        StartedApp.tapTab(next, "Feed")
        StartedApp.waitFor { rows(next).size == 2 }
        assertEquals(listOf("Common word person / Backyard", "Common word person / Front Door"), rows(next))

        // A filter that matches nothing leaves an empty feed, not the try-again of a failed load.
        chooseEventTypes(openFilter(next), "Vehicle")
        StartedApp.waitFor { rows(next).isEmpty() }
        assertEquals(emptyList<String>(), rows(next))
        assertEquals(View.GONE, next.findViewById<View>(R.id.try_again).visibility)
    }

    @Test
    fun readingTheFeedClearsTheUnreadBadge() {
        val main = StartedApp.mainScreen()
        // The badge counts on the main screen's resume; the user leaves the app and comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        StartedApp.waitFor { FeedRepository.unreadFeedCount.value == 3 && feedBadgeShown(main) }
        assertEquals(3, FeedRepository.unreadFeedCount.value)
        assertTrue(feedBadgeShown(main))

        StartedApp.tapTab(main, "Feed")
        waitForRows(main, 5)
        // Tapping the tab again goes to the newest event: everything above it has been seen.
        StartedApp.tapTab(main, "Feed")
        StartedApp.waitFor { FeedRepository.unreadFeedCount.value == 0 }
        StartedApp.tapTab(main, "Dashboard")
        assertFalse(feedBadgeShown(main))

        // The back end kept them read: the next start counts none unread.
        val next = nextStart()
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(next)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(next)
        StartedApp.settle(3_000)
        assertEquals(0, FeedRepository.unreadFeedCount.value)
        assertFalse(feedBadgeShown(next))
    }

    @Test
    fun anEventOpensInTheClipsViewAndItsClipPlays() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Feed")
        waitForRows(main, 5)
        StartedApp.drainStarted()

        // The third event (Backyard's motion, 12 s): the clips view opens on it among the feed's five.
        eventRow(main, 2).performClick()
        val clips = StartedApp.next(FeedRecordingsViewActivity::class.java)
        val pager = clips.findViewById<ViewPager2>(R.id.recordings)
        StartedApp.waitFor { pager.adapter?.itemCount == 5 && pager.currentItem == 2 }
        assertEquals(5, pager.adapter?.itemCount)
        assertEquals(2, pager.currentItem)
        assertEquals("Backyard", clips.findViewById<TextView>(R.id.device_name).text.toString())
        assertEquals("0:12", clips.findViewById<TextView>(R.id.playback_duration).text.toString())
        val clip = (pager.adapter as FeedClipsViewAdapter).snapshot()[2]!!
        assertEquals("/hmsfeeds/media/F3.mp4", clip.contentUrl)
        val session = (clips.presenter as FeedClipsViewPresenter).getPlayerSession(clip)
        // The first clips view shows its swiping animation (a second on the screen's clock), then plays.
        StartedApp.waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            session.state == BasePlayerSession.State.PLAYING
        }
        assertEquals(BasePlayerSession.State.PLAYING, session.state)
    }

    @Test
    fun aLongPressPeeksAtTheEvent() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Feed")
        waitForRows(main, 5)
        StartedApp.drainStarted()

        eventRow(main, 2).performLongClick()
        val peek = StartedApp.next(PeekEventActivity::class.java)
        StartedApp.settle(1_000)
        assertFalse(peek.isFinishing)
        assertEquals("Backyard", peek.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(peek.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is PeekVideoFocusedItemFragment)

        // The clip plays; the user leaves for another app and comes back: it stops, then plays again.
        val playing = {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            StartedApp.views(peek.window.decorView).filterIsInstance<RecordingViewLayout>()
                .firstNotNullOfOrNull { it.controller?.session }?.state == BasePlayerSession.State.PLAYING
        }
        StartedApp.waitFor { playing() }
        val controller = StartedApp.controller(peek)
        controller.pause().stop()
        assertFalse(playing())
        controller.restart().start().resume()
        StartedApp.waitFor { playing() }
        assertTrue(playing())

        // Turned with the phone, it holds one peek still.
        controller.recreate()
        StartedApp.settle(500)
        val turned = controller.get() as PeekEventActivity
        assertEquals(1, turned.supportFragmentManager.fragments.count { it.id == R.id.fragment_container_view })
    }

    @Test
    fun bulkDeleteRemovesTheChosenEvents() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Feed")
        waitForRows(main, 5)

        chooseFromFeedMenu(main, "feedBulkEdit")
        val list = main.findViewById<RecyclerView>(R.id.feed_list)
        eventRow(main, 2).performClick()
        eventRow(main, 4).performClick()
        StartedApp.settle(500)
        assertTrue(main.findViewById<View>(R.id.feed_delete).isEnabled)
        main.findViewById<View>(R.id.feed_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartedApp.waitFor { rows(main).size == 3 }
        assertEquals(listOf("Cw missed / Front Door", "Common word person / Backyard", "Common word person / Front Door"), rows(main))
        assertTrue(list.isShown)

        val next = nextStart()
        StartedApp.tapTab(next, "Feed")
        StartedApp.waitFor { rows(next).size == 3 }
        assertEquals(3, rows(next).size)
    }

    @Test
    fun aFilterTheBackEndRefusesIsNotApplied() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Feed")
        waitForRows(main, 5)
        val filter = openFilter(main)

        // The back end ends the session (it takes the seed anew): saving the preferences is refused.
        LocalBackEnd.reset()
        chooseEventTypes(filter, "Person", saved = false)

        assertFalse(filter.isFinishing)
        assertEquals(5, rows(main).size)
    }

    private fun feedBadgeShown(main: Activity): Boolean {
        val navigation = main.findViewById<BottomNavigationView>(R.id.main_screen_bottom_navigation)
        return navigation.getBadge(R.id.feed_nav_graph)?.isVisible == true
    }

    // The feed's event rows in order, each read while it shows: the user scrolls down to each (the
    // list binds only the rows on the screen), and back to the top.
    private fun <T> eventRows(main: Activity, read: (View) -> T): List<T> {
        val list = main.findViewById<RecyclerView>(R.id.feed_list)
        val rows = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { eventRowAt(list, it)?.let(read) }
        list.scrollToPosition(0)
        return rows
    }

    // The feed's event row with this index, scrolled to.
    private fun eventRow(main: Activity, index: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.feed_list)
        return (0 until (list.adapter?.itemCount ?: 0)).asSequence().mapNotNull { eventRowAt(list, it) }.elementAtOrNull(index)
            ?: throw AssertionError("No event row $index")
    }

    private fun eventRowAt(list: RecyclerView, position: Int): View? {
        list.scrollToPosition(position)
        StartedApp.waitFor(1_000) { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)?.itemView
            ?.takeIf { it.findViewById<View>(R.id.description) != null && it.findViewById<View>(R.id.datetime) != null }
    }

    // The feed's rows, as "title / device" for each event shown.
    private fun rows(main: Activity): List<String> {
        if (main.findViewById<RecyclerView>(R.id.feed_list) == null) return emptyList()
        // The list may lay out anew while it is read: then it is read again at the next wait.
        return runCatching {
            eventRows(main) { row -> "${row.findViewById<TextView>(R.id.title).text} / ${row.findViewById<TextView>(R.id.description).text}" }
        }.getOrDefault(emptyList())
    }

    private fun waitForRows(main: Activity, count: Int) {
        StartedApp.waitFor { rows(main).size >= count }
    }

    // The feed toolbar's submenu, then its filter item: the filter screen that the app starts.
    private fun openFilter(main: MainScreenActivity): FilterSettingsActivity {
        StartedApp.drainStarted()
        chooseFromFeedMenu(main, "aa415fe983ad24ca52190d36ce600d9cc")
        return StartedApp.next(FilterSettingsActivity::class.java)
    }

    // On the filter screen: event types, none, then the named ones, back, and save.
    private fun chooseEventTypes(filter: FilterSettingsActivity, vararg names: String, saved: Boolean = true) {
        StartedApp.settle(1_000)
        filter.findViewById<View>(R.id.event_types_layout).performClick()
        StartedApp.settle(1_000)
        val select = filter.findViewById<TextView>(R.id.selection_button)
        select.performClick()
        StartedApp.settle(500)
        val list = filter.findViewById<RecyclerView>(R.id.event_list)
        for (name in names) {
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.name).text.toString() == name }
            row.performClick()
        }
        filter.onBackPressedDispatcher.onBackPressed()
        StartedApp.settle(1_000)
        filter.findViewById<View>(R.id.save_button).performClick()
        StartedApp.waitFor(if (saved) 20_000 else 3_000) { filter.isFinishing }
    }

    // The feed toolbar's submenu, then the item with this title in its popup. On the first start the
    // feed's filter coach mark (a popup too) may show over the menu: the user taps the submenu again.
    private fun chooseFromFeedMenu(main: Activity, title: String) {
        var list: ListView? = null
        StartedApp.waitFor {
            shadowOf(main).clickMenuItem(R.id.feedSubmenu)
            StartedApp.settle(500)
            list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
                ?.let { StartedApp.views(it.contentView).filterIsInstance<ListView>().firstOrNull() }
            list != null
        }
        val menu = list ?: throw AssertionError("No popup menu shows")
        val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString().startsWith(title) }
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, menu.adapter.getItemId(position))
        StartedApp.settle(500)
    }

    /** The user signs out and in again: the main screen loads anew from the back end, which keeps its state. */
    private fun nextStart(): MainScreenActivity {
        StartedApp.signOut()
        return StartedApp.mainScreen()
    }
}
