/*
 * Setup screen for an existing subscriber that sends the primary action to the flow as acceptance
 * and puts a confirmation alert in front of the secondary action. The flow is held as Acceptable
 * only while the fragment is attached and is cleared on detach. If the host flow does not
 * implement Acceptable, both actions do nothing. The flow's decline runs only after the user
 * confirms with the alert's positive button, and the negative button just closes the alert.
 */
package com.lansalor.app.setupnew.fragments.promotion.camerasubscription.existinguser

import android.content.Context

import androidx.core.content.ContextCompat

import com.lansalor.app.R
import com.lansalor.app.setup.flow.promotion.Acceptable
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class MultiCamSubscriberExistingFragment : SetupSimpleFragment() {

    private var acceptableFlow: Acceptable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the setup flow is not Acceptable.
        acceptableFlow = setupFlow as? Acceptable
    }

    override fun onDetach() {
        acceptableFlow = null
        super.onDetach()
    }

    override fun getLayoutResource() = R.layout.fragment_setup_falcon_trial_existing

    override fun onNextClick() {
        acceptableFlow?.onAccept()
    }

    override fun onSecondaryActionClick() {
        val alertModel = AlertModel().apply {
            message = getString(R.string.aa327948c1e59912190f261e15b58b2fa)
            positiveButton = AlertButton(
                getString(R.string.activity_yes),
                { _, _ ->
                    acceptableFlow?.onDecline()
                }
            )
            negativeButton = AlertButton(
                getString(R.string.activity_cancel),
                DismissDialogListener
            )

            val context = context
            if (context != null) {
                val mainColor = ContextCompat.getColor(context, R.color.arlo_green)
                positiveButtonColor = mainColor
                negativeButtonColor = mainColor
            }
        }
        AlertCreator(alertModel).createAndShowAlert(requireActivity())
    }

}
