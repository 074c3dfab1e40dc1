package standin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lansalor.app.R
import com.lansalor.app.activity.SplashActivity
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonaccount.Activity.LoginActivity
import com.lansalor.commonaccount.Activity.LoginDashboard
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.account.login.LoginStateHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.backend.LocalBackEnd
import com.lansalor.dashboard.database.DashboardDatabaseFactory
import kotlin.concurrent.thread
import java.lang.management.ManagementFactory

/**
 * The app as a user starts it, for the job tests (each test class runs with
 * `@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend",
 * "standin.keystore", "sandbox.<TestClass>"])`, a Robolectric sandbox of its own, where its app is the
 * first to start): the stand-in back end with the seed,
 * the launcher, the login screens with the seed account, and the main screen. A test goes on from
 * there with the user's taps, opening the activities that the app starts ([next]).
 */
object StartedApp {
    const val EMAIL = "owner@example.com"
    const val PASSWORD = "Start-123"

    /** How the apps that reached the main screen in this JVM end (each test class has a sandbox of its own). */
    @Suppress("UNCHECKED_CAST")
    private val earlierApps = System.getProperties()
        .getOrPut("standin.StartedApp.earlierApps") { java.util.Collections.synchronizedList(mutableListOf<Runnable>()) } as MutableList<Runnable>
    private var startedApp: AppSingleton? = null
    /**
     * The screens of this sandbox's last test that reached the main screen, stopped by the next
     * [freshStart]: their fragments leave the app's static event sources (the data model's listeners),
     * which would otherwise rebuild them at each event of the later tests.
     */
    private var earlierScreens: ActivityLifecycleMonitor? = null
    /** The activities that the last login started, for [stuckReport]. */
    private var startedAfterLogin = listOf<Intent>()

    /**
     * Before each test: the back end holds the seed anew, and the app is signed out as a new process
     * is (the login SDK's session, which outlives a test in the sandbox, included).
     */
    fun freshStart() {
        // The earlier tests' apps end as their processes would: their device communication (the
        // pinger's round every 15 s, the event stream on a thread of AsyncTask's pool) would
        // otherwise run on, one more with each test, for the rest of the JVM.
        synchronized(earlierApps) {
            earlierApps.forEach(Runnable::run)
            earlierApps.clear()
        }
        earlierScreens?.let { screens ->
            // Stopped, as when the user leaves the app; their windows stay, as the main looper that
            // drew them was reset with the test.
            screens.getActivitiesInStage(Stage.RESUMED).forEach { controller(it).pause() }
            (screens.getActivitiesInStage(Stage.PAUSED) + screens.getActivitiesInStage(Stage.STARTED)).forEach { controller(it).stop() }
        }
        earlierScreens = null
        CommonAccountManager.getInstance().logout()
        LocalBackEnd.reset()
        VuezoneModel.setLoggedIn(false)
        LoginStateHolder.onLoggedOut()
        // The dashboards that the app keeps on the phone (its database stays open in the sandbox)
        // are gone, as on a new install.
        thread { DashboardDatabaseFactory(RuntimeEnvironment.getApplication()).create().clearAllTables() }.join()
        drainStarted()
    }

    /** Signed out as a new process is; the back end keeps what it holds (for a test's next sign-in). */
    fun signOut() {
        CommonAccountManager.getInstance().logout()
        VuezoneModel.setLoggedIn(false)
        LoginStateHolder.onLoggedOut()
        drainStarted()
    }

