/*
 * Runs one firmware update for one device in three stages: start() registers with the
 * updating-state controller and asks the checker for the device's status. If an update is
 * AVAILABLE, a worker runs it, and its boolean result becomes UP_TO_DATE or FAILED. Every status
 * goes to the listener, and either terminal status tears the run down through stop(). An
 * interruption from the state controller pauses work but keeps the listener, so
 * onReadyToRestartUpdate() can call start() again with it.
 */
package com.lansalor.app.setup.camera.firmwareupdate.bs

import com.lansalor.app.setup.camera.firmwareupdate.ActivityUpdatingStateController
import com.lansalor.app.setup.camera.firmwareupdate.DeviceFirmwareUpdateChecker
import com.lansalor.app.setup.camera.firmwareupdate.FirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStateChangeListener
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.update.DeviceUpdateWorker
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.logger.ArloLog

class DeviceBsModeUpdateController<T : ArloSmartDevice>(
    private val device: T,
    private val updateChecker: DeviceFirmwareUpdateChecker<T>
) : FirmwareUpdateController, UpdateStateChangeListener {
    private var updateStatusListener: UpdateStatusListener? = null
    private var worker: DeviceUpdateWorker? = null

    /**
     * Built at construction, so a null deviceId throws here before any update can start.
     */
    private val updatingStateController = ActivityUpdatingStateController(device.deviceId!!)

    override fun start(listener: UpdateStatusListener) {
        updatingStateController.start(this)
        updateStatusListener = listener

        // A fresh worker on each start, so a restart never reuses one that stopProcessing() has
        // stopped.
        worker = DeviceUpdateWorker()

        updateChecker.checkForUpdates(device) { result ->
            if (result == UpdateStatus.AVAILABLE) {
                // The worker is launched before AVAILABLE is reported; AVAILABLE is not terminal,
                // so processNewStatus only logs it.
                startUpdateProcess()
            }
            processNewStatus(result)
        }
    }

    private fun stopProcessing() {
        updateChecker.stop()
        worker?.stop()
    }

    override fun stop() {
        stopProcessing()
        // With the listener cleared, a later onReadyToRestartUpdate() finds null and does not
        // restart.
        updateStatusListener = null
        updatingStateController.stop()
    }

    private fun startUpdateProcess() {
        worker?.start(device) { success ->
            if (success) {
                processNewStatus(UpdateStatus.UP_TO_DATE)
            } else {
                processNewStatus(UpdateStatus.FAILED)
            }
        }
    }

    private fun processNewStatus(status: UpdateStatus) {
        // The listener hears the status before a terminal one calls stop() and clears it.
        updateStatusListener?.onUpdateStatusChanged(status)

        when (status) {
            UpdateStatus.FAILED, UpdateStatus.UP_TO_DATE -> stop()
            else -> ArloLog.d(TAG, "unsupported status: $status")
        }
    }

    override fun onReadyToRestartUpdate() {
        updateStatusListener?.let { start(it) }
    }

    override fun onUpdateInterrupted() {
        // Only the work is stopped; the listener survives so the update can be restarted.
        stopProcessing()
        updateStatusListener?.onUpdateStatusChanged(UpdateStatus.SUSPENDED)
    }
}
