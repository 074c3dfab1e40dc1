package com.lansalor.app.settings

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import com.lansalor.app.R
import com.lansalor.app.activity.SplashActivity
import com.lansalor.app.settings.apptheme.AppThemeMode
import com.lansalor.app.settings.apptheme.AppThemeRepository
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.Item
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.commonaccount.Activity.AccountManagementActivity
import com.lansalor.commonaccount.Activity.EditProfileActivity
import com.lansalor.commonaccount.Activity.LoginDashboard
import com.lansalor.commonaccount.Activity.LoginSettingsActivity
import com.lansalor.commonaccount.Activity.MFASettingsActivity
import com.lansalor.commonaccount.Activity.VoiceVerificationPinActivity
import com.lansalor.commonaccount.CommonAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.visibleText
import standin.StartedApp.waitFor
import standin.backend.LocalBackEnd

/**
 * The account jobs from the main screen's profile button: the settings root, the account page
 * (edit profile, login settings with two-step verification, voice assistant PIN), sign-out, the
 * app theme and muting a location's notifications.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.AccountSettingsJobsTest"])
class AccountSettingsJobsTest {

    @Before
    fun fresh() {
        // The app's theme mode is process-wide: each test starts with the phone's own.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        StartedApp.freshStart()
        online()
    }

    @Test
    fun editedProfileNameIsKeptAndShowsWhenTheAccountPageOpensAgain() {
        val settings = openSettings(StartedApp.mainScreen())
        val account = openAccountPage(settings)
        assertTrue(visibleText(account).contains("Alex Owner"))
        tapMenu(account, 0)
        val edit = next(EditProfileActivity::class.java)
        waitFor { edit.findViewById<EditText>(R.id.first_name).text.toString() == "Alex" }
        edit.findViewById<EditText>(R.id.first_name).setText("Sam")
        edit.findViewById<View>(R.id.action_save).performClick()
        waitFor { edit.isFinishing }
        assertTrue(edit.isFinishing)

        val reopened = openAccountPage(settings)

        assertTrue(visibleText(reopened).contains("Sam Owner"))
    }

    @Test
    fun pickedProfilePictureIsUploadedShowsWhenTheAccountPageOpensAgainAndIsRemoved() {
        // A picture in the phone's gallery, as the picker hands it back (a content URI).
        val picked = android.net.Uri.parse("content://media/external/images/media/7")
        val png = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(picked) { png.inputStream() }
        val settings = openSettings(StartedApp.mainScreen())
        tapMenu(openAccountPage(settings), 0)
        val edit = next(EditProfileActivity::class.java)
        waitFor { edit.findViewById<EditText>(R.id.first_name).text.toString() == "Alex" }
        edit.findViewById<View>(R.id.profilePicture).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_choose_photo).performClick()
        val chooser = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        StartedApp.drainStarted()
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        val shown = edit.findViewById<android.widget.ImageView>(R.id.profilePicture)
        waitFor { shown.drawable != null }
        edit.findViewById<View>(R.id.action_save).performClick()
        waitFor { edit.isFinishing }
        assertTrue(edit.isFinishing)

        val reopened = openAccountPage(settings)

        val picture = reopened.findViewById<android.widget.ImageView>(R.id.profilePicture)
        waitFor { showsPicture(picture) }
        assertTrue(showsPicture(picture))
        assertTrue(com.lansalor.commonaccount.singleton.PreferenceManager.getInstance(reopened).profilePictureAvailable)

        // Removed again from the same sheet: the back end forgets it, and the next account page shows none.
        tapMenu(reopened, 0)
        val again = next(EditProfileActivity::class.java)
        // Once the screen shows the kept picture.
        waitFor { showsPicture(again.findViewById(R.id.profilePicture)) }
        again.findViewById<View>(R.id.profilePicture).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_remove_photo).performClick()
        val kept = com.lansalor.commonaccount.singleton.PreferenceManager.getInstance(again)
        waitFor { kept.profilePicture == null }
        assertEquals(null, kept.profilePicture)
        assertFalse(showsPicture(again.findViewById(R.id.profilePicture)))
        again.finish()
        val last = openAccountPage(settings)
        waitFor { !com.lansalor.commonaccount.singleton.PreferenceManager.getInstance(last).profilePictureAvailable }
        val none = last.findViewById<android.widget.ImageView>(R.id.profilePicture)
        waitFor { none.drawable != null }
        assertFalse(showsPicture(none))
    }

    /** The view shows a loaded picture (not empty, not the placeholder). */
    private fun showsPicture(view: android.widget.ImageView) = (view.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap != null &&
        shadowOf(view.drawable).createdFromResId != R.drawable.cam_profile_pic_placeholder

    @Test
    fun loginSettingsLeadToTwoStepVerificationWhichIsOff() {
        val account = openAccountPage(openSettings(StartedApp.mainScreen()))
        tapMenu(account, 1)
        val loginSettings = next(LoginSettingsActivity::class.java)
        views(loginSettings.window.decorView).filterIsInstance<Button>().last().performClick()

        val mfa = next(MFASettingsActivity::class.java)

        val state = views(mfa.window.decorView).filterIsInstance<Switch>().single()
        assertFalse(state.isChecked)
    }

    @Test
    fun voicePinIsSetThenShowsAsSetAndIsRemoved() {
        val settings = openSettings(StartedApp.mainScreen())
        val account = openAccountPage(settings)
        tapMenu(account, 2)
        val setUp = next(VoiceVerificationPinActivity::class.java)
        setUp.findViewById<EditText>(R.id.setUpPinPinView).setText("4321")
        setUp.findViewById<View>(R.id.action_add_voice_pin).performClick()
        waitFor { setUp.isFinishing }
        assertTrue(setUp.isFinishing)

        // The next account page reads the PIN state back from the back end.
        val reopened = openAccountPage(settings)
        tapMenu(reopened, 2)
        val remove = next(VoiceVerificationPinActivity::class.java)
        assertTrue(views(remove.window.decorView).none { it is EditText })
        views(remove.window.decorView).filterIsInstance<Button>().single().performClick()
        waitFor { remove.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(remove).resultCode)
    }

    @Test
    fun signOutFromTheAccountPageReturnsToLoginAndTheLauncherRoutesThere() {
        val account = openAccountPage(openSettings(StartedApp.mainScreen()))

        account.findViewById<View>(R.id.action_logout).performClick()

        val started = startedUntil { it.component?.className == MainActivity::class.java.name }
        StartedApp.start(started.last(), MainActivity::class.java)
        val login = startedUntil { it.component?.className == LoginDashboard::class.java.name }
        assertEquals(LoginDashboard::class.java.name, login.last().component?.className)
        assertTrue(CommonAccountManager.getInstance().accessToken.isEmpty())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    /** The activities that the app starts until one matches (or 20 s pass). */
    private fun startedUntil(match: (Intent) -> Boolean): List<Intent> {
        val started = mutableListOf<Intent>()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor {
            started += generateSequence { app.nextStartedActivity }
            started.any(match)
        }
        return started.takeWhile { !match(it) } + started.filter(match).take(1)
    }

    @Test
    fun chosenAppThemeIsKeptAndMarkedInTheThemeList() {
        val settings = openSettings(StartedApp.mainScreen())
        val items = themeItems(settings)
        val dark = items.indexOfFirst { it.itemObject == AppThemeMode.Dark }
        val list = settings.findViewById<ListView>(R.id.settings_theme_listview)
        list.performItemClick(list.adapter.getView(dark, null, list), dark, dark.toLong())
        waitFor(1_000) { false }

        assertEquals(AppThemeMode.Dark, AppThemeRepository().themeMode)
        assertTrue((items[dark] as EntryItemCheck).isSelected)
        assertFalse(items.filterIsInstance<EntryItemCheck>().filter { it.itemObject != AppThemeMode.Dark }.any { it.isSelected })
    }

    @Test
    fun mutedLocationNotificationsAreKeptAndShowWhenNotificationSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        val settings = openSettings(main)
        val active = notificationItems(settings).first { it.title == "Home" }.text
        val list = settings.findViewById<ListView>(R.id.settings_notifications_listview)
        val home = (0 until list.adapter.count)
            .first { (list.adapter.getItem(it) as? com.lansalor.ui.entryadapter.EntryItem)?.title == "Home" }
        list.performItemClick(list.adapter.getView(home, null, list), home, home.toLong())
        waitFor(1_000) { false }
        val periods = ShadowDialog.getLatestDialog()
        val options = periods.findViewById<ListView>(R.id.options_menu_listview)
        // The first period: 30 minutes.
        options.performItemClick(options.adapter.getView(0, null, options), 0, 0)
        waitFor { !periods.isShowing }
        settings.finish()

        val reopened = notificationItems(openSettings(main))

        val until = reopened.first { it.title == "Home" }.text
        assertTrue(until, until != active && Regex("\\d{1,2}:\\d{2}").containsMatchIn(until))
        assertEquals(active, reopened.first { it.title == "Cabin" }.text)
    }

    @Test
    fun clearingDownloadedVideosDeletesTheCachedVideosAndKeepsTheirThumbnails() {
        // A video that an earlier viewing from a device's local storage left in the app's cache.
        val cache = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "ratls").apply { mkdirs() }
        val video = java.io.File(cache, "CAM1000001_1797141600000.mp4").apply { writeBytes(ByteArray(1024)) }
        val thumbnail = java.io.File(cache, "thumbnail_CAM1000001_1797141600000").apply { writeBytes(ByteArray(16)) }
        val main = StartedApp.mainScreen()
        val settings = openSettings(main)
        val row = settings.findViewById<View>(R.id.clear_downloaded_videos)
        assertTrue(row.isShown)
        row.performClick()
        waitFor(1_000) { false }

        settings.findViewById<View>(R.id.clearCacheButton).performClick()
        waitFor { ShadowToast.getLatestToast() != null }

        assertEquals(settings.getString(R.string.ab2aff525246aafa3a106e1da81725a13), ShadowToast.getTextOfLatestToast())
        assertFalse(video.exists())
        assertTrue(thumbnail.exists())
        assertTrue(settings.findViewById<View>(R.id.clearCacheButton).isEnabled)
        settings.finish()
        assertFalse(openSettings(main).findViewById<View>(R.id.clear_downloaded_videos).isShown)
    }

    @Test
    fun connectedAccountsRowStaysHiddenWhileItsRemoteConfigFlagIsOff() {
        val settings = openSettings(StartedApp.mainScreen())

        assertFalse(com.lansalor.app.utils.FeatureAvailability.isConnectedAccountsSettingsEnabled())
        assertFalse(settings.findViewById<View>(R.id.connectedAccounts).isShown)
        assertTrue(settings.findViewById<View>(R.id.app_theme).isShown)
    }

    /** The settings root's notifications row; gives the notification settings' rows. */
    private fun notificationItems(settings: SettingsFragmentsActivity): List<com.lansalor.ui.entryadapter.EntryItem> {
        if (settings.findViewById<ListView>(R.id.settings_notifications_listview) == null) {
            settings.findViewById<View>(R.id.notifications).performClick()
            waitFor(1_500) { false }
        }
        val list = settings.findViewById<ListView>(R.id.settings_notifications_listview)
        return (0 until list.adapter.count).map { list.adapter.getItem(it) }
            .filterIsInstance<com.lansalor.ui.entryadapter.EntryItem>()
    }

    /** The settings root's app theme row; gives the theme list's items. */
    private fun themeItems(settings: SettingsFragmentsActivity): List<Item> {
        waitFor(3_000) { settings.findViewById<View>(R.id.app_theme) != null }
        settings.findViewById<View>(R.id.app_theme).performClick()
        waitFor(1_000) { false }
        val list = settings.findViewById<ListView>(R.id.settings_theme_listview)
        return (0 until list.adapter.count).map { list.adapter.getItem(it) as Item }
    }

    /** The toolbar's profile button opens the settings root. */
    private fun openSettings(main: MainScreenActivity): SettingsFragmentsActivity {
        main.findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        waitFor(1_000) { false }
        return settings
    }

    /** The settings root's profile header opens the account page once the profile has loaded. */
    private fun openAccountPage(settings: SettingsFragmentsActivity): AccountManagementActivity {
        settings.findViewById<View>(R.id.user_profile_header).performClick()
        val account = next(AccountManagementActivity::class.java)
        waitFor(1_000) { false }
        return account
    }

    private fun tapMenu(account: AccountManagementActivity, position: Int) {
        val menu = account.findViewById<ListView>(R.id.accMgmtMenu)
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, position.toLong())
    }

    /** The phone's active network reaches the internet (Robolectric's network has no capabilities). */
    private fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}
