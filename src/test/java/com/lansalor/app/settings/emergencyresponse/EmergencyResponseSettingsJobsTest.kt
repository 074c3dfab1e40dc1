package com.lansalor.app.settings.emergencyresponse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.communication.Environment
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.emergencyresponse.setup.EmergencyResponseSetUpActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.ui.entryadapter.EntryItem
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.StartedApp.start
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.WebPage
import standin.backend.LocalBackEnd

/**
 * The emergency response settings of an account without locations (the seed's legacy@example.com,
 * whose emergency location the back end holds): the settings screens that the settings link opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.EmergencyResponseSettingsJobsTest"])
class EmergencyResponseSettingsJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    /** The settings that the settings link opens, for the signed-in legacy account. */
    private fun openSettings(): ActivityController<SettingsFragmentsActivity> {
        StartedApp.mainScreen(LEGACY)
        StartedApp.drainStarted()

        // The settings link starts the app's entry anew, which asks for the account again and then
        // opens the settings over the main screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("arlo://settings")).addCategory(Intent.CATEGORY_BROWSABLE)
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, link.setClassName(info.packageName, info.name)).setup()
        val login = StartedApp.signInFrom(StartedApp.next(MainActivity::class.java), LEGACY)
        val started = mutableListOf<Intent>()
        waitFor { started += generateSequence { shadowOf(login).nextStartedActivity }; started.size >= 2 }
        start(started.first { it.component?.className == MainScreenActivity::class.java.name }, MainScreenActivity::class.java)
        return Robolectric.buildActivity(SettingsFragmentsActivity::class.java,
            started.first { it.component?.className == SettingsFragmentsActivity::class.java.name }).setup()
    }

    @Test
    fun theEmergencyLocationIsEditedFromSettingsThroughItsPageAndKept() {
        val opened = openSettings()
        val settings = opened.get()

        // The emergency response row opens the one emergency location's settings; its location row
        // opens the page's location section.
        tapRow(settings, "Ar title emergency access")
        assertEquals("Home", rows(settings).first { it.title == "Cwc edit location" }.text)
        tapRow(settings, "Cwc edit location")
        val edit = StartedApp.next(EmergencyResponseSetUpActivity::class.java)
        waitFor { shadowOf(edit.findViewById<WebView>(R.id.webView)).lastLoadedUrl != null }
        val web = edit.findViewById<WebView>(R.id.webView)
        assertEquals(AppSingleton.getInstance().moduleProvider.emergencyAccessModule.configuration.webPageUrl + "/location/edit",
            shadowOf(web).lastLoadedUrl)

        // The page's part: it edits this emergency location at the back end, with the token that
        // the bridge gave it, and tells the app that the location changed.
        val page = WebPage(web)
        assertEquals("EL2", page.property("locationId"))
        val address = JSONObject().put("line1", "40 Lake Shore Drive").put("line2", "").put("city", "Albany")
            .put("state", "NY").put("zip", "12208").put("countryCode", "US")
        guard(page.property("securityToken") as String, "PUT", JSONObject().put("locationId", "EL2")
            .put("locationName", "Lake House").put("address", address))
        page.call("onSuccess", "locationChanged")

        // The app refreshes the emergency locations from the back end and closes the page; the
        // back end kept the change, and the settings show the location's new name when back.
        waitFor { edit.isFinishing }
        assertTrue(edit.isFinishing)
        val location = kotlinx.coroutines.runBlocking { EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository().getAll() }.single()
        assertEquals("Lake House", location.name)
        assertEquals("40 Lake Shore Drive", location.address?.line1)
        opened.pause().stop().restart().resume()
        waitFor { rows(settings).any { it.title == "Cwc edit location" && it.text == "Lake House" } }
        assertEquals("Lake House", rows(settings).first { it.title == "Cwc edit location" }.text)
    }

    @Test
    fun aMemberIsRemovedFromTheLocationsSettingsThroughItsPageAndTheBackEndNoLongerKeepsIt() {
        val opened = openSettings()
        val settings = opened.get()

        // The location's member and pet info lists its two members; their edit button opens the
        // page's people section (the settings screen goes to the background).
        tapRow(settings, "Ar title emergency access")
        tapRow(settings, settings.getString(com.lansalor.commonresources.R.string.a24a79dac0042eee434871711589111ec))
        waitFor { members(settings)?.itemCount == 2 }
        assertEquals(2, members(settings)?.itemCount)
        settings.findViewById<View>(R.id.button_member_info_edit).performClick()
        val edit = StartedApp.next(EmergencyResponseSetUpActivity::class.java)
        waitFor { shadowOf(edit.findViewById<WebView>(R.id.webView)).lastLoadedUrl != null }
        opened.pause().stop()
        val web = edit.findViewById<WebView>(R.id.webView)
        assertEquals(AppSingleton.getInstance().moduleProvider.emergencyAccessModule.configuration.webPageUrl + "/setup-member/people",
            shadowOf(web).lastLoadedUrl)

        // The page's part: it reads the emergency location from the back end with the bridge's
        // token, saves it without the member that the user removed, and tells the app.
        val page = WebPage(web)
        val token = page.property("securityToken") as String
        val location = location(token, page.property("locationId") as String)
        val kept = location.getJSONArray("locationMembers").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
            .filter { it.getString("name") != "Robin Legacy" }
        guard(token, "PUT", JSONObject(location, arrayOf("ownerId", "locationId", "locationName", "locationType", "propertyType",
            "buildingType", "address", "gateCode", "additionalInfo", "locationPets")).put("locationMembers", JSONArray(kept)))
        page.call("onSuccess", "membersRemoved")

        // The app refreshes the emergency locations and closes the page with its news, which the
        // settings show when back; the member list shows the one member left, as the back end keeps it.
        waitFor { edit.isFinishing }
        assertTrue(edit.isFinishing)
        shadowOf(settings).receiveResult(edit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        opened.restart().resume()
        val news = settings.getString(com.lansalor.commonresources.R.string.a37d0bfdd006e4404dc0d56c312d20ad7)
        waitFor { views(settings.window.decorView).any { it is TextView && it.text.toString() == news } }
        assertTrue(views(settings.window.decorView).any { it is TextView && it.text.toString() == news })
        waitFor { members(settings)?.itemCount == 1 }
        assertEquals(1, members(settings)?.itemCount)
        val left = location(token, "EL2").getJSONArray("locationMembers")
        assertEquals(listOf("Alex Legacy"), (0 until left.length()).map { left.getJSONObject(it).getString("name") })
    }

    /** The member list of the location's member and pet info, once it shows. */
    private fun members(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler_view_member_info)?.adapter

    /** The page's read of the user's emergency location with this id, as the back end answers it. */
    private fun location(token: String, locationId: String): JSONObject {
        val locations = (guard(token, "GET") as JSONObject).getJSONArray("userLocations")
        return (0 until locations.length()).map { locations.getJSONObject(it) }.single { it.getString("locationId") == locationId }
    }

    /** The page's call on the emergency location at the emergency service, with the bridge's token; the answer's data. */
    private fun guard(token: String, method: String, body: JSONObject? = null): Any? {
        val connection = URL(URL(Environment.current.baseApiUrl), "/hmsguard/user/emergency/location").openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", token)
        if (body != null) {
            connection.setRequestProperty("Content-Type", "application/json")
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val answer = JSONObject(connection.inputStream.bufferedReader().readText())
        assertTrue(answer.toString(), answer.getBoolean("success"))
        return answer.opt("data")
    }

    /** The rows of the lists that show on the screen. */
    private fun rows(activity: Activity): List<EntryItem> =
        views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .flatMap { list -> (0 until list.adapter.count).map { list.adapter.getItem(it) } }.filterIsInstance<EntryItem>()

    /** Taps the shown row with this title. */
    private fun tapRow(activity: Activity, title: String) {
        waitFor { rows(activity).any { it.title == title } }
        val list = views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .firstOrNull { list -> (0 until list.adapter.count).any { (list.adapter.getItem(it) as? EntryItem)?.title == title } }
            ?: throw AssertionError("No row $title in " + rows(activity).map { it.title })
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.title == title }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        settle(1_500)
    }

    companion object {
        const val LEGACY = "legacy@example.com"
    }
}
