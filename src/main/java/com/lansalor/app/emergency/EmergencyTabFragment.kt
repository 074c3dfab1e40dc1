/*
 * Emergency tab screen. Once its view exists, it reads a smart-action code from the host
 * activity's launch intent and passes a matching one to the base fragment's fast-forward handling.
 * It then removes the extra so the same launch does not trigger it again.
 */
package com.lansalor.app.emergency

import android.os.Bundle
import android.view.View
import com.lansalor.app.camera.ArloFragmentInterface
import com.lansalor.ui.presentation.fragment.response.EmergencyFastForward
import com.lansalor.ui.presentation.fragment.response.EmergencyResponseFragment
import com.lansalor.ui.toolbar.setToolbarContentVisible

class EmergencyTabFragment : EmergencyResponseFragment(), ArloFragmentInterface {
    /**
     * Tab selection changes need no work here.
     */
    override fun onTabSelected() {}
    override fun onTabUnselected() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = requireActivity().intent
        // -1 is used when the extra is absent. It skips handling as long as no
        // EmergencyFastForward code equals -1.
        handleSmartActions(intent.getIntExtra(ARLO_SMART_ACTION, -1))
        setToolbarContentVisible(true)
    }

    fun handleSmartActions(smartActionId: Int) {
        // Codes outside the enum leave the extra in place. A code in the enum but not one of the
        // two handled below still gets reset without any action.
        if (smartActionId in EmergencyFastForward.values().map { it.smartActionCode }) {
            when (smartActionId) {
                EmergencyFastForward.CALL_A_FRIEND.smartActionCode -> {
                    handleFastForward(EmergencyFastForward.CALL_A_FRIEND)
                }
                EmergencyFastForward.SIREN_CONFIRMATION.smartActionCode -> {
                    handleFastForward(EmergencyFastForward.SIREN_CONFIRMATION)
                }
            }
            resetSmartAction()
        }
    }

    private fun resetSmartAction() {
        val intent = requireActivity().intent
        intent.removeExtra(ARLO_SMART_ACTION)
    }

    companion object {
        private const val ARLO_SMART_ACTION = "com.lansalor.app.ARLO_SMART_ACTION"
        fun newInstance(): EmergencyTabFragment {
            return EmergencyTabFragment()
        }
    }
}
