/*
 * Contract between the package-detection settings screen and whoever drives it. The driver pushes
 * the location name, device data and failure errors. The view reports activate and deactivate by
 * camera uniqueId, and help taps, to an OnActionListener that can be cleared with null.
 * createRouter supplies navigation.
 */
package com.lansalor.app.settings.packagedetection

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.smartdevices.PackageDetectionDevicesDataModel

interface SettingsUserLocationPackageDetectionView : SettingsView {

    interface OnActionListener {
        fun onActivateCameraAction(uniqueId: String)
        fun onDeactivateCameraAction(uniqueId: String)
        fun onHelpAction()
    }

    fun createRouter(): SettingsUserLocationPackageDetectionRouter

    fun setLocationName(name: String)
    fun setData(data: PackageDetectionDevicesDataModel)
    fun setActionListener(listener: OnActionListener?)
    fun displayOperationFailedError()
}
