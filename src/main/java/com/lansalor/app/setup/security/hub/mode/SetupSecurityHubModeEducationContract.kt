/*
 * Defines the contract for the security hub mode education screen: the presenter pushes three
 * things to the view, namely a device image state, a list of instruction actions and whether
 * continue is enabled. Image states and actions are closed sealed hierarchies that carry keypad
 * keys.
 */
package com.lansalor.app.setup.security.hub.mode

import com.lansalor.devices.security.hub.KeypadKey
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface SetupSecurityHubModeEducationContract {
    interface View : BaseView {
        fun setDeviceImageStatus(imageState: DeviceImageState)
        fun setActions(actions: List<Action>)
        fun setContinueEnabled(isEnabled: Boolean)
    }

    /**
     * Every image state carries the mode whose device drawing is shown, and ModeButtonHint also
     * names the button that gets the pulse.
     */
    sealed class DeviceImageState(val activeModeKey: KeypadKey) {
        class Idle(activeModeKey: KeypadKey) : DeviceImageState(activeModeKey)
        class KeypadHint(activeModeKey: KeypadKey) : DeviceImageState(activeModeKey)
        class ModeButtonHint(activeModeKey: KeypadKey, val hintedModeKey: KeypadKey) :
            DeviceImageState(activeModeKey)
    }

    sealed class Action {
        object EnterThePin : Action()
        class PressTheButton(val modeKey: KeypadKey) : Action()
        class ModeChangeInProgress(val pressedKey: KeypadKey) : Action()
        class ModeChangeSuccess(val pressedKey: KeypadKey) : Action()
        object IncorrectPin : Action()
        object StopPanic : Action()
    }

    abstract class Presenter : BasePresenter<View>()
}
