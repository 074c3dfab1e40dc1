package com.lansalor.app.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import com.lansalor.app.R
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.tabs.TabLayout
import com.lansalor.app.remoteconfig.FirebaseRemoteConfigKey
import com.lansalor.app.settings.connectedaccounts.alexa.ConnectAlexaSetupActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.privacycenter.ui.PrivacyCenterActivity
import com.lansalor.ui.entryadapter.EntryItem
import java.time.Duration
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
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.visibleText
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/**
 * The account jobs from the main screen's profile button: the settings root, the account page
 * (edit profile, login settings with two-step verification, voice assistant PIN), sign-out, the
 * app theme and muting a location's notifications, the privacy center's row, and linking a voice
 * assistant from the connected accounts row (and unlinking it in the privacy center).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.AccountSettingsJobsTest"])
class AccountSettingsJobsTest {

    @Before
    fun fresh() {
        // The app's theme mode is process-wide: each test starts with the phone's own.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        StartedApp.freshStart()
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

    @Test
    fun anotherAccountSignedInAfterTheSignOutSeesItsOwnDevicesAndTheFirstItsOwnAgain() {
        val first = StartedApp.mainScreen()
        val owners = uniqueIds()
        assertTrue(owners.toString(), owners.containsAll(listOf("U1_BS1000001", "U1_LT1000001", "U1_CAM2000001")))

        // The account without locations shares the owner's base station, without the light under it.
        val second = signOutAndIn("legacy@example.com") {
            openAccountPage(openSettings(first)).findViewById<View>(R.id.action_logout).performClick()
        }
        val legacys = uniqueIds()
        assertTrue(legacys.toString(), legacys.containsAll(listOf("U2_BS1000001", "U2_CAM1000001", "U2_CAM1000002", "U2_DB1000001")))
        assertEquals(emptySet<String>(), legacys.intersect(owners))
        StartedApp.tapTab(second, "Devices")
        val shown = StartedApp.visibleText(second)
        assertTrue(shown, shown.contains("Driveway"))
        assertFalse(shown, shown.contains("Porch Light") || shown.contains("Living Room"))

        signOutAndIn(StartedApp.EMAIL) { signOutFromTheMenu(second) }
        assertEquals(owners, uniqueIds())
    }

    /** The devices that the app holds, by unique id. */
    private fun uniqueIds() = com.lansalor.devices.DeviceUtils.getInstance().devices.mapNotNull { it.uniqueId }.toSet()

    /**
     * The sign-out; then, from the login entry that the app opens, the other account's sign-in, to
     * its main screen.
     */
    private fun signOutAndIn(email: String, signOut: () -> Unit): MainScreenActivity {
        signOut()
        val started = startedUntil { it.component?.className == MainActivity::class.java.name }.toMutableList()
        // The sign-out may open the entry more than once; each clears the task, the last one stays.
        settle(1_000)
        started += generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        StartedApp.closeAllBut(null)
        val entry = StartedApp.start(started.last { it.component?.className == MainActivity::class.java.name }, MainActivity::class.java)
        val intent = StartedApp.mainScreenIntent(StartedApp.signInFrom(entry, email)) ?: fail("$email's sign-in did not reach the main screen") as Nothing
        val next = StartedApp.start(intent, MainScreenActivity::class.java)
        // The main screen starts with finishAffinity, which ends the sign-in's screens.
        StartedApp.closeAllBut(next)
        settle(2_000)
        return next
    }

    /**
     * An account without locations signs out from its main screen's menu (its account page shows
     * no sign-out): the menu's sign-out, then the confirmation.
     */
    private fun signOutFromTheMenu(main: MainScreenActivity) {
        shadowOf(main).clickMenuItem(R.id.action_logout)
        settle(500)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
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
        settle(1_000)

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
        settle(1_000)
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
        settle(1_000)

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
        LocalBackEnd.remoteConfig(FirebaseRemoteConfigKey.ConnectedAccountsSettings.key, "false")
        try {
            startAppUntil { !FeatureAvailability.isConnectedAccountsSettingsEnabled() }
            val settings = openSettings(StartedApp.mainScreen())

            assertFalse(FeatureAvailability.isConnectedAccountsSettingsEnabled())
            assertFalse(settings.findViewById<View>(R.id.connectedAccounts).isShown)
            assertTrue(settings.findViewById<View>(R.id.app_theme).isShown)
        } finally {
            // The server's values as the seed gives them, taken by the app as the next tests' apps have them.
            LocalBackEnd.reset()
            startAppUntil { FeatureAvailability.isConnectedAccountsSettingsEnabled() }
        }
    }

    /**
     * The remote config as the app takes it at each start of its process (AppSingleton.onCreate
     * initializes its module: the values that the start before fetched become active, and the
     * server's are fetched for the next start), until this holds.
     */
    private fun startAppUntil(done: () -> Boolean) = waitFor {
        AppSingleton.getInstance().moduleProvider.remoteConfigModule.initialize()
        waitFor(300) { false }
        done()
    }

    @Test
    fun privacyRowOpensThePrivacyCenterOnItsOverview() {
        val privacy = openPrivacyCenter(openSettings(StartedApp.mainScreen()))

        val tabs = privacyTabs(privacy)!!
        assertEquals(privacy.getString(com.lansalor.privacycenter.R.string.a3b878279a04dc47d60932cb294d96259),
            tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
    }

    @Test
    fun voiceAssistantIsLinkedShowsAsConnectedAndIsUnlinkedFromThePrivacyCenter() {
        val main = StartedApp.mainScreen()
        val settings = openSettings(main)
        val assistant = settings.getString(R.string.connected_accounts_alexa_name)
        val connected = settings.getString(R.string.system_settings_device_settings_ethernet_status_connected)
        // Not linked yet: offered among the accounts to set up.
        tapConnectedAccount(settings, assistant)
        val linking = next(ConnectAlexaSetupActivity::class.java)
        linking.findViewById<View>(R.id.positive).performClick()

        // The assistant's own app is not on the phone: its authorization page opens in the browser,
        // where the user allows the link, and the page sends the browser on to the app's address.
        var browse: Intent? = null
        waitFor { browse = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; browse != null }
        assertEquals(Intent.ACTION_VIEW, browse?.action)
        val redirect = Intent(Intent.ACTION_VIEW, allowInBrowser(browse!!.data!!)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Android hands the address to the screen that takes it, which runs already.
        assertEquals(ConnectAlexaSetupActivity::class.java.name, linking.packageManager.resolveActivity(redirect, 0)?.activityInfo?.name)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(linking, redirect)
        waitFor { shadowOf(linking).resultCode == Activity.RESULT_OK }
        assertEquals(Activity.RESULT_OK, shadowOf(linking).resultCode)
        linking.findViewById<View>(R.id.positive).performClick()
        assertTrue(linking.isFinishing)
        shadowOf(settings).receiveResult(linking.intent, shadowOf(linking).resultCode, shadowOf(linking).resultIntent)
        waitFor { connectedAccounts(settings).any { it.title == assistant && it.text == connected } }
        assertEquals(connected, connectedAccounts(settings).single { it.title == assistant }.text)
        val link = LocalBackEnd.partnerLinks(StartedApp.EMAIL).single().asJsonObject
        settings.finish()

        // Unlinked from the privacy center's partners tab: its connected accounts list the link.
        val privacy = openPrivacyCenter(openSettings(main))
        privacyTabs(privacy)!!.getTabAt(3)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        settle(1_000)
        views(privacy.window.decorView).first { it.id == com.lansalor.privacycenter.R.id.connectedAccountsButton && it.isShown }.performClick()
        waitFor { linkNames(privacy).isNotEmpty() }
        assertEquals(listOf(link["partnerName"].asString), linkNames(privacy))
        views(privacy.window.decorView).first { it.id == com.lansalor.privacycenter.R.id.remove && it.isShown }.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { linkNames(privacy).isEmpty() }
        assertEquals(emptyList<String>(), linkNames(privacy))
        privacy.finish()

        // The back end keeps it unlinked: the connected accounts offer it to set up again.
        val again = openSettings(main)
        tapConnectedAccountsRow(again)
        waitFor { connectedAccounts(again).any { it.title == assistant } }
        assertEquals(null, connectedAccounts(again).single { it.title == assistant }.text)
        assertEquals(0, LocalBackEnd.partnerLinks(StartedApp.EMAIL).size())
    }

    /**
     * The browser on the authorization page: the user allows the link, and the page sends the
     * browser on (its redirect). The stand-in's key is made for the run, which the page's host has.
     */
    private fun allowInBrowser(page: Uri): Uri {
        val connection = java.net.URL(page.toString()).openConnection() as javax.net.ssl.HttpsURLConnection
        val loopback = object : javax.net.ssl.X509TrustManager {
            override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) = Unit
            override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) = Unit
            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> = emptyArray()
        }
        assertEquals("localhost", connection.url.host)
        connection.sslSocketFactory = javax.net.ssl.SSLContext.getInstance("TLS").apply { init(null, arrayOf(loopback), null) }.socketFactory
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return Uri.parse(connection.getHeaderField("Location"))
    }

    /** The settings root's connected accounts row; its screen's list once loaded. */
    private fun tapConnectedAccountsRow(settings: SettingsFragmentsActivity) {
        val row = settings.findViewById<View>(R.id.connectedAccounts)
        assertTrue(row.isShown)
        row.performClick()
        waitFor { connectedAccountsList(settings) != null && connectedAccounts(settings).isNotEmpty() }
    }

    /** Opens the connected accounts from the settings root, and taps the account with this name. */
    private fun tapConnectedAccount(settings: SettingsFragmentsActivity, name: String) {
        tapConnectedAccountsRow(settings)
        val list = connectedAccountsList(settings)!!
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.title == name }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    private fun connectedAccountsList(settings: SettingsFragmentsActivity): ListView? =
        views(settings.window.decorView).filterIsInstance<ListView>().firstOrNull { it.id == R.id.settings_listview && it.isShown }

    /** The connected accounts' rows: the linked ones with their state, the ones to set up. */
    private fun connectedAccounts(settings: SettingsFragmentsActivity): List<EntryItem> {
        val list = connectedAccountsList(settings) ?: return emptyList()
        return (0 until list.adapter.count).map { list.adapter.getItem(it) }.filterIsInstance<EntryItem>()
    }

    /** The privacy center's connected accounts: the names of the links it lists. */
    private fun linkNames(privacy: PrivacyCenterActivity): List<String> {
        val list = views(privacy.window.decorView).filterIsInstance<RecyclerView>()
            .firstOrNull { it.id == com.lansalor.privacycenter.R.id.connectedAccountsList && it.isShown } ?: return emptyList()
        return (0 until (list.adapter?.itemCount ?: 0)).map { position ->
            list.scrollToPosition(position)
            waitFor(100) { false }
            // A list that has not laid its rows out yet shows none.
            val row = list.findViewHolderForAdapterPosition(position) ?: return emptyList()
            row.itemView.findViewById<TextView>(com.lansalor.privacycenter.R.id.accountName).text.toString()
        }
    }

    /** The settings root's privacy row opens the privacy center's home. */
    private fun openPrivacyCenter(settings: SettingsFragmentsActivity): PrivacyCenterActivity {
        val row = settings.findViewById<View>(R.id.privacy)
        assertTrue(row.isShown)
        row.performClick()
        val privacy = next(PrivacyCenterActivity::class.java)
        waitFor(5_000) { (privacyTabs(privacy)?.tabCount ?: 0) > 0 }
        return privacy
    }

    private fun privacyTabs(privacy: PrivacyCenterActivity) = views(privacy.window.decorView).filterIsInstance<TabLayout>().firstOrNull()

    /** The settings root's notifications row; gives the notification settings' rows. */
    private fun notificationItems(settings: SettingsFragmentsActivity): List<com.lansalor.ui.entryadapter.EntryItem> {
        if (settings.findViewById<ListView>(R.id.settings_notifications_listview) == null) {
            settings.findViewById<View>(R.id.notifications).performClick()
            settle(1_500)
        }
        val list = settings.findViewById<ListView>(R.id.settings_notifications_listview)
        return (0 until list.adapter.count).map { list.adapter.getItem(it) }
            .filterIsInstance<com.lansalor.ui.entryadapter.EntryItem>()
    }

    /** The settings root's app theme row; gives the theme list's items. */
    private fun themeItems(settings: SettingsFragmentsActivity): List<Item> {
        waitFor(3_000) { settings.findViewById<View>(R.id.app_theme) != null }
        settings.findViewById<View>(R.id.app_theme).performClick()
        settle(1_000)
        val list = settings.findViewById<ListView>(R.id.settings_theme_listview)
        return (0 until list.adapter.count).map { list.adapter.getItem(it) as Item }
    }

    /** The toolbar's profile button opens the settings root. */
    private fun openSettings(main: MainScreenActivity): SettingsFragmentsActivity {
        main.findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        settle(1_000)
        return settings
    }

    /** The settings root's profile header opens the account page once the profile has loaded. */
    private fun openAccountPage(settings: SettingsFragmentsActivity): AccountManagementActivity {
        settings.findViewById<View>(R.id.user_profile_header).performClick()
        val account = next(AccountManagementActivity::class.java)
        settle(1_000)
        return account
    }

    private fun tapMenu(account: AccountManagementActivity, position: Int) {
        val menu = account.findViewById<ListView>(R.id.accMgmtMenu)
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, position.toLong())
    }
}
