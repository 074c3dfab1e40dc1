package com.lansalor.app.setup

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class)
class SetupExploreTest {
    @Before
    fun fresh() = StartedApp.freshStart()

    private fun page(a: Activity, label: String) {
        println("=== $label:\n" + StartedApp.visibleText(a))
        println(StartedApp.views(a.window.decorView).filter { it.isShown && it.id > 0 }.joinToString(" ") { it.javaClass.simpleName + ":" + a.resources.getResourceEntryName(it.id) })
    }
    private fun find(a: Activity, text: String): View? =
        StartedApp.views(a.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
    private fun tapText(a: Activity, text: String) {
        var v = find(a, text)
        for (list in StartedApp.views(a.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }) {
            var i = 0
            while (v == null && i < (list.adapter?.itemCount ?: 0)) { list.scrollToPosition(i++); StartedApp.waitFor(200) { false }; v = find(a, text) }
        }
        var c: View? = v ?: error("no text $text")
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        (c ?: v)!!.performClick()
        StartedApp.waitFor(1_000) { false }
    }
    private val continues = listOf(R.id.setup_fragment_button_continue, R.id.setup_fragment_btn_continue)

    @Test
    fun explore() {
        val main = StartedApp.mainScreen()
        main.startAddDeviceFlow()
        val setup = StartedApp.next(SetupActivity::class.java)
        StartedApp.waitFor(2_000) { false }
        try {
            tapText(setup, System.getProperty("explore.product", "a09a0f9631d044ae9a35c2cfd89ff0bc6")); page(setup, "product")
            for (i in 1..14) {
                setup.findViewById<android.widget.EditText>(R.id.edittext_hint_material_inner_edittext)?.let { if (it.isShown) it.setText("Hall hub") }
                val b = StartedApp.views(setup.window.decorView).firstOrNull { it.isShown && it.id in continues }
                if (b == null) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); StartedApp.waitFor(2000) { false }; page(setup, "after wait $i"); continue }
                b.performClick(); StartedApp.waitFor(3000) { false }; page(setup, "after continue $i")
                if (setup.isFinishing) break
            }
        } catch (e: Throwable) { e.printStackTrace(System.out); page(setup, "at failure") }
        println("FINISHING " + setup.isFinishing)
        val started = generateSequence { org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        println("STARTED " + started.map { it.component?.className })
    }
}
