/*
 * Turns user actions on a camera details screen into dialogs, activity launches and navigation
 * steps, so the screen itself does not build intents or fragments. Three paths are used: dialog
 * fragments shown on the given FragmentManager, activities started with string-keyed intent
 * extras, and NavController moves for going up, to notifications and to the calendar. The owner
 * assigns timelineView and videoViewLayout after construction, and every method that reads them
 * does nothing, or falls back to false, while they are null. The fullscreen dialog reference is
 * kept between calls, so openFullScreenWidgetDialog must run before closeFullScreenWidgetDialog
 * can have any effect.
 */
package com.lansalor.app.main.details.camera

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.lansalor.app.babycam.NightLightModeEditorActivity
import com.lansalor.app.babycam.NightLightTimerSettings
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.educational.BabyCamTutorialDialogFragment
import com.lansalor.app.educational.EducationalDialogFragment
import com.lansalor.app.educational.OnEducationalDialogActionListener
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.main.FullScreenWidgetDialog
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.main.details.factory.TimelineTutorialDataFactory
import com.lansalor.app.main.notifications.model.NotificationInputPropertiesMapper
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.sensor.SensorActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.timeline.TimelineView
import com.lansalor.app.utils.Alert
import com.lansalor.app.widget.dialog.SmartAlertDialogOpaqueImageFragment
import com.lansalor.app.widget.dialog.SmartAlertDialogWithoutDialogButtonsFragment
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.SensorConfig
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.alert.AlertButton
import java.security.KeyStore
import java.util.Date

/**
 * Two camera identifiers are injected: uniqueId is sent only to the sensor screen, while deviceId
 * goes to the night light screens and camera settings under the same CAMERA_INFO key.
 */
