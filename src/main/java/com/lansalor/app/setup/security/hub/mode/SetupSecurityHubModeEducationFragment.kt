/*
 * Hosts the mode education step of security hub setup: it builds the presenter from the tested
 * mode in its arguments and the hub chosen in the setup flow, then renders what the presenter
 * sends. Image states pick a device drawing for the active mode and, for hints, place a pulse
 * animation over the keypad or a mode button. Action lists go to a recycler adapter held by the
 * fragment. The binding exists only between onCreateContentView and onDestroyView, so view calls
 * outside that window throw.
 */
package com.lansalor.app.setup.security.hub.mode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.databinding.FragmentSetupSecurityHubTestTheSystemBinding
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.hub.KeypadKey

class SetupSecurityHubModeEducationFragment :
    SetupBaseViewFragment<SetupSecurityHubModeEducationContract.View, SetupSecurityHubModeEducationContract.Presenter>(),
    SetupSecurityHubModeEducationContract.View {

    companion object {
        private val TAG = SetupSecurityHubModeEducationFragment::class.simpleName
        private const val KEY_SECURITY_HUB_TESTED_MODE_KEY = "KEY_SECURITY_HUB_TESTED_MODE_KEY"
    }

    /**
     * The mode travels as its enum ordinal, so createPresenter recovers it only while the
     * KeypadKey order is the same on both sides.
     */
    class Arguments(val mode: KeypadKey) : SetupFlowArgs() {

        override fun generateBundle(): Bundle {
            return bundleOf(
                KEY_SECURITY_HUB_TESTED_MODE_KEY to mode.ordinal
            )
        }
    }

    private var _binding: FragmentSetupSecurityHubTestTheSystemBinding? = null
    /**
     * requireNotNull makes any access after onDestroyView fail with an exception instead of
     * reaching a stale view.
     */
    private val binding: FragmentSetupSecurityHubTestTheSystemBinding get() = requireNotNull(_binding)

    private var actionsAdapter = SetupSecurityHubModeEducationActionsAdapter()

    override fun setDeviceImageStatus(imageState: SetupSecurityHubModeEducationContract.DeviceImageState) {
        // Only ArmHome, ArmAway and Disarm have a drawing, and any other key, Panic included,
        // throws.
        val resId = when (imageState.activeModeKey) {
            KeypadKey.ArmHome -> R.drawable.img_onboarding_securityhub_test_armhomeset
            KeypadKey.ArmAway -> R.drawable.img_onboarding_securityhub_test_armawayset
            KeypadKey.Disarm -> R.drawable.img_onboarding_securityhub_test_disarmset
            else -> {
                throw IllegalArgumentException("Unsupported active mode key - ${imageState.activeModeKey}")
            }
        }
        binding.ivDeviceImage.setImageResourceId(resId)

        // Example: ModeButtonHint with active ArmHome and hinted Disarm shows the arm-home drawing
        // with a pulse at left 0.5323 and top 0.325.
        when (imageState) {
            is SetupSecurityHubModeEducationContract.DeviceImageState.ModeButtonHint -> {
                binding.ivDeviceImage.setAnimationPosition(
                    getDeviceButtonAnimationPosition(imageState.hintedModeKey)
                )
                binding.ivDeviceImage.setAnimation(R.raw.anim_pulse)
                binding.ivDeviceImage.positionAnimation()
            }
            is SetupSecurityHubModeEducationContract.DeviceImageState.KeypadHint -> {
                binding.ivDeviceImage.setAnimationPosition(SetupAnimationPosition(0.3516f, 0.62f))
                binding.ivDeviceImage.setAnimation(R.raw.anim_pulse, 3f)
                binding.ivDeviceImage.positionAnimation()
            }
            is SetupSecurityHubModeEducationContract.DeviceImageState.Idle -> {
                binding.ivDeviceImage.setAnimation(0)
            }
        }
    }

    // Relative position of the given mode button on the device image
    private fun getDeviceButtonAnimationPosition(hintedButtonMode: KeypadKey): SetupAnimationPosition {
        // All mode buttons share one row, so only the horizontal fraction varies. Panic can be
        // hinted here even though it has no drawing as an active mode.
        val top = 0.325f
        val left = when (hintedButtonMode) {
            KeypadKey.ArmHome -> 0.3548f
            KeypadKey.ArmAway -> 0.1774f
            KeypadKey.Disarm -> 0.5323f
            KeypadKey.Panic -> 0.8226f
            else -> {
                throw IllegalArgumentException("Unsupported hinted mode key - $hintedButtonMode")
            }
        }

        return SetupAnimationPosition(left, top)
    }

    override fun setActions(actions: List<SetupSecurityHubModeEducationContract.Action>) {
        actionsAdapter.setItems(actions)
    }

    override fun setContinueEnabled(isEnabled: Boolean) {
        setNextButtonEnabled(isEnabled)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        _binding = FragmentSetupSecurityHubTestTheSystemBinding.inflate(
            inflater,
            container,
            false
        )

        // The same adapter instance is reattached each time the view is created, because it is a
        // field of the fragment rather than of the view.
        binding.rvActions.adapter = actionsAdapter
        setMainContentView(binding.root)

        return view
    }

    override fun onDestroyView() {
        // The adapter is detached first so that the fragment-scoped adapter does not stay attached
        // to a destroyed RecyclerView.
        binding.rvActions.adapter = null
        super.onDestroyView()
        _binding = null
    }

    override fun createPresenter(): SetupSecurityHubModeEducationContract.Presenter? {
        // A null arguments bundle gives no presenter, but Bundle.getInt returns 0 for a missing
        // key, which maps to the first KeypadKey.
        val hubTestedModeKey = arguments
            ?.getInt(KEY_SECURITY_HUB_TESTED_MODE_KEY)
            ?.let { key -> KeypadKey.values()[key] }
            ?: return null
        // No presenter is created unless the flow is a SecurityHubSetupFlow that holds a selected
        // hub.
        val selectedHub = (setupFlow as? SecurityHubSetupFlow)?.selectedHub ?: return null

        return SetupSecurityHubModeEducationPresenter(
            hubTestedModeKey,
            selectedHub,
            DeviceNotificationManager,
            ArloAutomationConfig.getInstance(),
            VuezoneModel.getEventSource()
        )
    }

    override fun finish() {
        // Finishing this step hands off to the activity's back handling.
        activity?.onBackPressed()
    }
}
