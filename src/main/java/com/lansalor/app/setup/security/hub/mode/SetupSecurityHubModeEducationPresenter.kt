/*
 * Drives a setup screen that teaches the user to press one keypad key on a security hub, and
 * confirms the press by watching the hub's device notifications. While the view is visible, two
 * coroutines collect the hub's notification stream. One reacts to keypad presses, wrong-PIN events
 * and siren changes; the other marks success once the hub's active mode test matches the tested
 * key. Both write the shared modeTestState and then call updateView, which rebuilds the actions,
 * device image and Continue button from that state.
 */
package com.lansalor.app.setup.security.hub.mode

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.utils.DataModelEventSource
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.routines.domain.activemodes.test.ActiveModeTest
import com.lansalor.devices.security.hub.KeypadKey
import com.lansalor.devices.security.hub.SecurityHub
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter

class SetupSecurityHubModeEducationPresenter(
    private val testedModeKey: KeypadKey,
    private val hub: SecurityHub,
    private val deviceNotificationManager: DeviceNotificationManager,
    private val automationConfig: ArloAutomationConfig,
    private val dataModelEventSource: DataModelEventSource,
) : SetupSecurityHubModeEducationContract.Presenter() {

    /**
     * Starts at Idle and is changed only by the two listeners. Continue is enabled only in
     * Success, and the state is kept when the view hides.
     */
    private var modeTestState: ModeTestState = ModeTestState.Idle

    override fun onViewVisible() {
        // Collectors start on every visit. onViewInvisible cancels them, so showing the view again
        // does not stack duplicate listeners.
        presenterScope.launch { listenForHubKeypadNotifications() }
        presenterScope.launch { listenForHubAutomationTestNotifications() }

        updateView()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // cancelChildren stops the running collectors but leaves presenterScope itself usable for
        // the next onViewVisible.
        presenterScope.coroutineContext.cancelChildren()
    }

    private fun updateView() {
        view?.apply {
            // Panic gets its own list because it needs no PIN and the test ends by stopping the
            // siren.
            setActions(if (testedModeKey == KeypadKey.Panic) getPanicActions() else getModeActions())
            setDeviceImageStatus(getDeviceImageState())
            setContinueEnabled(isEnabled = modeTestState == ModeTestState.Success)
        }
    }

    private fun getDeviceImageState(): SetupSecurityHubModeEducationContract.DeviceImageState {
        // Mode the hub is expected to be in before the tested key is pressed
        val nextModeKey = when (testedModeKey) {
            // Example: testing ArmHome shows ArmAway as active with ArmHome hinted while Idle. On
            // Success the image switches to ArmHome.
            KeypadKey.ArmHome -> KeypadKey.ArmAway
            KeypadKey.Panic, KeypadKey.ArmAway -> KeypadKey.Disarm
            KeypadKey.Disarm -> KeypadKey.ArmHome
            else -> throw IllegalArgumentException("Unexpected mode key: $testedModeKey")
        }
        return when (modeTestState) {
            ModeTestState.Idle -> SetupSecurityHubModeEducationContract.DeviceImageState.ModeButtonHint(
                activeModeKey = nextModeKey,
                hintedModeKey = testedModeKey
            )
            ModeTestState.InProgress, ModeTestState.IncorrectPin ->
                if (testedModeKey == KeypadKey.Panic)
                    SetupSecurityHubModeEducationContract.DeviceImageState.KeypadHint(
                        activeModeKey = nextModeKey
                    )
                else
                    SetupSecurityHubModeEducationContract.DeviceImageState.Idle(activeModeKey = nextModeKey)
            ModeTestState.Success -> SetupSecurityHubModeEducationContract.DeviceImageState.Idle(
                activeModeKey = if (testedModeKey == KeypadKey.Panic) nextModeKey else testedModeKey
            )
        }
    }

    /**
     * Example: for Disarm after a wrong PIN the list is PressTheButton(Disarm), EnterThePin,
     * IncorrectPin. ArmAway has no PIN step.
     */
    private fun getModeActions(): List<SetupSecurityHubModeEducationContract.Action> = buildList {
        add(SetupSecurityHubModeEducationContract.Action.PressTheButton(modeKey = testedModeKey))

        when (testedModeKey) {
            KeypadKey.ArmHome, KeypadKey.Disarm ->
                add(SetupSecurityHubModeEducationContract.Action.EnterThePin)

            KeypadKey.ArmAway -> {}
            else -> throw IllegalArgumentException("Unexpected mode key: $testedModeKey")
        }

        when (modeTestState) {
            ModeTestState.IncorrectPin ->
                add(SetupSecurityHubModeEducationContract.Action.IncorrectPin)
            ModeTestState.InProgress ->
                add(SetupSecurityHubModeEducationContract.Action.ModeChangeInProgress(pressedKey = testedModeKey))
            ModeTestState.Success ->
                add(SetupSecurityHubModeEducationContract.Action.ModeChangeSuccess(pressedKey = testedModeKey))
            else -> {}
        }
    }

    private fun getPanicActions(): List<SetupSecurityHubModeEducationContract.Action> = buildList {
        add(SetupSecurityHubModeEducationContract.Action.PressTheButton(modeKey = KeypadKey.Panic))
        // StopPanic appears once the siren has come on and stays through Success.
        if (modeTestState != ModeTestState.Idle) {
            add(SetupSecurityHubModeEducationContract.Action.StopPanic)
        }
    }

    private suspend fun listenForHubKeypadNotifications() {
        deviceNotificationManager
            .getDeviceNotifications(requireNotNull(hub.deviceId))
            .filter {
                (it.resourceType == DeviceResource.Keypad && (it.pressedKey != null || it.incorrectPinKey != null)) ||
                    it.resourceType == DeviceResource.Siren
            }
            .collect {
                val nextState = when {
                    // The siren state is read from hub.sirenModule, not from the notification. On
                    // means InProgress; off after InProgress means Success; off at any other time
                    // is ignored.
                    testedModeKey == KeypadKey.Panic && it.resourceType == DeviceResource.Siren -> {
                        if (hub.sirenModule?.isOn == true)
                            ModeTestState.InProgress
                        else if (modeTestState == ModeTestState.InProgress)
                            ModeTestState.Success
                        else return@collect
                    }
                    // incorrectPinKey is checked before pressedKey, so a notification carrying
                    // both for the tested key yields IncorrectPin.
                    testedModeKey != KeypadKey.Panic && it.incorrectPinKey == testedModeKey ->
                        ModeTestState.IncorrectPin
                    testedModeKey != KeypadKey.Panic && it.pressedKey == testedModeKey ->
                        ModeTestState.InProgress
                    else -> return@collect
                }

                modeTestState = nextState
                updateView()
            }
    }

    /**
     * Every notification is collected unfiltered and only hub.activeModeTest is compared. Once it
     * matches, each later notification sets Success again and redraws the view.
     */
    private suspend fun listenForHubAutomationTestNotifications() {
        deviceNotificationManager.getDeviceNotifications(requireNotNull(hub.deviceId))
            .collect {
                if (testedModeKey != KeypadKey.Panic &&
                    (getTargetModeType() == hub.activeModeTest)
                ) {
                    modeTestState = ModeTestState.Success
                    updateView()
                }
            }
    }

    private fun getTargetModeType(): ActiveModeTest {
        return when (testedModeKey) {
            KeypadKey.ArmHome -> ActiveModeTest.ArmHome
            KeypadKey.ArmAway -> ActiveModeTest.ArmAway
            // Panic maps to Standby here, but the only caller skips Panic before calling this.
            KeypadKey.Disarm, KeypadKey.Panic -> ActiveModeTest.Standby
            else -> throw IllegalArgumentException("Unexpected mode key: $testedModeKey")
        }
    }

    /**
     * IncorrectPin is shown like InProgress in the device image, but it adds its own action line.
     */
    private enum class ModeTestState {
        Idle,
        InProgress,
        Success,
        IncorrectPin
    }
}
