/*
 * Stands in for SetupActivity's host roles in setup flow tests: FakeSetupHost implements the flow
 * handler, network, activity result and permission interfaces. Nearly every callback does nothing,
 * onNext only counts, and the flow stack and session model are plain fields that a test reads and
 * sets. A test first calls the companion's sessionModel(host), which stores the model on the host,
 * and then calls state() to build a SetupState wired back to this same host. NoTracking receives
 * the session model's onboarding analytics calls and drops them.
 */
package com.lansalor.app.setup

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.firebaseanalytics.OnboardingFlowTrackingRepoFactory
import com.lansalor.app.setup.flow.firebaseanalytics.repo.OnboardingFlowTrackingRepo
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.utils.alert.AlertModel
import java.util.Stack

/** Fakes of the interfaces that SetupActivity hands to the setup flows and rules. */
class FakeSetupHost : SetupFlowHandler, NetworkConnectionsManager, ActivityResultHandler, IPermissionChecker {
    /**
     * getSetupFlows returns this same Stack object, so a flow that pushes or pops through the host
     * changes what the test sees here.
     */
    val flows = Stack<SetupFlow>()
    /**
     * Counts onNext calls, the only callback whose effect is recorded, so a test can assert how
     * far a rule advanced, e.g. 1 after one onNext.
     */
    var nextCalls = 0
    /**
     * Set only by the companion's sessionModel(host); calling getSetupSessionModel or state()
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var sessionModel: SetupSessionModel

    override fun onBack() {}
    override fun onNext() { nextCalls++ }
    override fun onSecondaryAction() {}
    override fun onTertiaryAction() {}
    override fun onTopContentAction() {}
    override fun onTipTextAction() {}
    override fun onCarouselTipTextAction(pageNum: Int) {}
    override fun onHelp() {}
    override fun onHelpForCarouselPage(pageNum: Int) {}
    override fun getSetupFlows(): Stack<SetupFlow> = flows
    override fun getSetupSessionModel(): SetupSessionModel = sessionModel
    override fun startPage(model: SetupPageModel?) {}
    override fun disableScreenTimeout(shouldDisable: Boolean) {}
    override fun showDialog(alertModel: AlertModel?) {}
    override fun exit() {}
    override fun exitFlow() {}
    override fun startBrowser(uri: Uri?) {}
    override fun setSuccessfullyCompletedSetup(isSuccessfullyCompletedSetup: Boolean) {}
    override fun setNetworkConnectionsDisallowed(disallowed: Boolean) {}
    /**
     * The callback is never invoked, so no activity result ever comes back to the caller.
     */
    override fun startActivityForResult(request: Intent, callback: (ActivityResult) -> Unit) {}
    /**
     * Always reports the permissions as granted, yet checkPermissionsAndRun below never calls
     * runOnSuccess.
     */
    override fun isPermissionsGranted(vararg permissions: String?): Boolean = true
    override fun checkPermissionsAndRun(rationaleMessage: String?, runOnSuccess: Runnable?, onPermissionDeniedListener: RequestPermissionsCompatActivity.OnPermissionDeniedListener?, vararg permissions: String?) {}
    override fun requestPermissions(explanation: String?, onPermissionsRequest: RequestPermissionsCompatActivity.OnPermissionRequestListener?, vararg permissions: String?) {}

    /** The state SetupActivity.getNextSetupFlow builds, with this host in every role. */
    fun state(resources: Resources, fastForward: FastForward? = null, extras: Bundle? = null) =
        SetupState(resources, sessionModel, this, fastForward, extras, this, this, this)

    companion object {
        // Builds the model with a tracking factory whose create returns NoTracking, then also
        // assigns it to host.sessionModel before returning it.
        fun sessionModel(host: FakeSetupHost): SetupSessionModel =
            SetupSessionModel(null, object : OnboardingFlowTrackingRepoFactory { override fun create() = NoTracking }, null, null).also { host.sessionModel = it }
    }
}

/**
 * Every tracking method has an empty body, so discovery, claim, naming and finish checkpoints
 * leave no record.
 */
object NoTracking : OnboardingFlowTrackingRepo {
    override fun trackDeviceDiscoveryCheckpointSuccess(arloContext: ArloContext?, deviceType: DEVICE_TYPE?, deviceId: String?) {}
    override fun trackDeviceDiscoveryCheckpointFailure(arloContext: ArloContext?, errorMessage: String?, httpErrorCode: String?, deviceType: DEVICE_TYPE?, deviceId: String?) {}
    override fun trackDeviceNamingPresented(deviceType: DEVICE_TYPE?, deviceId: String?) {}
    override fun trackClaimDeviceCheckpointSuccess(arloContext: ArloContext?, deviceType: DEVICE_TYPE?, deviceId: String?) {}
    override fun trackClaimDeviceCheckpointFailure(arloContext: ArloContext?, errorMessage: String?, httpErrorCode: String?, deviceType: DEVICE_TYPE?, deviceId: String?) {}
    override fun trackOnboardingFinished(deviceType: DEVICE_TYPE?, deviceId: String?) {}
}
