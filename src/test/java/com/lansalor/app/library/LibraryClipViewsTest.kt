/*
 * Drives one recording from the Library tab through the carousel, its toolbar options sheet, the
 * share choices and the video site's review screen, and checks each screen with
 * Screen.assertShowsItsViews. Native graphics mode makes Robolectric lay out and draw views at
 * real sizes, which those checks need. Each screen is reached from the one before, so the steps
 * only work in this order: the carousel must be playing before it is checked, the sheet comes from
 * the carousel's menu, and the share choices and review screen come from the sheet's Share row.
 */
package com.lansalor.app.library

import android.Manifest
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.gcmutils.PushHost
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.ui.library.carousel.LibraryCarouselActivity
import com.lansalor.app.widget.player.record.RecordingViewLayout
import com.lansalor.app.youtube.YouTubeReviewActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.Screen
import standin.StartedApp
import standin.backend.LocalBackEnd
import java.util.concurrent.TimeUnit

/**
 * The library's clip view shows its views, drawn at the phone's size: a recording opened from the
 * Library tab, playing, its options, the share choices and the video site's review screen. Each
 * screen's shown views lie on the screen's width, are readable and cover no other.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.LibraryClipViewsTest"])
class LibraryClipViewsTest {

    @Before
    fun fresh() {
        // Runs before the test, so it starts from PushHost.freshStart's state and not from one
        // left by an earlier test in the same process.
        PushHost.freshStart()
    }

    @Test
    fun aRecordingsClipViewItsOptionsAndItsShareScreensShowTheirViews() {
        // Both permissions are granted on the application before the app starts, so the later
        // share and review steps find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS)
        // Reuses LibraryJobsTest's account, whose main screen has the Library tab.
        val main = StartedApp.mainScreen(LibraryJobsTest.LEGACY)
        StartedApp.tapTab(main, "Library")
        val list = main.findViewById<RecyclerView>(R.id.library_layout_recordings_recycler_view)
        // The click below picks index 1, so it waits until all three of the day's rows are laid
        // out.
        StartedApp.waitFor { list.childCount == 3 }
        // Driveway at 11:00, a 2K recording, which the video site takes.
        list.getChildAt(1).performClick()

        val carousel = StartedApp.next(LibraryCarouselActivity::class.java)
        // Each pass idles the main looper for 100 ms, so delayed work such as the carousel's
        // auto-play can run. The session lookup gives null until a RecordingViewLayout has a
        // controller with a session, and null never equals PLAYING, so the wait continues until
        // playback starts.
        StartedApp.waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            StartedApp.views(carousel.window.decorView).filterIsInstance<RecordingViewLayout>()
                .firstNotNullOfOrNull { it.controller?.session }?.state == BasePlayerSession.State.PLAYING
        }
        // Lets layout changes that follow the start of playback finish before the views are
        // checked.
        StartedApp.settle(1_000)
        Screen.assertShowsItsViews(carousel.window.decorView)

        // The toolbar's options: the clip's options sheet.
        shadowOf(carousel).clickMenuItem(R.id.action_options)
        StartedApp.settle(1_000)
        // The sheet is a child fragment of one of the carousel's fragments, not of the activity
        // itself. single() fails the test if no dialog fragment, or more than one, is found there.
        val sheet = carousel.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().single()
        Screen.assertShowsItsViews(sheet.requireDialog().window!!.decorView)

        // Share: the share choices, and the video site's review screen.
        val options = sheet.requireView() as ListView
        val share = carousel.getString(R.string.select_bar_label_share)
        // Finds the row by its title text. first() throws if no row has the Share label.
        val position = (0 until options.adapter.count).first {
            options.adapter.getView(it, null, options).findViewById<TextView>(R.id.options_menu_title).text == share
        }
        // The row view is built again from the adapter and clicked, so the click goes through that
        // view's listener.
        options.adapter.getView(position, null, options).performClick()
        StartedApp.settle(1_000)
        // Takes the most recently shown dialog. The cast fails if the share choices are not a
        // platform AlertDialog.
        val choices = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        Screen.assertShowsItsViews(choices.window!!.decorView)
        val site = carousel.getString(com.lansalor.commonresources.R.string.social_sharing_share_dialog_label_youtube)
        // The adapter's items are the label strings themselves, so each is compared directly with
        // the site's label.
        val item = (0 until choices.listView.adapter.count).first { choices.listView.adapter.getItem(it) == site }
        choices.listView.performItemClick(null, item, item.toLong())
        val review = StartedApp.next(YouTubeReviewActivity::class.java)
        StartedApp.settle(1_000)
        Screen.assertShowsItsViews(review.window.decorView)
    }
}