    /**
     * From the launcher to the login form, filled and sent; gives the login screen once it has its answer.
     * The answer may take longer than waitFor's default in a class's first test, while its new sandbox loads the app.
     */
    fun signIn(email: String = EMAIL, password: String = PASSWORD): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return signInFrom(start(shadowOf(splash).nextStartedActivity, MainActivity::class.java), email, password)
    }

    /** The login screens that the app's entry (its MainActivity) opens, filled and sent; gives the login screen once it has its answer. */
    fun signInFrom(entry: Activity, email: String = EMAIL, password: String = PASSWORD): Activity {
        val dashboard = start(shadowOf(entry).nextStartedActivity, LoginDashboard::class.java)
        views(dashboard.window.decorView).filterIsInstance<Button>().first().performClick()
        val login = start(shadowOf(dashboard).nextStartedActivity, LoginActivity::class.java)
        val fields = views(login.window.decorView).filterIsInstance<EditText>()
        fields[0].setText(email)
        fields[1].setText(password)
        val button = views(login.window.decorView).filterIsInstance<Button>().first()
        button.performClick()
        waitFor(60_000) { button.isEnabled || login.isFinishing }
        return login
    }

    /**
     * The intents that the login started until the main screen's came, or null when it did not come.
     * After the login's answer the app starts its session with several calls to the back end, which
     * overran waitFor's default once in a full run.
     */
    fun mainScreenIntent(login: Activity): Intent? {
        val started = mutableListOf<Intent>().also { startedAfterLogin = it }
        waitFor(60_000) {
            started += generateSequence { shadowOf(login).nextStartedActivity }
            started.any { it.component?.className == MainScreenActivity::class.java.name } || !login.isFinishing
        }
        return started.firstOrNull { it.component?.className == MainScreenActivity::class.java.name }
    }

    /** Signs in with the seed account (or another of the seed's) and opens the main screen that the login starts. */
    fun mainScreen(email: String = EMAIL): MainScreenActivity {
        val login = signIn(email)
        val intent = mainScreenIntent(login) ?: fail("Sign-in did not reach the main screen\n" + stuckReport(login)) as Nothing
        val main = start(intent, MainScreenActivity::class.java)
        // The app starts the main screen with finishAffinity, which ends the sign-in's screens.
        closeAllBut(main)
        val app = AppSingleton.getInstance()
        if (startedApp !== app) {
            startedApp = app
            val backend = LocalBackEnd.start()
            earlierApps += Runnable {
                app.moduleProvider.deviceCommunicationModule.reset()
                // The event stream's read blocks on the JVM's HTTP client, which its disconnect does not end.
                backend.closeEventStreams()
            }
        }
        earlierScreens = ActivityLifecycleMonitorRegistry.getInstance()
        settle(2_000)
        return main
    }

    /**
     * Where a sign-in stood when the main screen did not come: the login screen, the login state, the
     * activities started with their extras (the login screen's error message), the main looper's
     * queue (each message's time against the looper's clock), AsyncTask's pools and the threads' stacks.
     */
    fun stuckReport(login: Activity): String = buildString {
        val button = views(login.window.decorView).filterIsInstance<Button>().firstOrNull()
        appendLine("login: finishing=${login.isFinishing} button enabled=${button?.isEnabled} state=${LoginStateHolder.currentLoginState}")
        appendLine("started: " + (startedAfterLogin + generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }).map { intent ->
            intent.component?.shortClassName + intent.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } }.orEmpty() })
        appendLine("main looper: now=${android.os.SystemClock.uptimeMillis()} idle=${shadowOf(Looper.getMainLooper()).isIdle}")
        var message = ReflectionHelpers.getField<android.os.Message?>(Looper.getMainLooper().queue, "mMessages")
        while (message != null) {
            appendLine("  at ${ReflectionHelpers.getField<Long>(message, "when")}: ${message.target} ${message.callback ?: message.what}")
            message = ReflectionHelpers.getField<android.os.Message?>(message, "next")
        }
        val pool = android.os.AsyncTask.THREAD_POOL_EXECUTOR as java.util.concurrent.ThreadPoolExecutor
        val backup = ReflectionHelpers.getStaticField<java.util.concurrent.ThreadPoolExecutor?>(android.os.AsyncTask::class.java, "sBackupExecutor")
        appendLine("AsyncTask pool: ${pool.activeCount}/${pool.maximumPoolSize} at work, backup: ${backup?.activeCount} at work, ${backup?.queue?.size} waiting")
        // The threads at work or waiting, those with the same stack once (idle pool threads left out).
        Thread.getAllStackTraces().entries.filter { (_, stack) -> stack.isNotEmpty() && stack.none { it.methodName == "getTask" } }
            .groupBy { (_, stack) -> stack.take(25) }.forEach { (stack, threads) ->
                appendLine(threads.joinToString(limit = 3) { (thread, _) -> "\"${thread.name}\" ${thread.state}" } + " (${threads.size})")
                stack.forEach { appendLine("    at $it") }
            }
    }

    /** Ends the app's activities but this one (paused, stopped and destroyed, as each stands). */
    fun closeAllBut(kept: Activity?) {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }.filter { it !== kept }
            .forEach { controller(it).close() }
    }

    fun controller(activity: Activity) = ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller")

    /**
     * The toolbar's location switcher (its first tap only explains locations), and the location's row
     * tapped in it; gives the switcher's pop-up.
     */
    fun selectLocation(main: Activity, name: String): android.widget.PopupWindow {
        val toolbar = main.findViewById<View>(R.id.toolbar_locations)
        toolbar.performClick()
        settle(1_000)
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.dismiss()
        toolbar.performClick()
        settle(1_000)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val locations = popup.contentView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.locations)
        // The drop-down shows as many rows as fit below the toolbar; the user scrolls to the row.
        (0 until locations.adapter!!.itemCount).firstNotNullOf { position ->
            locations.scrollToPosition(position)
            waitFor(100) { false }
            (0 until locations.childCount).map { locations.getChildAt(it) }
                .firstOrNull { views(it).any { view -> view is TextView && view.text.toString() == name } }
        }.performClick()
        settle(2_000)
        return popup
    }

    /** The main screen's tabs that show, by title. */
    fun tabs(main: Activity): List<String> {
        val menu = main.findViewById<BottomNavigationView>(R.id.main_screen_bottom_navigation).menu
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
    }

    /** Taps the main screen's tab with this title. */
    fun tapTab(main: Activity, title: String) {
        val navigation = main.findViewById<BottomNavigationView>(R.id.main_screen_bottom_navigation)
        val item = (0 until navigation.menu.size()).map { navigation.menu.getItem(it) }
            .firstOrNull { it.title.toString() == title } ?: fail("No tab $title in ${tabs(main)}") as Nothing
        navigation.findViewById<View>(item.itemId).performClick()
        settle(1_000)
    }

    /** Creates, starts and resumes the activity that this intent opens, as Android would. */
    fun <T : Activity> start(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next activity that the app started (from any of its screens), opened; it must be of this type. */
    fun <T : Activity> next(type: Class<T>): T {
        var intent: Intent? = null
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return start(intent ?: fail("No activity was started; expected ${type.name}") as Nothing, type)
    }

    /** Forgets the activities that the app started so far. */
    fun drainStarted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { app.nextStartedActivity }.count()
    }

    /**
     * Runs the main looper until done or the time is up (20 s unless given), every 10 ms: the app's
     * call answers (Retrofit's callbacks) wait for it, as on a phone they wait for a main looper that
     * runs all the time.
     */
    fun waitFor(millis: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /**
     * Runs the main looper until the app has settled: nothing due on it and no other thread at work
     * (their CPU time stands still) for 200 ms, or, after [millis], nothing due on it; at most twice
     * [millis].
     */
    fun settle(millis: Long) {
        val threads = ManagementFactory.getThreadMXBean()
        val self = Thread.currentThread().id
        fun cpuTimes() = threads.allThreadIds.filter { it != self }.associateWith { threads.getThreadCpuTime(it) }
        val start = System.currentTimeMillis()
        var before = cpuTimes()
        var quietRounds = 0
        waitFor(2 * millis) {
            val now = cpuTimes()
            val work = now.entries.sumOf { (id, time) -> (time - (before[id] ?: 0L)).coerceAtLeast(0L) }
            val idle = shadowOf(Looper.getMainLooper()).isIdle
            before = now
            quietRounds = if (idle && work < 2_000_000) quietRounds + 1 else 0
            quietRounds >= 20 || idle && System.currentTimeMillis() - start >= millis
        }
    }

    /**
     * The app's suspending call (a repository's load from the back end), made off the main thread
     * while the main looper runs: Retrofit hands the answers to the main looper, as on a phone.
     */
    fun <T> appCall(block: suspend () -> T): T {
        val call = java.util.concurrent.CompletableFuture.supplyAsync { kotlinx.coroutines.runBlocking { block() } }
        waitFor { call.isDone }
        return call.get(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    /** The view and every view under it. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The text of the screen's shown text views, a line each (passwords as dots). */
    fun visibleText(activity: Activity): String =
        views(activity.window.decorView).filter { it is TextView && it.isShown && it.text.isNotEmpty() }
            .joinToString("\n") { view ->
                val text = (view as TextView).text
                if (view.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0) "•".repeat(text.length) else text
            }
}
