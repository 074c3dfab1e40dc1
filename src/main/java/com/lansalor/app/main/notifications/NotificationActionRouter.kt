/*
 * Declares what a notification's actions can do: show a dialog, open settings or setup screens for
 * a device given by its unique id, or start firmware updates. Navigator is a small host hook that
 * supplies a context and launches intents for implementations that route launches through it.
 */
package com.lansalor.app.main.notifications

import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.setup.enums.ProductType

interface NotificationActionRouter {
    fun showDealerPlanDialog()
    fun toFinishProfile(uniqueId: String)
    fun toManageCameras()
    fun toSubscription()
    fun processRmaAction(device: CameraInfo)
    fun openStorageSettings(uniqueId: String)
    fun openSubscriptionSettings()
    fun openKbArticleForType(type: ProductType, kbKey: String)
    /**
     * Takes a callback so the caller's follow-up can wait until the dialog is acknowledged, or run
     * at once when no dialog is needed.
     */
    fun showShutterDialogIfNeeded(callback: () -> Unit)
    fun openKbArticle(kbURL: String?)
    fun navigateToWifi5GhzAndArloRFSetupFlow(deviceId: String, is5GhzSetup: Boolean)
    fun onCameraUpdateRequested(cameraInfo: CameraInfo)
    fun onBaseStationUpdateRequested(cameraInfo: CameraInfo)
    fun showUpdateDialog(deviceName: String?, updateVersionName: String?, positiveButtonListener: DialogInterface.OnClickListener)
    fun navigateToRemoveDeviceRestrictionFlow(uniqueId: String)
    fun navigateToActivityZoneSetup(uniqueId: String)
    fun navigateToFinishOnboarding(uniqueId: String)
    fun navigateToMultiModeWifi(uniqueId: String)
    fun navigateToMultiModeLte(uniqueId: String)
    fun navigateToMultiModeLteSetup(uniqueId: String)

    /**
     * Context is nullable, and so is the intent startActivity accepts.
     */
    interface Navigator {
        val context: Context?
        fun startActivity(intent: Intent?)
    }
}
