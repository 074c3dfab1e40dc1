/*
 * Setup screen for a new subscriber that lists plan features and passes the user's choice to the
 * setup flow. The flow is held as Acceptable only between attach and detach. The primary action
 * accepts, and the secondary action opens an alert whose positive button declines and whose
 * negative button only dismisses. Once the view exists, a fixed list of icon-and-text plan items
 * is built and handed to the capabilities widget in the layout.
 */
package com.lansalor.app.setupnew.fragments.promotion.camerasubscription.newuser

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.lansalor.app.R
import com.lansalor.app.setup.flow.promotion.Acceptable
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.fragment.promotion.PlanItem
import com.lansalor.app.setup.widget.ServicePlanCapabilitiesWidget
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class MultiCamNewSubscriberFragment : SetupSimpleFragment(), View.OnClickListener {

    private var acceptableFlow: Acceptable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host flow is not Acceptable, which turns every onAccept and onDecline call
        // into a no-op.
        acceptableFlow = setupFlow as? Acceptable
    }

    override fun onDetach() {
        acceptableFlow = null
        super.onDetach()
    }

    override fun getLayoutResource() = R.layout.fragment_subscription_new

    override fun onNextClick() {
        acceptableFlow?.onAccept()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val servicePlanItems = createPlanItems()
        // The layout must contain this id; if the view is missing, findViewById returns null and
        // setListData then throws.
        val capabilitiesWidget = requireView().findViewById<ServicePlanCapabilitiesWidget>(R.id.falcon_trial_capabilities)
        capabilitiesWidget.setListData(servicePlanItems)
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
            // Shadows the fragment's context. The button colours are set only while the fragment
            // is still attached; otherwise the colour fields stay unset.
            val context = context
            if (context != null) {
                val mainColor = ContextCompat.getColor(context, R.color.arlo_green)
                positiveButtonColor = mainColor
                negativeButtonColor = mainColor
            }
        }
        AlertCreator(alertModel).createAndShowAlert(requireActivity())
    }

    /**
     * Six items in display order. getString needs an attached fragment, which holds because this
     * is called from onViewCreated.
     */
    private fun createPlanItems() = listOf(
        PlanItem(
            imageResource = R.drawable.ic_falcon_trial_cloud_recording,
            text = getString(R.string.ad51545e6a2a043cfc13feb76139358a1)
        ),
        PlanItem(
            imageResource = R.drawable.ic_falcon_trial_2k,
            text = getString(R.string.falcon_dialog_trial_plan_recording_resolution)
        ),
        PlanItem(
            imageResource = R.drawable.ic_falcon_trial_object_detection,
            text = getString(R.string.falcon_dialog_trial_plan_object_smoke_detection)
        ),
        PlanItem(
            imageResource = R.drawable.ic_falcon_trial_rich_notifications,
            text = getString(R.string.a4881114dc249b8031f99e8ffd439ed44)
        ),

        PlanItem(
            imageResource = R.drawable.ic_falcon_trial_activity_zone,
            text = getString(R.string.ae8b2a9e462f23a73f65feed692925ae1)
        ),
        PlanItem(
            imageResource = R.drawable.ic_falcon_trial_911,
            text = getString(R.string.a871517e2b0d75d1f60d97f41bb8eb9fe)
        )
    )

}
