package com.lansalor.app.main

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import javax.imageio.ImageIO
import com.github.romychab.slidetounlock.SlideLayout
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget
import com.lansalor.devices.security.siren.SecuritySirenInfo
import org.robolectric.shadows.ShadowDialog
import com.lansalor.devices.siren.SirenState
import com.bumptech.glide.Glide
import com.lansalor.app.R
import android.Manifest
import com.lansalor.app.stream.sip.SipStreamingUtils
import android.app.Notification
import android.content.Intent
import android.widget.FrameLayout
import com.lansalor.app.stream.audio.AudioStreamService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Context
import kotlin.concurrent.thread
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.stream.OnStreamingUrlFetchedCallback
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.app.widget.player.stream.PlayerBottomBar
import com.lansalor.devices.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.StartedApp
import standin.backend.LocalBackEnd
import android.graphics.Point
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.AudibleEmergencyType
import com.lansalor.ui.presentation.view.SirenActionButton
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.lansalor.emergencyresponse.R as ER

/** The jobs of the Devices tab and live view, each from the main screen as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DevicesJobsTest"])
class DevicesJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    /**
     * What the sandbox keeps from one test to the next and a new process would not have, which
     * [StartedApp.freshStart] does not end: the app's stream sessions, its SIP registration and its
     * device messaging.
     */
    @After
    fun endStreams() {
        StreamUtils.getInstance().stopAll()
        StreamUtils.reset()
        SipStreamingUtils.reset()
        AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.reset()
        StartedApp.settle(1_000)
    }

    @Test
    fun devicesTabShowsTheLocationsDevices() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val text = StartedApp.visibleText(main)
        for (name in listOf("Base Station", "Driveway", "Garage", "Living Room", "Backyard", "Front Door",
                "Hallway Chime", "Porch Light", "Security Hub", "Back Door Sensor", "Yard Siren")) {
            assertTrue("$name in\n$text", text.contains(name))
        }
        // Each network icon shown has its picture, a Wi-Fi device's as well as an LTE one's.
        val networkIcons = StartedApp.views(main.window.decorView).filter { it.id == R.id.ivNetwork && it.isShown }
        assertTrue(networkIcons.isNotEmpty() && networkIcons.all { (it as ImageView).drawable != null })
    }

    @Test
    fun playOnACameraCardPlaysItsLiveStream() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val card = card(main, "Driveway")
        card.findViewById<View>(R.id.button_play_live_imageview).performClick()
        StartedApp.waitFor { card.controller.session?.state == BasePlayerSession.State.PLAYING }
        assertEquals(BasePlayerSession.State.PLAYING, card.controller.session?.state)
        // The back end's event about the camera's new state reaches the app's device model.
        StartedApp.waitFor { card.cameraInfo.propertiesData.activityState?.name == "userStreamActive" }
        assertEquals("userStreamActive", card.cameraInfo.propertiesData.activityState?.name)
        assertEquals("userStreamActive", LocalBackEnd.properties("CAM1000001")["activityState"].asString)
    }

    @Test
    fun offlineCameraShowsItsOfflineStateInsteadOfPlaying() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val card = card(main, "Garage")
        val offline = card.findViewById<TextView>(R.id.offline)
        StartedApp.waitFor(5_000) { offline.isShown }
        assertTrue(offline.isShown)
    }

    @Test
    fun cameraDetailsShowWhatTheDeviceReports() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val card = card(main, "Driveway")
        // A tap on the card (outside its play button) opens the camera's details with its player.
        (card.findViewById<View>(R.id.button_play_live_imageview).parent as View).performClick()
        StartedApp.waitFor(5_000) { players(main).isNotEmpty() }
        val player = players(main).single()
        assertEquals("Driveway", player.cameraInfo.deviceName)
        assertTrue(StartedApp.visibleText(main).contains("Driveway"))
        // What the device reported through the back end: battery, firmware, connection.
        assertEquals(87, player.cameraInfo.propertiesData.batteryLevel)
        assertEquals("1.125.16.0", player.cameraInfo.swVersion)
        assertEquals("available", player.cameraInfo.propertiesData.connectionState.name)
    }

    @Test
    fun snapshotFromTheLivePlayer() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val player = playing(main, "Driveway")
        assertEquals(BasePlayerSession.State.PLAYING, player.controller.session?.state)
        main.findViewById<View>(R.id.bottom_bar_imageview_snapshot).performClick()
        StartedApp.waitFor { LocalBackEnd.device("CAM1000001").has("mediaObjectCount") && !player.controller.isSendingSnapshotCommand }
        assertFalse(player.controller.isSendingSnapshotCommand)
        // The back end keeps the snapshot as the camera's new media, its image at the camera's last-image address.
        val camera = LocalBackEnd.device("CAM1000001")
        assertEquals(1, camera["mediaObjectCount"].asInt)
        assertTrue(camera["presignedLastImageUrl"].asString.endsWith("/media/CAM1000001/1.jpg"))
        // The camera's model takes the new image from the back end's event; back on the Devices tab
        // the card loads it, and the app keeps it in its image cache (a JPEG file of the camera's media).
        StartedApp.waitFor { player.cameraInfo.presignedLastImageUrl != null }
        assertTrue(player.cameraInfo.presignedLastImageUrl.endsWith("/media/CAM1000001/1.jpg"))
        StartedApp.tapTab(main, "Dashboard")
        StartedApp.tapTab(main, "Devices")
        val url = player.cameraInfo.presignedLastImageUrl
        StartedApp.waitFor { cachedImage(main, url) != null }
        val image = ImageIO.read(cachedImage(main, url))
        assertEquals(320, image.width)
        assertEquals(180, image.height)
    }

    @Test
    fun recordFromThePlayerKeepsTheRecordingAsTheCamerasMedia() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val player = playing(main, "Driveway")
        val record = main.findViewById<View>(R.id.bottom_bar_imageview_record)
        record.performClick()
        StartedApp.waitFor { player.controller.isRecordingInProgress }
        assertTrue(player.controller.isRecordingInProgress)
        assertTrue(LocalBackEnd.device("CAM1000001")["recording"].asBoolean)
        // Stop: the back end keeps the recording as the camera's new media and says so on the stream.
        StartedApp.waitFor(2_000) { record.isEnabled }
        record.performClick()
        StartedApp.waitFor { !player.controller.isRecordingInProgress && player.cameraInfo.mediaObjectCount == 1 }
        assertFalse(player.controller.isRecordingInProgress)
        assertFalse(LocalBackEnd.device("CAM1000001")["recording"].asBoolean)
        assertEquals(1, LocalBackEnd.device("CAM1000001")["mediaObjectCount"].asInt)
        assertEquals(1, player.cameraInfo.mediaObjectCount)
    }

    @Test
    fun pushToTalkFromTheDoorbellPlayerStartsAndStops() {
        val main = StartedApp.mainScreen()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        StartedApp.tapTab(main, "Devices")
        val player = playing(main, "Front Door")
        // The doorbell talks over SIP (its capability says so): the app registers with the SIP
        // account that the back end gives, at the device side's SIP host.
        StartedApp.waitFor { SipStreamingUtils.getInstance().canMakeSipCall() }
        assertTrue(SipStreamingUtils.getInstance().canMakeSipCall())
        val talk = main.findViewById<View>(R.id.bottom_bar_imageview_talk)
        talk.performClick()
        StartedApp.waitFor { StreamUtils.getInstance().activePttSessionDescriptor != null }
        assertEquals("DB1000001", StreamUtils.getInstance().activePttSessionDescriptor?.deviceId)
        talk.performClick()
        StartedApp.waitFor { StreamUtils.getInstance().activePttSessionDescriptor == null }
        assertEquals(null, StreamUtils.getInstance().activePttSessionDescriptor)
    }

    @Test
    fun backgroundAudioFromTheBabyCameraPlaysWithItsNotificationAndPauses() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val card = card(main, "Nursery")
        card.findViewById<View>(R.id.bbc_button_speaker).performClick()
        StartedApp.waitFor { StreamUtils.getInstance().getSession("CAM4000001")?.state == BasePlayerSession.State.PLAYING }
        assertTrue(StreamUtils.getInstance().isAlwaysListening("CAM4000001"))
        // Another tab: the audio goes on in the background, in the app's foreground service (started by its worker).
        StartedApp.tapTab(main, "Dashboard")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        StartedApp.waitFor { started = app.nextStartedService; started?.component?.className == AudioStreamService::class.java.name }
        val service = Robolectric.buildService(AudioStreamService::class.java, started).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        val text = main.getString(R.string.system_notification_label_camera_is_playing, "Nursery")
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The notification's pause button reaches the service, which pauses the stream.
        val content = notification.contentView.apply(main.applicationContext, FrameLayout(main.applicationContext))
        content.findViewById<View>(R.id.button_play_pause).performClick()
        val pause = app.nextStartedService
        assertEquals(AudioStreamService.ACTION_PAUSE, pause.action)
        Robolectric.buildService(AudioStreamService::class.java, pause).create().startCommand(0, 2)
        StartedApp.waitFor { StreamUtils.getInstance().getSession("CAM4000001")?.state != BasePlayerSession.State.PLAYING }
        assertTrue(StreamUtils.getInstance().getSession("CAM4000001")?.state != BasePlayerSession.State.PLAYING)
    }

    @Test
    fun lightFromThePlayerReachesTheBackEndAndThePlayer() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val player = playing(main, "Driveway")
        val bar = StartedApp.views(main.window.decorView).filterIsInstance<PlayerBottomBar>().first { it.isShown }
        bar.findViewById<View>(R.id.bottom_bar_imageview_spotlight).performClick()
        StartedApp.waitFor { LocalBackEnd.properties("CAM1000001")["spotlight"].asJsonObject["enabled"].asBoolean }
        // The camera keeps its light on (its intensity as it was), and the player shows it running.
        val spotlight = LocalBackEnd.properties("CAM1000001")["spotlight"].asJsonObject
        assertTrue(spotlight["enabled"].asBoolean)
        assertEquals(100, spotlight["intensity"].asInt)
        StartedApp.waitFor { player.cameraInfo.propertiesData.isSpotlightRunning && bar.isLightRunning }
        assertTrue(player.cameraInfo.propertiesData.isSpotlightRunning)
        assertTrue(bar.isLightRunning)
        // Off again: the back end keeps it off.
        bar.findViewById<View>(R.id.bottom_bar_imageview_spotlight).performClick()
        StartedApp.waitFor { !LocalBackEnd.properties("CAM1000001")["spotlight"].asJsonObject["enabled"].asBoolean && !bar.isLightRunning }
        assertFalse(LocalBackEnd.properties("CAM1000001")["spotlight"].asJsonObject["enabled"].asBoolean)
        assertFalse(bar.isLightRunning)
    }

    @Test
    fun sirenOnFromItsCardReachesTheBackEndAndTheCard() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val card = StartedApp.views(main.window.decorView).filterIsInstance<SmallDeviceCardWidget<*>>()
            .first { it.smallDeviceCardWidgetDevice?.deviceName == "Yard Siren" }
        card.findViewById<View>(R.id.tap_area_corner).performClick()
        StartedApp.settle(1_000)
        val dialog = ShadowDialog.getLatestDialog()
        val slider = dialog.window!!.decorView.findViewById<SlideLayout>(R.id.confirm_slider)
        val child = slider.findViewById<View>(R.id.slide_child)
        drag(slider, child.width / 2f, child.height / 2f, slider.width.toFloat())
        val siren = DeviceUtils.getInstance().getDeviceByUniqueId("U1_SR1000001", SecuritySirenInfo::class.java)
        StartedApp.waitFor { siren?.securitySirenModule?.sirenState == SirenState.on }
        assertEquals(SirenState.on, siren?.securitySirenModule?.sirenState)
        assertEquals("on", LocalBackEnd.properties("SR1000001")["sirenState"].asString)
        val status = card.findViewById<TextView>(R.id.status)
        StartedApp.waitFor(5_000) { status.text == main.getString(com.lansalor.commonresources.R.string.common_word_cap_on) }
        assertEquals(main.getString(com.lansalor.commonresources.R.string.common_word_cap_on), status.text.toString())
    }

    @Test
    fun theBackEndGivesAStreamOnlyForACameraThatIsOnline() {
        StartedApp.mainScreen()
        val answers = mutableMapOf<String, String>()
        val callback = OnStreamingUrlFetchedCallback { deviceId, url, error, _, _ ->
            synchronized(answers) { answers[deviceId] = url ?: "refused: $error" }
        }
        for (deviceId in listOf("CAM1000001", "CAM1000002")) {
            HttpApi.getInstance().getStreamUrl(DeviceUtils.getInstance().getCamera(deviceId), callback, false, ArloContext.withNewTransId())
        }
        StartedApp.waitFor { synchronized(answers) { answers.size == 2 } }
        assertTrue(answers["CAM1000001"], answers["CAM1000001"]!!.startsWith("rtsp://127.0.0.1"))
        assertTrue(answers["CAM1000002"], answers["CAM1000002"]!!.startsWith("refused"))
        // The refused camera's state stays as it was; the other one streams.
        assertEquals("idle", LocalBackEnd.properties("CAM1000002")["activityState"].asString)
        assertEquals("userStreamActive", LocalBackEnd.properties("CAM1000001")["activityState"].asString)
    }

    @Test
    fun pinchAndDragZoomAndPanThePlayingCamera() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val player = playing(main, "Driveway")
        // The player reports the stream's size (the camera's resolution); in full screen the video
        // takes the stream's shape.
        StartedApp.waitFor { player.controller.session?.videoSize == Point(2560, 1440) }
        assertEquals(Point(2560, 1440), player.controller.session?.videoSize)
        fullScreen(main)
        val view = StartedApp.views(player).filterIsInstance<CombinedZoomVideoView>().single()
        StartedApp.waitFor { view.height > 0 && view.width * 9 == view.height * 16 }
        assertEquals(16f / 9f, view.width.toFloat() / view.height, 0.01f)
        val x = view.width / 2f
        val y = view.height / 2f
        // Two fingers spread from 40 to 120 pixels apart: three times as large.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x - 20, y, 0))
        view.dispatchTouchEvent(fingers(time, 10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20f))
        view.dispatchTouchEvent(fingers(time, 60, MotionEvent.ACTION_MOVE, x, y, 40f))
        view.dispatchTouchEvent(fingers(time, 110, MotionEvent.ACTION_MOVE, x, y, 60f))
        view.dispatchTouchEvent(fingers(time, 160, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 60f))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 170, MotionEvent.ACTION_UP, x - 60, y, 0))
        StartedApp.waitFor { view.videoView.scaleX > 1f }
        assertEquals(3f, view.videoView.scaleX, 0.01f)
        assertEquals(3f, view.videoView.scaleY, 0.01f)
        assertEquals(0f, view.videoView.translationX, 0.5f)
        // A finger drags the zoomed video 30 pixels to the right, a second later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        drag(view, x, y, 30f)
        StartedApp.waitFor { view.videoView.translationX > 0f }
        assertEquals(30f, view.videoView.translationX, 0.5f)
        assertEquals(3f, view.videoView.scaleX, 0.01f)
    }

    @Test
    fun sirenFromThePlayerSoundsTheLocationsSirenThroughTheEmergencyFlow() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        playing(main, "Driveway")
        // In full screen the player's header shows its emergency button, which opens the location's
        // emergency panel under the player.
        val screen = fullScreen(main)
        StartedApp.waitFor { StartedApp.views(screen).any { it.id == R.id.ivSmartActionsButton && it.isShown } }
        StartedApp.views(screen).first { it.id == R.id.ivSmartActionsButton }.performClick()
        StartedApp.waitFor { main.findViewById<View>(ER.id.sirenAction)?.isShown == true }
        // The player is back on the camera's screen, out of full screen, over the panel.
        assertTrue(players(main).isNotEmpty())
        // The siren button opens the confirmation, whose slider sent to the far side sounds the siren.
        main.findViewById<View>(ER.id.sirenAction).performClick()
        var slider: SlideLayout? = null
        StartedApp.waitFor { slider = main.findViewById(ER.id.confirmSlider); slider?.isShown == true && slider!!.width > 0 }
        val child = slider!!.findViewById<View>(ER.id.slide_child)
        drag(slider!!, child.width / 2f, child.height / 2f, slider!!.width.toFloat())
        // The back end keeps the location's siren sounding, and the player's screen shows it on.
        StartedApp.waitFor { panicState().audibleEmergency is AudibleEmergency.Active }
        assertEquals(AudibleEmergency.Active(AudibleEmergencyType.Siren), panicState().audibleEmergency)
        val siren = StartedApp.views(main.window.decorView).filterIsInstance<SirenActionButton>().single { it.isShown }
        StartedApp.waitFor { siren.viewBinding.activatedBackground.isShown }
        assertTrue(siren.viewBinding.activatedBackground.isShown)
        assertFalse(siren.viewBinding.sirenCaption.text == main.getString(com.lansalor.commonresources.R.string.app_dashboard_tittle_activate_siren))
    }

    /** The player's full-screen button: the player goes into its full-screen dialog, whose view this gives. */
    private fun fullScreen(main: Activity): View {
        StartedApp.views(main.window.decorView).first { it.id == R.id.player_header_bar_imageview_fullscreen && it.isShown }.performClick()
        StartedApp.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        StartedApp.settle(1_000)
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /** Two fingers on the view, each [apart] pixels from (x, y) on either side. */
    private fun fingers(time: Long, after: Long, action: Int, x: Float, y: Float, apart: Float): MotionEvent {
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(2) { MotionEvent.PointerCoords().apply { this.x = if (it == 0) x - apart else x + apart; this.y = y; pressure = 1f; size = 1f } }
        return MotionEvent.obtain(time, time + after, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /**
     * The location's panic state as the back end keeps it, read there: a refresh of the app's panic
     * repository, polled while the app saved, could put the older state back in the cache that the
     * siren button shows.
     */
    private fun panicState() = com.lansalor.routines.data.panic.remote.dto.PanicStateDtoMapper(com.lansalor.routines.data.common.remote.DeviceTriggerTypeMapper()).map(
        com.google.gson.Gson().fromJson(LocalBackEnd.automation("L1", "panicState"), com.lansalor.routines.data.panic.remote.dto.PanicStateDto::class.java))

    /**
     * The file that the app's image loader keeps for this address in its disk cache (only from the
     * cache), or null; asked off the main thread, as Glide wants, while the main looper runs.
     */
    private fun cachedImage(context: Context, url: String): File? {
        var file: File? = null
        val ask = thread {
            file = runCatching {
                Glide.with(context.applicationContext).downloadOnly().load(url).onlyRetrieveFromCache(true).submit().get()
            }.getOrNull()
        }
        StartedApp.waitFor(5_000) { !ask.isAlive }
        return file
    }

    /** A finger put down at (x, y) on the view, moved right by dx and lifted. */
    private fun drag(view: View, x: Float, y: Float, dx: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x + dx, y, 0))
    }

    /** The camera players that show (on the details screen, the one the details opened). */
    private fun players(main: Activity): List<VideoViewLayout> =
        StartedApp.views(main.window.decorView).filterIsInstance<VideoViewLayout>().filter { it.isShown }

    /** The player that a tap on the named camera's card opens, once its play button has it playing. */
    private fun playing(main: Activity, name: String): VideoViewLayout {
        (card(main, name).findViewById<View>(R.id.button_play_live_imageview).parent as View).performClick()
        StartedApp.waitFor(5_000) { players(main).isNotEmpty() }
        val player = players(main).single()
        player.findViewById<View>(R.id.button_play_live_imageview).performClick()
        StartedApp.waitFor { player.controller.session?.state == BasePlayerSession.State.PLAYING }
        return player
    }

    /** The camera card of the device with this name, on the Devices tab. */
    private fun card(main: Activity, name: String): VideoViewLayout =
        StartedApp.views(main.window.decorView).filterIsInstance<VideoViewLayout>().first { it.cameraInfo?.deviceName == name }
}
