/*
 * Fragment acting as the view for BackupBoxOnboardingPresenter, showing the backup box's SIM
 * activation progress. It inflates its binding into the base setup screen and exposes setSimState,
 * setSubscriptionRequired, setLoading, setError, finish and post as view callbacks. Every UI write
 * goes through the nullable binding, so callbacks after onDestroyView change nothing. The
 * presenter is built from the hub whose unique id the BackupBoxOnboardingFlow holds. SIM states
 * without a layout here end the screen through onNextClick.
 */
package com.lansalor.app.devices.security.hub.backupbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.lansalor.app.R
import com.lansalor.app.databinding.SetupBackupboxOnboardingBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.modules.network.properties.SimState
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R as CommonR

class BackupBoxOnboardingFragment : SetupBaseViewFragment<BackupBoxOnboardingView, BackupBoxOnboardingPresenter>(),
    BackupBoxOnboardingView {

    private var binding: SetupBackupboxOnboardingBinding? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the outer setup layout. The binding's root is placed inside it
        // through setMainContentView, and the outer view is what gets returned.
        val view = super.onCreateContentView(inflater, container, savedInstanceState)

        binding = SetupBackupboxOnboardingBinding.inflate(inflater, container, false)

        // The battery row is set to checked once here. Only the SIM row and the status text change
        // later.
        binding?.batteryItem?.setImageResource(R.drawable.circle_check_icon)
        binding?.batteryItemTitle?.text = getString(CommonR.string.batteryItemTitle)

        setMainContentView(binding?.root)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the fragment does not hold the destroyed view tree, and later presenter calls
        // fall through the safe calls.
        binding = null
    }

    override fun setSimState(status: SimState) {
        // Activated shows a full-alpha, enabled SIM row and a colored active status.
        // PendingActivation dims the SIM icon to 0.5 alpha and shows the extra text.
        when (status) {
            SimState.Activated -> {
                setTitle(getString(CommonR.string.activatedTitle))
                setDescription(getString(CommonR.string.activatedDescription))

                binding?.simItem?.setImageResource(R.drawable.circle_check_icon)
                binding?.simItem?.isEnabled = true
                binding?.simItemTitle?.text = getString(CommonR.string.simItemTitle)
                binding?.simItemTitle?.alpha = 1.0f
                binding?.simItemDesc?.visibility = View.GONE

                // The status header is hidden by setSubscriptionRequired, so each state here makes
                // it visible again.
                binding?.statusHeader?.visibility = View.VISIBLE
                // status text shown once the SIM is activated
                binding?.status?.text = getString(R.string.connection_status_active)
                // The color is resolved from a theme attribute, so it follows the current theme.
                binding?.status?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        AttrUtil.getResourceFromAttr(
                            requireContext(),
                            CommonR.attr.lbbOnboardingActivatedTextColor
                        )
                    )
                )

                binding?.extra?.visibility = View.GONE
            }
            SimState.PendingActivation -> {
                setTitle(getString(CommonR.string.pendingActivationTitle))
                setDescription(getString(CommonR.string.pendingActivationDescription))

                binding?.simItem?.setImageResource(R.drawable.circle_check_icon)
                binding?.simItem?.alpha = 0.5f
                binding?.simItemTitle?.text = getString(CommonR.string.simItemTitle)
                binding?.simItemTitle?.alpha = 1.0f
                binding?.simItemDesc?.visibility = View.GONE

                binding?.statusHeader?.visibility = View.VISIBLE
                binding?.status?.text = getString(CommonR.string.maple_battery_box_sim_activating)
                binding?.status?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        AttrUtil.getResourceFromAttr(
                            requireContext(),
                            CommonR.attr.lbbOnboardingActivatingTextColor
                        )
                    )
                )

                binding?.extra?.visibility = View.VISIBLE
                binding?.extra?.text = getString(CommonR.string.activatingExtraText)
            }
            // These states are only logged, and the screen is skipped by moving to the next page.
            // Any SimState not listed here leaves the UI as it was.
            SimState.ActivationFailed, SimState.NonKoreNotApplicable, SimState.PendingDeactivation,
            SimState.Deactivated, SimState.Unknown -> {
                ArloLog.e(
                    TAG,
                    "Unhandled BackupBox LteStatus $status. Ending LTE setup flow."
                )
                onNextClick()
            }
            else -> {}
        }
    }

    override fun setSubscriptionRequired(isRequired: Boolean) {
        // A false value changes nothing, so the screen keeps whatever setSimState last drew.
        if (isRequired) {
            setTitle(getString(CommonR.string.pendingActivationTitle))
            setDescription(getString(CommonR.string.subscriptionRequiredDescription))

            // A lock icon, a 0.5-alpha title and a visible description mark the SIM as blocked.
            // The status header is hidden because there is no activation progress to show.
            binding?.simItem?.setImageResource(R.drawable.circle_lock_icon)
            binding?.simItemTitle?.text = getString(CommonR.string.simItemTitle)
            binding?.simItemTitle?.alpha = 0.5f
            binding?.simItemDesc?.visibility = View.VISIBLE
            binding?.simItemDesc?.text = getString(CommonR.string.subscriptionRequiredSimDescription)

            binding?.statusHeader?.visibility = View.GONE
        }
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {
        // The error is only reported; no view on this screen changes.
        VuezoneModel.reportUIError(null, errorMessage)
    }

    /**
     * The cast requires setupFlow to be a BackupBoxOnboardingFlow and throws ClassCastException
     * otherwise. If no SecurityHub has the flow's unique id, the method logs and returns null.
     */
    override fun createPresenter(): BackupBoxOnboardingPresenter? {
        val hub = DeviceUtils.getInstance()
            .getDeviceByUniqueId((setupFlow as BackupBoxOnboardingFlow).hubUniqueId, SecurityHub::class.java)
        if (hub == null) {
            ArloLog.e(TAG, "Cannot create a presenter as no Security Hub provided", null, true)
            return null
        }

        return BackupBoxOnboardingPresenter(
            hub,
            provideServicePlanRepository(),
            provideUserLocationsRepository()
        )
    }

    /**
     * Finishing works exactly like pressing next, so the flow decides the following page.
     */
    override fun finish() {
        onNextClick()
    }

    /**
     * Returns false when there is no view to post to; otherwise it returns View.post's result. The
     * runnable is checked again when it actually runs.
     */
    override fun post(runnable: () -> Unit): Boolean {
        return view?.post {
            // Checking view first keeps viewLifecycleOwner from being read without a view.
            // isAtLeast(INITIALIZED) fails only in the DESTROYED state.
            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                runnable.invoke()
            } else {
                ArloLog.w(TAG, "post called after view destroyed")
            }
        } ?: false
    }
}
