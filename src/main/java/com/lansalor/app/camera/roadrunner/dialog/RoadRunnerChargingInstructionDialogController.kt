/*
 * Shows the charging-instruction dialog only while a stored preference flag is unset, and only
 * when at least one low-battery camera is found. checkAndShowDialog checks the flag, asks
 * GetRoadRunnerCameraLowBatteryLevelInteractor for low-battery cameras and passes on the first
 * one's name. The show step reuses a dialog already registered under its tag and sets the flag
 * before showing it.
 */
package com.lansalor.app.camera.roadrunner.dialog

import androidx.fragment.app.FragmentManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class RoadRunnerChargingInstructionDialogController(
    private val preferencesManager: AppPreferencesManager,
    private val fragmentManager: FragmentManager,
) {

    fun checkAndShowDialog() {
        if (!preferencesManager.isRoadRunnerChargerInstructionDisplayed) {
            // With three low-battery cameras, for example, only the first one's name appears in
            // the dialog.
            val roadRunnersInLowBattery = GetRoadRunnerCameraLowBatteryLevelInteractor().invoke()
            if (roadRunnersInLowBattery.isNotEmpty()) showRoadRunnerChargingInstructionDialog(
                roadRunnersInLowBattery.first().deviceName
            )
        }
    }

    private fun showRoadRunnerChargingInstructionDialog(deviceName: String?) {
        val roadRunnerChargingInstructionDialog =
            fragmentManager.findFragmentByTag(RoadRunnerChargingInstructionDialog.TAG) as? RoadRunnerChargingInstructionDialog
                ?: RoadRunnerChargingInstructionDialog.newInstance(deviceName)

        // A dialog that is already added is left as it is, and the flag is not changed.
        if (!roadRunnerChargingInstructionDialog.isAdded) {
            // The flag is set before show is called, so the dialog counts as displayed even if the
            // user never interacts with it.
            preferencesManager.isRoadRunnerChargerInstructionDisplayed = true

            roadRunnerChargingInstructionDialog.show(
                fragmentManager, RoadRunnerChargingInstructionDialog.TAG
            )
        }
    }
}
