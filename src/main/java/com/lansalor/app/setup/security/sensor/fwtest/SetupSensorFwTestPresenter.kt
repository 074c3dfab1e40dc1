/*
 * Drives the firmware test screen of a security sensor setup flow. Each time the view becomes
 * visible, it fills the view's texts for the flow's sensor type. If no test is running, it also
 * launches one sensor test on a background scope. The test is chosen by which typeselection
 * interface the sensor type implements, and it runs an interactor against the flow's hub and
 * associated sensor. Errors are logged inside the scope rather than thrown, and destroying the
 * view cancels the running test.
 */
package com.lansalor.app.setup.security.sensor.fwtest

import com.lansalor.app.R
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.app.communication.device.DeviceNotificationManager
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.devices.setup.security.sensor.typeselection.AccessContactBased
import com.lansalor.devices.setup.security.sensor.typeselection.AccessTiltBased
import com.lansalor.devices.setup.security.sensor.typeselection.MotionBased
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.devices.setup.security.sensor.typeselection.WaterLeakBased
import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The view argument must be non-null, because the view field dereferences it with !! during
 * construction; a null view throws before any test can start.
 */
class SetupSensorFwTestPresenter(
    _view: SetupSensorFwTestContract.View?,
    private val setupFlow: SecuritySensorSetupFlow
) : SetupSensorFwTestContract.Presenter {

    private var attachedView: SetupSensorFwTestContract.View? = _view

    // Captured once at construction; stays usable after the view is detached.
    private val view: SetupSensorFwTestContract.View = _view!!

    /**
     * The tests run on the IO dispatcher. A launched test is cancelled in onViewDestroyed.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Read once from the flow at construction and may be null, in which case every test method
     * launches nothing.
     */
    private val sensor = setupFlow.associatedSensor
    private val securityHub = setupFlow.securityHub

    override fun onViewVisible() {
        // Throws IllegalArgumentException if the flow has no sensor type yet, so the type must be
        // chosen before this screen is shown.
        val setupSensorType = requireNotNull(setupFlow.setupSensorType)
        // Texts are reapplied on every visible call, not only the first, so returning to the
        // screen restores them.
        setup(setupSensorType)

        // CoroutineScope() adds a Job to its context, and that Job's children are the tests still
        // running. A finished or cancelled test leaves the list, so a new test starts after one
        // ends, but a repeat visible call during a test adds no duplicate.
        if (scope.coroutineContext[Job]?.children?.any() != true) {
            startFwTests(requireNotNull(setupFlow.setupSensorType))
        }
    }

    /**
     * The attached reference is cleared and running tests are cancelled. The view captured in the
     * constructor is still held.
     */
    override fun onViewDestroyed() {
        attachedView = null
        // cancelChildren cancels only the launched tests and leaves the scope's own Job active, so
        // a later onViewVisible can still launch tests.
        scope.coroutineContext.cancelChildren()
    }

    private fun setup(setupSensorType: SetupSensorType) {
        // Each branch sets a title and a matching accessibility description from string resources;
        // the window branch sets no description text.
        when (setupSensorType) {
            is SetupSensorType.Window -> {
                view.setTitle(R.string.maple_onboarding_fw_test_sliding_window_title)
                view.setContentDescription(R.string.auto_maple_onboarding_fw_test_sliding_window_title)
                view.setStatusHeader(R.string.maple_onboarding_fw_test_sliding_window_status_header)
            }

            is SetupSensorType.Door -> {
                view.setTitle(R.string.maple_onboarding_door_access_fw_test_title)
                view.setContentDescription(R.string.auto_maple_onboarding_door_access_fw_test_title)
                view.setDescription(R.string.maple_onboarding_door_access_fw_test_desc)
                view.setStatusHeader(R.string.maple_onboarding_fw_test_door_access_status_header)
            }

            is SetupSensorType.WaterLeak -> {
                view.setTitle(R.string.maple_onboarding_fw_test_water_header_place_sensor_title)
                view.setContentDescription(R.string.auto_maple_onboarding_fw_test_water_header_place_sensor_title)
                view.setDescription(R.string.maple_generic_description)
                view.setStatusHeader(R.string.maple_onboarding_fw_test_water_status_header)
            }

            is SetupSensorType.Motion -> {
                view.setTitle(R.string.maple_onboarding_fw_test_motion_title)
                view.setContentDescription(R.string.auto_maple_onboarding_fw_test_motion_title)
                view.setDescription(R.string.maple_onboarding_fw_test_motion_desc)
                view.setStatusHeader(R.string.maple_onboarding_fw_test_water_status_header)
            }

            is SetupSensorType.Garage -> {
                TODO("implement with https://issues.example/browse/ANDAPP-12205")
            }
        }
    }

    private fun startFwTests(setupSensorType: SetupSensorType) {
        // The cases test the typeselection interfaces in order, so a type implementing none of
        // them launches no test, and the first matching branch wins for a type implementing
        // several.
        when (setupSensorType) {
            is AccessContactBased -> contactDetectionTest(isContactMode = true)
            is AccessTiltBased -> windowTiltingTamperDetectionTest(isTamperMode = true)
            is MotionBased -> motionDetectionTest(isMotionDetection = true)
            is WaterLeakBased -> rangeFinderTest(isRangeMode = true)
        }
    }

    // Suspends until a sensor notification arrives while the range finder mode is on.
    private suspend fun awaitRangeDetectionInProgress(sensor: SensorInfo): Unit =
        suspendCancellableCoroutine { continuation ->
            val suspension = CancellableSingleResumeContinuation(continuation)

            val listener = object : INotificationListener {
                override fun onNotification(notification: IBSNotification) {
                    if (notification.isRelatedToSensor(sensor)) {
                        if (sensor.sensorModule.rangeFinder?.mode == true) {
                            DeviceNotificationManager.removeNotificationListener(this)
                            suspension.resume(Unit)
                        }
                    }
                }
            }

            DeviceNotificationManager.addNotificationListener(listener)

            suspension.invokeOnCancellation {
                DeviceNotificationManager.removeNotificationListener(listener)
            }
        }

    internal fun IBSNotification.isRelatedToSensor(
        sensor: SensorInfo
    ): Boolean {
        // Returns true only for a DeviceNotification whose action is Is and whose resource value
        // starts with "sensors"; any other notification yields false.
        if (this is DeviceNotification) {
            if (action == DeviceAction.Is
                && resource.value.startsWith("sensors")
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the launched Job, or null without launching when the flow has no associated sensor.
     */
    private fun rangeFinderTest(isRangeMode: Boolean) = sensor?.let {
        scope.launch {
            try {
                SensorRangeFinderInteractor(securityHub, it, isRangeMode).execute()
            } catch (t: Throwable) {
                ArloLog.e(
                    tag = TAG,
                    message = "Unable to determine sensor range",
                    throwable = t,
                    isReportable = true
                )
            }
        }
    }

    /**
     * Same launch and logging pattern as the range test, running the motion interactor once with
     * the given flag.
     */
    private fun motionDetectionTest(isMotionDetection: Boolean) = sensor?.let {
        scope.launch {
            try {
                SensorMotionDetectionInteractor(securityHub, it, isMotionDetection).execute()
            } catch (t: Throwable) {
                ArloLog.e(
                    tag = TAG,
                    message = "Unable to perform motion detection test",
                    throwable = t,
                    isReportable = true
                )
            }
        }
    }

    /**
     * Runs the contact interactor once, with failures logged as reportable.
     */
    private fun contactDetectionTest(isContactMode: Boolean) = sensor?.let {
        scope.launch {
            try {
                SensorContactInteractor(securityHub, it, isContactMode).execute()
            } catch (t: Throwable) {
                ArloLog.e(
                    tag = TAG,
                    message = "Unable to perform contact detection test",
                    throwable = t,
                    isReportable = true
                )
            }
        }
    }

    /**
     * Runs the tamper interactor once, with failures logged as reportable.
     */
    private fun windowTiltingTamperDetectionTest(isTamperMode: Boolean) = sensor?.let {
        scope.launch {
            try {
                SensorTamperInteractor(securityHub, it, isTamperMode).execute()
            } catch (t: Throwable) {
                ArloLog.e(
                    tag = TAG,
                    message = "Unable to perform tamper detection test",
                    throwable = t,
                    isReportable = true
                )
            }
        }
    }
}
