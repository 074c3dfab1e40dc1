package com.lansalor.app.library

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.GoogleAuthUtil
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.main.CameraViewFragment
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.app.widget.player.record.RecordingViewLayout
import com.lansalor.app.ui.library.carousel.LibraryCarouselActivity
import com.lansalor.app.ui.library.carousel.LibraryNotificationActivity
import com.lansalor.app.gcmutils.PushHost
import com.lansalor.app.ui.library.carousel.item.share.ShareOptionsBottomSheetFragment
import com.lansalor.app.youtube.YouTubeReviewActivity
import com.lansalor.app.youtube.YouTubeUploadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * The library's jobs, from the main screen. The Library tab shows for an account without locations
 * (the seed's legacy@example.com; an account with locations has the Feed tab in its place).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.LibraryJobsTest"])
class LibraryJobsTest {

    @Before
    fun fresh() {
        PushHost.freshStart()
    }

    @Test
    fun theLibraryListsTheChosenDaysRecordingsAndTheCalendarMarksDaysWithRecordings() {
        val main = libraryTab()
        // The latest day with recordings is chosen first: the 14th; the other day with recordings has its mark.
        assertEquals(DAY_14, rows(main))
        assertEquals(listOf("13"), markedDays(main))

        chooseDay(main, "13")
        StartedApp.waitFor { rows(main) == DAY_13 }
        assertEquals(DAY_13, rows(main))
        assertEquals(listOf("14"), markedDays(main))
        // A day without recordings takes no tap.
        chooseDay(main, "15")
        StartedApp.settle(1_000)
        assertEquals(DAY_13, rows(main))
    }

    @Test
    fun aFilterNarrowsTheRecordings() {
        val main = libraryTab()
        // Favourites only: the 14th keeps Driveway's 10:00 recording.
        filter(main, main.getString(com.lansalor.commonresources.R.string.filter_label_favorites))
        StartedApp.waitFor { rows(main).size == 1 }
        assertEquals(listOf(DAY_14[2]), rows(main))
    }

    @Test
    fun aFilterThatLeavesTheDayWithoutRecordingsShowsTheEmptyState() {
        val main = libraryTab()
        // No recording of the 14th is an accepted call. (A day without recordings takes no tap in the calendar.)
        filter(main, com.lansalor.app.camera.LibFilter.getFilterName(main, com.lansalor.app.recordings.BaseDayRecordingItem.RecordingTriggerType.ACCEPTEDCALL))

        StartedApp.waitFor { rows(main).isEmpty() }
        assertEquals(emptyList<String>(), rows(main))
        assertTrue(main.findViewById<View>(R.id.history_layout_no_recordings_textview).isShown)
    }

    @Test
    fun backOutsideSelectionLeavesTheLibraryTab() {
        val main = libraryTab()
        // Not in selection mode, back goes on to the main screen: back to the devices tab.
        @Suppress("DEPRECATION") main.onBackPressed()
        StartedApp.settle(1_000)
        assertTrue(main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .any { it is CameraViewFragment && it.isVisible })
    }

    @Test
    fun aRecordingOpensInTheCarousel() {
        val main = libraryTab()
        row(main, 2).performClick()

        val carousel = StartedApp.next(LibraryCarouselActivity::class.java)
        StartedApp.waitFor { StartedApp.visibleText(carousel).contains("Driveway") }
        assertTrue(StartedApp.visibleText(carousel).contains("Driveway\nDec 14, 2026, 10:00 AM"))

        // The focused clip plays its media through the player's stand-in (auto-play, half a second after the page shows).
        StartedApp.waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            player(carousel)?.state == BasePlayerSession.State.PLAYING
        }
        assertEquals(BasePlayerSession.State.PLAYING, player(carousel)?.state)
        assertTrue((player(carousel) as IjkPlayerSession).dataSource.endsWith("/hmsweb/users/library/media/U2R1.mp4"))
    }

    @Test
    fun aClipNotificationsTapOpensItsRecordingFromTheLibrary() {
        val main = StartedApp.mainScreen(LEGACY)
        PushHost.receive(
            "aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Driveway"]}}""",
            "userId" to "U2", "category" to "motion", "uniqueId" to "U2_CAM1000001", "recordingId" to "U2R2", "CollapseId" to "c-7"
        )
        PushHost.tap(PushHost.shown().single(), main)
        // The library tab is chosen, and it opens the notification's recording, which the back end's links service finds.
        val tabs = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.main_screen_bottom_navigation)
        assertEquals("Library", tabs.menu.findItem(tabs.selectedItemId).title.toString())
        val clip = StartedApp.next(LibraryNotificationActivity::class.java)
        StartedApp.waitFor { StartedApp.visibleText(clip).contains("Driveway") }
        assertTrue(StartedApp.visibleText(clip), StartedApp.visibleText(clip).contains("Driveway\nDec 14, 2026, 11:00 AM"))
    }

    @Test
    fun aClipNotificationWhoseRecordingIsGoneClosesItsScreen() {
        val main = StartedApp.mainScreen(LEGACY)
        PushHost.receive(
            "aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Driveway"]}}""",
            "userId" to "U2", "category" to "motion", "uniqueId" to "U2_CAM1000001", "recordingId" to "U2R9", "CollapseId" to "c-8"
        )
        PushHost.tap(PushHost.shown().single(), main)
        // The links service finds no such recording: the screen closes.
        val clip = StartedApp.next(LibraryNotificationActivity::class.java)
        StartedApp.waitFor { clip.isFinishing }
        assertTrue(clip.isFinishing)
    }

    @Test
    fun smartFeedbackIsKeptOnTheRecordingAndAnUnknownRecordingIsRefused() {
        libraryTab()
        // The feedback that a smart push's action sends (the app's own call): Driveway's 10:00 person is a vehicle.
        assertTrue(feedback("U2_CAM1000001", 1797260400000L))
        assertTrue(!feedback("U2_CAM1000001", 1L))
        // The next start's load shows the recording with the category given.
        val next = nextStart()
        assertEquals("Driveway / 0:15 / 10:00 AM / " + next.getString(R.string.string_video_detection_vehicle_detected_text), rows(next)[2])
    }

    /**
     * Taps the notification: its intent runs the smart trampoline and the launcher, whose intent reaches the open main screen
     * as Android hands it to a single-top activity (paused, the new intent, resumed, with its fragments).
     */
    private fun feedback(uniqueId: String, utcCreatedDate: Long): Boolean {
        var result: Boolean? = null
        com.lansalor.app.communication.HttpApi.getInstance().sendVAFeedback(uniqueId, utcCreatedDate, "20261214",
            com.lansalor.devices.camera.CameraInfo.ANALYTICS_OBJECT.vehicle, com.lansalor.app.communication.HttpEventContext.FOREGROUND
        ) { success, _, _ -> result = success }
        StartedApp.waitFor { result != null }
        return result == true
    }

    /** The session of the carousel's shown player, once its clip has been started. */
    private fun player(carousel: LibraryCarouselActivity): BasePlayerSession? =
        StartedApp.views(carousel.window.decorView).filterIsInstance<RecordingViewLayout>().firstNotNullOfOrNull { it.controller?.session }

    @Test
    fun aFavouriteIsKeptByTheBackEnd() {
        val main = libraryTab()
        // Driveway's manual recording at 11:00 is not a favourite yet.
        assertEquals(View.INVISIBLE, favouriteIcon(main, 1).visibility)
        option(main, 1, R.string.feed_view_clip_option_favorite)
        StartedApp.waitFor { favouriteIcon(main, 1).visibility == View.VISIBLE }

        // The next start's load shows it as a favourite.
        val next = nextStart()
        assertEquals(View.VISIBLE, favouriteIcon(next, 1).visibility)
        assertEquals(View.VISIBLE, favouriteIcon(next, 2).visibility)
        assertEquals(View.INVISIBLE, favouriteIcon(next, 0).visibility)
    }

    @Test
    fun deleteRemovesTheRecordingFromTheBackEnd() {
        val main = libraryTab()
        option(main, 0, R.string.select_bar_label_delete)
        val confirm = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        StartedApp.waitFor { rows(main).size == 2 }
        assertEquals(DAY_14.drop(1), rows(main))

        // The next start's load no longer has it.
        val next = nextStart()
        assertEquals(DAY_14.drop(1), rows(next))
    }

    @Test
    fun downloadAndShareStartTheIntentsThatTheAppBuilds() {
        val main = libraryTab()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Driveway's 10:00 recording: the download asks the phone's DownloadManager for its media file.
        option(main, 2, R.string.activity_save)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val uri = shadowOf(downloads.getRequest(downloads.requestCount.toLong() - 1 + firstDownloadId(downloads))).uri.toString()
        assertTrue(uri, uri.endsWith("/hmsweb/users/library/media/U2R1.mp4"))
        val file = java.net.URL(uri).openConnection().apply { (this as? javax.net.ssl.HttpsURLConnection)?.let { trustStandIn(it) } }
        assertEquals("video/mp4", file.contentType)

        // Share, by e-mail link: the chooser for the mail intent with the back end's share link.
        option(main, 2, R.string.select_bar_label_share)
        val share = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        share.listView.performItemClick(null, 0, 0)
        StartedApp.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString, mail.dataString!!.startsWith("mailto:") && Uri.decode(mail.dataString).contains("/hmsweb/users/library/media/U2R1.mp4"))
    }

    /** Robolectric's DownloadManager numbers its requests from this id. */
    private fun firstDownloadId(downloads: org.robolectric.shadows.ShadowDownloadManager): Long =
        (0L..2L).first { runCatching { downloads.getRequest(it) }.getOrNull() != null }

    /** The stand-in's certificate is made for the run; the test reads its media as the app's client does. */
    private fun trustStandIn(connection: javax.net.ssl.HttpsURLConnection) {
        val trustAll = object : javax.net.ssl.X509TrustManager {
            override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) = Unit
            override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) = Unit
            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> = emptyArray()
        }
        connection.sslSocketFactory = javax.net.ssl.SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }.socketFactory
        connection.hostnameVerifier = javax.net.ssl.HostnameVerifier { _, _ -> true }
    }

    private fun libraryTab(): MainScreenActivity {
        val main = StartedApp.mainScreen(LEGACY)
        StartedApp.tapTab(main, "Library")
        StartedApp.waitFor { rows(main).isNotEmpty() }
        return main
    }

    /** The toolbar's filter action, the filter's entry with this label ticked, applied with Done. */
    private fun filter(main: MainScreenActivity, label: String) {
        StartedApp.views(main.window.decorView).filter { it.parent is androidx.appcompat.widget.ActionMenuView }
            .filterIsInstance<android.widget.ImageView>().first().performClick()
        StartedApp.settle(1_000)
        val dialog = main.supportFragmentManager.findFragmentByTag(com.lansalor.app.camera.FilterDialogFragment.TAG) as androidx.fragment.app.DialogFragment
        val list = dialog.requireView().findViewById<ListView>(R.id.filter_listview)
        val position = (0 until list.adapter.count).first { i ->
            StartedApp.views(list.adapter.getView(i, null, list)).filterIsInstance<TextView>().any { it.text == label }
        }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        val toolbar = dialog.requireView().findViewById<com.lansalor.ui.view.ArloToolbar>(R.id.arlo_toolbar)
        val done = main.getString(com.lansalor.commonresources.R.string.activity_done)
        val item = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.isVisible && it.title == done }
        toolbar.menu.performIdentifierAction(item.itemId, 0)
    }

    /** Signed out as a new process is, with the back end's state kept; then the library tab anew. */
    private fun nextStart(): MainScreenActivity {
        StartedApp.signOut()
        return libraryTab()
    }

    private fun list(main: MainScreenActivity) = main.findViewById<RecyclerView>(R.id.library_layout_recordings_recycler_view)

    /** The row at this position, scrolled to: the list binds only the rows on the screen. */
    private fun row(main: MainScreenActivity, index: Int): View = shownRow(main, index) ?: throw AssertionError("No row $index")

    private fun shownRow(main: MainScreenActivity, index: Int): View? {
        val list = list(main)
        list.scrollToPosition(index)
        StartedApp.waitFor(1_000) { list.findViewHolderForAdapterPosition(index) != null }
        return list.findViewHolderForAdapterPosition(index)?.itemView
    }

    private fun favouriteIcon(main: MainScreenActivity, index: Int): View = row(main, index).findViewById(R.id.history_item_favorite_imageview)

    /** The rows, as the user scrolls down through them and back to the top: device / duration / time / label. */
    private fun rows(main: MainScreenActivity): List<String> {
        val list = list(main)
        val rows = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { index ->
            shownRow(main, index)?.let { row ->
                StartedApp.views(row).filterIsInstance<TextView>().filter { it.isShown }.joinToString(" / ") { it.text }
            }
        }
        list.scrollToPosition(0)
        return rows
    }

    private fun calendarDays(main: MainScreenActivity): List<View> {
        val calendar = main.findViewById<LinearLayout>(R.id.history_layout_calendar_layout).getChildAt(0) as RecyclerView
        return (0 until calendar.childCount).map { calendar.getChildAt(it) }
    }

    private fun chooseDay(main: MainScreenActivity, day: String) {
        calendarDays(main).first { it.findViewById<TextView>(R.id.horizontal_calendar_item_textview).text == day }.performClick()
    }

    private fun markedDays(main: MainScreenActivity): List<String> = calendarDays(main)
        .filter { it.findViewById<View>(R.id.horizontal_calendar_item_dot).visibility == View.VISIBLE }
        .map { it.findViewById<TextView>(R.id.horizontal_calendar_item_textview).text.toString() }

    /** The row's options menu, and in it the option with this title. */
    private fun option(main: MainScreenActivity, index: Int, title: Int) {
        row(main, index).findViewById<View>(R.id.history_item_options_imageview).performClick()
        StartedApp.settle(1_000)
        val sheet = main.supportFragmentManager.findFragmentByTag("ShareOptionsBottomSheetFragment") as ShareOptionsBottomSheetFragment
        val options = sheet.requireView() as ListView
        val text = main.getString(title)
        val position = (0 until options.adapter.count).first {
            (options.adapter.getView(it, null, options).findViewById<TextView>(R.id.options_menu_title)).text == text
        }
        options.adapter.getView(position, null, options).performClick()
        StartedApp.settle(2_000)
    }

    companion object {
        const val LEGACY = "legacy@example.com"
        const val TITLE = "Driveway at eleven"
        val DAY_14 = listOf(
            "Front Door / 0:20 / 12:00 PM / Cw missed",
            "Driveway / 0:30 / 11:00 AM / Filter label manual",
            "Driveway / 0:15 / 10:00 AM / Person"
        )
        val DAY_13 = listOf(
            "Driveway / 0:10 / 3:00 PM / Filter label sound",
            "Garage / 0:12 / 9:00 AM / Filter label motion"
        )
    }

    /**
     * The upload to the video site, from a recording's share (a 2K video): the review screen takes a
     * title, Play services' account picker gives the phone's account, and the upload service,
     * started as Android starts it, downloads and edits the clip and uploads it, through the phone's
     * network proxy, to the site's stand-in; its notification then shows the title without the failure.
     */
    @Test
    fun anUploadToTheVideoSiteReachesItsStandIn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS)
        shadowOf(AccountManager.get(app)).addAccount(Account(LEGACY, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE))
        val main = libraryTab()
        option(main, 1, R.string.select_bar_label_share)
        val share = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        val site = main.getString(com.lansalor.commonresources.R.string.social_sharing_share_dialog_label_youtube)
        val position = (0 until share.listView.adapter.count).first { share.listView.adapter.getItem(it) == site }
        share.listView.performItemClick(null, position, position.toLong())

        val review = StartedApp.next(YouTubeReviewActivity::class.java)
        review.findViewById<android.widget.EditText>(R.id.youtube_title_edit_text).setText(TITLE)
        review.findViewById<View>(R.id.upload_button).performClick()
        val picker = shadowOf(review).nextStartedActivityForResult
        shadowOf(review).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, LEGACY))

        PushHost.runStartedService(YouTubeUploadService::class.java)
        StartedApp.waitFor(60_000) { PushHost.shown().any { PushHost.title(it) == TITLE } }
        val done = PushHost.shown().single { PushHost.title(it) == TITLE }
        assertEquals(null, done.extras.getCharSequence(android.app.Notification.EXTRA_TEXT))
        val upload = LocalBackEnd.siteUploads().single()
        assertEquals(TITLE, upload.getAsJsonObject("snippet").get("title").asString)
        val clip = java.io.File(app.cacheDir, "U2R2")
        assertTrue(clip.length() > 0)
        assertEquals(clip.length(), upload.get("size").asLong)
    }
}