class CameraDetailsRouter(
    private val fragmentManager: FragmentManager,
    private val deviceId: String,
    private val uniqueId: String,
    private val activity: FragmentActivity,
    private val keyStore: KeyStore,
    private val navController: NavController
) {
    private var babyCamTutorialDialogFragment: BabyCamTutorialDialogFragment? = null
    /**
     * Only the most recently opened fullscreen dialog is kept, so opening a second one replaces
     * this reference and a later close dismisses only that second dialog.
     */
    private var fullScreenWidgetDialog: FullScreenWidgetDialog? = null
    /**
     * Set from outside; while null, hasNextClip is false and goToNextClip does nothing.
     */
    var timelineView: TimelineView? = null
    /**
     * Set from outside; while null, the sound player, fullscreen and notifications calls skip
     * their work, and tutorials get no layout and a false fullscreen flag.
     */
    var videoViewLayout: VideoViewLayout? = null
    private val resources: Resources = activity.resources
    private val context: Context = activity
    val hasNextClip get() = timelineView?.hasNextClip() ?: false

    /**
     * Chooses which list of items the baby cam tutorial dialog shows.
     */
    enum class TutorialType {
        MUSIC, AIR
    }

    fun finish() {
        navController.navigateUp()
    }

    fun closeFullScreenWidgetDialog() {
        fullScreenWidgetDialog?.dismiss()
    }

    fun openFullScreenWidgetDialog() {
        // The layout is copied into the dialog when it opens, so assigning videoViewLayout
        // afterwards does not reach a dialog that is already showing.
        val dialog = FullScreenWidgetDialog().apply { videoViewLayout = this@CameraDetailsRouter.videoViewLayout }
        dialog.show(fragmentManager, "FullScreenWidgetDialog")
        fullScreenWidgetDialog = dialog
    }

    fun openBatteryFloodlightBrightnessInfoDialog() {
        SmartAlertDialogWithoutDialogButtonsFragment.newInstance(
            resources.getString(R.string.acb5e66524a02075a9b0c30108af1a54e),
            resources.getString(R.string.ac21a551da0ebbc19f776da58690b98d5),
            com.lansalor.app.R.drawable.img_floodlight_brightness
        ).show(fragmentManager, "ARLO_FLOODLIGHT BATTERY INFORMATION")
    }

    fun openPoweredFloodlightBrightnessInfoDialog() {
        SmartAlertDialogWithoutDialogButtonsFragment.newInstance(
            resources.getString(R.string.ae69dbfcca7fc24eb18d7eae52691ee5c),
            resources.getString(R.string.a9180e21a2fa0ccedee5aa7f4fad9e962),
            com.lansalor.app.R.drawable.img_floodlight_highest_brightness
        ).show(fragmentManager, "ARLO_FLOODLIGHT POWERED INFORMATION")
    }

    fun openSoundPlayer() {
        videoViewLayout?.setSoundPlayerVisible(true)
    }

    /**
     * The item list is put in a Bundle as a Serializable under the same key the timeline tutorial
     * uses. The dialog is told whether the player is fullscreen, which is false when no layout is
     * set.
     */
    fun showBabyCamTutorialDialogFragment(listener: OnEducationalDialogActionListener, tutorialType: TutorialType) {
        val bundle = Bundle()
        val dataFactory = BabyCamTutorialDataFactory(resources, videoViewLayout)
        val items = when (tutorialType) {
            TutorialType.MUSIC -> dataFactory.getSoundPlayerItems()
            TutorialType.AIR -> dataFactory.getAirSensorItems()
        }
        bundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", items)

        // The listener is attached before show so it is in place when the dialog first appears;
        // the dialog class name serves as the fragment tag.
        babyCamTutorialDialogFragment =
            BabyCamTutorialDialogFragment.newInstance(bundle, videoViewLayout?.isFullscreen ?: false).apply {
                setOnEducationalActionListener(listener)
                show(this@CameraDetailsRouter.fragmentManager, BabyCamTutorialDialogFragment::class.java.name)
            }
    }

    /**
     * Uses uniqueId rather than deviceId, and passes the sensor type so the sensor screen knows
     * which chart comes first.
     */
    fun openSensorActivity(sensorType: SensorConfig.SENSOR_TYPE) {
        Intent(context, SensorActivity::class.java).apply {
            putExtra("com.lansalor.app.CAMERA_ID", uniqueId)
            putExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART", sensorType)
            context.startActivity(this)
        }
    }

    fun openNightLightTimerSettings() =
        context.startActivity(Intent(context, NightLightTimerSettings::class.java).apply {
            putExtra("com.lansalor.app.CAMERA_INFO", deviceId)
        })

    fun openNightLightModeEditorActivity() =
        context.startActivity(Intent(context, NightLightModeEditorActivity::class.java).apply {
            putExtra("com.lansalor.app.CAMERA_INFO", deviceId)
        })

    fun openLibraryPage(source: Source, filter: LibFilter) {
        // Only works when the host is MainScreenActivity; any other host ignores the request
        // without any feedback.
        if (activity is MainScreenActivity) {
            activity.openLibraryPage(source, filter)
        }
    }

    fun onShowKbArticle(kbURL: String) {
        // The first argument is null and only the article URL is given.
        PopupWebSupportDialog.newInstance(null, kbURL).show(fragmentManager, "PopupWebSupportDialog")
    }

    /**
     * The success callback runs only when the continue button is pressed. Any other way of closing
     * the dialog leaves the shown flag unset and never calls the callback.
     */
    fun showShutterDialog(successCallback: Runnable) {
        SmartAlertDialogOpaqueImageFragment.newInstance(
            resources.getString(R.string.af41e3bc513aa83d55d10422fc4672db3),
            resources.getString(R.string.afab4661efcc85946954c8bc3bfee292f),
            com.lansalor.app.R.drawable.img_essentialindoor_biometrics
        ).apply {
            mainAlertButton = AlertButton(this@CameraDetailsRouter.resources.getString(R.string.activity_continue)) { _, _ ->
                PreferencesManagerProvider.getPreferencesManager().hasShutterDialogBeenShown = true
                successCallback.run()
            }
        }.show(fragmentManager, "SHUTTER INFORMATION")
    }

    /**
     * The activity, the injected KeyStore and two prompt strings are passed to a new
     * AuthenticationHelper, and the result comes back only through the listener.
     */
    fun authenticateUser(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        AuthenticationHelper().apply {
            authenticate(
                activity,
                keyStore,
                resources.getString(R.string.a681715489ff5546866d2f34d70e01a33),
                resources.getString(R.string.aee633bfcdd84139bab0446e14978e52d),
                listener
            )
        }
    }

    fun goToNextClip() {
        timelineView?.goToNextClip()
    }

    fun showTimelineEducationalDialog(listener: OnEducationalDialogActionListener) {
        EducationalDialogFragment().apply {
            setShowSecondaryButton(false)
            setOnEducationalActionListener(listener)
            // The items go in as fragment arguments through bundleOf, the same key the baby cam
            // tutorial uses. The secondary button is hidden first, so the dialog offers a single
            // action.
            arguments = bundleOf(
                "com.lansalor.app.EDUCATIONAL_ITEMS_LIST" to TimelineTutorialDataFactory(this@CameraDetailsRouter.resources).getItems()
            )
            show(this@CameraDetailsRouter.fragmentManager, EducationalDialogFragment.TAG)
        }
    }

    fun showContactDealerAlert() {
        // Uses only the message slot of the info alert; the other three arguments are null.
        Alert(activity, Alert.ALERT_TYPE.INFO).show(null, resources.getString(R.string.system_settings_dealer_label_contact_security_dealer), null, null)
    }

    fun openSubscriptionSettings() {
        // The fast-forward extra opens subscription settings, and unlike openSettingsScreen no
        // camera identifier is attached.
        Intent(activity, SettingsFragmentsActivity::class.java)
            .putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS)
            .let { activity.startActivity(it) }
    }

    fun openNotificationsCenter() {
        // With no video layout, nothing happens. Otherwise the layout's modal notification
        // scenario data is mapped to input properties, which become the argument for the
        // notification destination.
        videoViewLayout?.apply {
            val modalNotificationScenarioData = modalNotificationScenarioData
            val notificationInputProperties =
                NotificationInputPropertiesMapper(DeviceUtils.getInstance()).map(modalNotificationScenarioData)
            navController.navigate(
                CameraDetailsFragmentDirections.actionCameraDetailsFragmentToDeviceNotificationActivity(
                    notificationInputProperties
                )
            )
        }
    }

    fun openSettingsScreen() {
        Intent(context, SettingsFragmentsActivity::class.java).apply {
            putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_CAMERA_SETTINGS)
            putExtra("com.lansalor.app.CAMERA_INFO", deviceId)
            context.startActivity(this)
        }
    }

    /**
     * The date strings are turned into an array because the generated navigation action takes an
     * array, and jumpDate is passed alongside it.
     */
    fun openCalendar(listOfDates: List<String>, jumpDate: Date) {
        navController.navigate(
            CameraDetailsFragmentDirections.actionCameraDetailsFragmentToCalendarNavGraph(
                jumpDate,
                listOfDates.toTypedArray()
            )
        )
    }
}
