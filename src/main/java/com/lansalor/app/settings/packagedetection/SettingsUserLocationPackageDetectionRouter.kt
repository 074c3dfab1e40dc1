/*
 * Opens the package-detection dialogs through the settings navigator: a paged tutorial, a camera
 * picker, a help sequence and a web support article. Each method builds a dialog fragment and
 * attaches an anonymous listener that dismisses the dialog and, for one chosen action, runs the
 * caller's callback. It then passes the fragment and its own tag to navigator.startDialogFragment.
 * Tutorial and help share one fragment type and differ only in the item list from
 * TutorialItemsProvider and in which button fires the callback.
 */
package com.lansalor.app.settings.packagedetection

import androidx.core.os.bundleOf
import com.lansalor.app.settings.arlosmart.ArloSmartSelectCameraDialogFragment
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialDialogFragment
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialItem
import com.lansalor.app.settings.arlosmart.OnArloSmartDialogListener
import com.lansalor.app.settings.arlosmart.OnArloSmartSelectCameraDialogListener
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.setup.enums.ArloSmartArticles
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.setup.DeviceSupport

class SettingsUserLocationPackageDetectionRouter(
    private val navigator: SettingsRouter.Navigator,
    private val dialogItemsProvider: TutorialItemsProvider,
    private val deviceSupport: DeviceSupport
) {

    /**
     * The primary button runs confirmCallback and only then dismisses the dialog. The secondary
     * button just dismisses it, so the caller hears nothing back.
     */
    fun toTutorialScreen(confirmCallback: () -> Unit) {
        val fragment = ArloSmartTutorialDialogFragment.newInstance(bundleOf("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST" to dialogItemsProvider.provideTutorialDialogItems()))
        fragment.setOnArloSmartListener(object : OnArloSmartDialogListener {
            override fun onPrimaryActionClick(fragment: ArloSmartTutorialDialogFragment?, item: ArloSmartTutorialItem?) {
                confirmCallback()
                fragment?.dismiss()
            }

            override fun onSecondaryActionClick(fragment: ArloSmartTutorialDialogFragment?, item: ArloSmartTutorialItem?) {
                fragment?.dismiss()
            }
        })
        navigator.startDialogFragment(fragment, fragment.tag)
    }

    /**
     * Picking a camera hands that CameraInfo to cameraSelected before the dialog closes. Back
     * closes the dialog without a selection, so the caller gets no callback in that case.
     */
    fun toSelectCameraScreen(cameras: List<CameraInfo>, cameraSelected: (CameraInfo) -> Unit) {
        val fragment = ArloSmartSelectCameraDialogFragment.newInstance(bundleOf("com.lansalor.app.ARLO_SMART_CAMERA_ITEMS_LIST" to cameras))
        fragment.setOnArloSmartSelectCameraListener(object : OnArloSmartSelectCameraDialogListener {
            override fun onCameraClick(fragment: ArloSmartSelectCameraDialogFragment?, cameraInfo: CameraInfo) {
                cameraSelected.invoke(cameraInfo)
                fragment?.dismiss()
            }

            override fun onBackClick(fragment: ArloSmartSelectCameraDialogFragment?) {
                fragment?.dismiss()
            }

        })
        navigator.startDialogFragment(fragment, fragment.tag)
    }

    /**
     * The button roles are the reverse of toTutorialScreen. Here the primary button only
     * dismisses, and the secondary button dismisses first and then runs onLearnMoreCallback.
     */
    fun toHelpScreen(onLearnMoreCallback: () -> Unit) {
        val fragment = ArloSmartTutorialDialogFragment.newInstance(bundleOf("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST" to dialogItemsProvider.provideHelpDialogItems()))
        fragment.setOnArloSmartListener(object : OnArloSmartDialogListener {
            override fun onPrimaryActionClick(fragment: ArloSmartTutorialDialogFragment?, item: ArloSmartTutorialItem?) {
                fragment?.dismiss()
            }

            override fun onSecondaryActionClick(fragment: ArloSmartTutorialDialogFragment?, item: ArloSmartTutorialItem?) {
                fragment?.dismiss()
                onLearnMoreCallback()
            }
        })
        navigator.startDialogFragment(fragment, fragment.tag)
    }

    /**
     * The dialog is built inside runAfterInitialized because the article comes from
     * deviceSupport.getSmartKbArticle, looked up by the PACKAGE_DETECTION enum's toString(). The
     * first argument to newInstance is null.
     */
    fun toPackageDetectionKbArticleScreen() {
        deviceSupport.runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
            override fun run() {
                val dialog = PopupWebSupportDialog.newInstance(null, deviceSupport.getSmartKbArticle(ArloSmartArticles.PACKAGE_DETECTION.toString()))
                navigator.startDialogFragment(dialog, dialog.tag)
            }
        })
    }

}
