/*
 * Shows the security hub disarm instructions in a dialog and forwards the disarm tap to a
 * presenter, switching the dialog between busy and standby states. onAttach creates and binds the
 * presenter from the hub unique id argument, and onCreateDialog inflates the layout into an
 * AlertDialog. onStart, onStop and onDestroyView pass visibility changes and unbinding on to the
 * presenter. The presenter drives the UI back through setLoading, setSecurityHubStandByUi and
 * finish.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.lansalor.app.R
import com.lansalor.app.databinding.SecurityHubDisarmAlertBinding
import com.lansalor.app.setup.security.sensor.SetupSensorRouter

/**
 * Dialog fragment to display the SecurityHub Disarm instruction dialog and initiate
 * the disarm change request.
 */
internal class DisarmSecurityHubDialogFragment : DialogFragment(), DisarmSecurityHubDialogContract.View {

    /**
     * Set in onCreateDialog; the binding getter throws if it is read before then.
     */
    private var _binding: SecurityHubDisarmAlertBinding? = null
    private var _presenter: DisarmSecurityHubDialogContract.Presenter? = null

    private val presenter: DisarmSecurityHubDialogContract.Presenter
        get() = requireNotNull(_presenter)

    private val binding: SecurityHubDisarmAlertBinding
        get() = _binding!!

    /**************************************************************
     * LIFECYCLE
     ***************************************************************/

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without the hub id argument no presenter is created, and any later presenter access
        // fails in requireNotNull.
        arguments?.getString(SECURITY_HUB_UNIQUE_ID_KEY)?.let {
            _presenter = DisarmSecurityHubDialogPresenter(it)
            presenter.bind(this)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // The layout is inflated here and given to the AlertDialog as its view, so binding exists
        // before onStart runs.
        _binding = SecurityHubDisarmAlertBinding.inflate(inflater)
        binding.apply {
            tvDialogTitle.text = resources.getString(R.string.maple_onboarding_disarm_instruction_title)
            tvDialogDesc.text = resources.getString(R.string.maple_onboarding_disarm_instruction_desc)

            ivDisarm.setOnClickListener { presenter.onDisarmBtnClick() }
            ivClose.setOnClickListener { dismiss() }
        }
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
            .apply {
                // A transparent window background leaves only the layout's own background visible.
                window?.setBackgroundDrawableResource(R.color.arlo_transparent)
            }
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here pairs with the bind done in onAttach.
        presenter.unbind()
    }

    /**************************************************************
     * INTERFACE
     ***************************************************************/

    override val router: DisarmSecurityHubDialogContract.Router
        get() = SetupSensorRouter(this)

    override fun setSecurityHubStandByUi() {
        binding.apply {
            ivDisarm.setImageResource(R.drawable.img_onboarding_sensor_disarm_btn)
            tvDisarmDesc.text = resources.getString(R.string.maple_onboarding_disarm_btn_tap)

            ivClose.isEnabled = true
            ivClose.alpha = 1f
            progressBar.hide()
        }
        // Restores back press and outside touch dismissal, which setLoading(true) turns off.
        isCancelable = true
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.apply {
                ivDisarm.setImageResource(R.drawable.img_onboarding_sensor_disarm_spinner_background)
                tvDisarmDesc.text = resources.getString(R.string.maple_onboarding_disarm_btn_setting)

                ivClose.isEnabled = false
                // The close button is dimmed to half opacity while it is disabled.
                ivClose.alpha = 0.50f
                progressBar.show()
            }

            // Blocks dismissal while the disarm request is in progress.
            isCancelable = false
        } else {
            setSecurityHubStandByUi()
        }
    }

    override fun setError(errorMessage: String?) {
        /* no op */
    }

    override fun finish() {
        dismiss()
    }

    override fun post(runnable: () -> Unit): Boolean {
        // Runs the block on the host activity's UI thread; when the fragment is detached it
        // returns false and the block is dropped.
        return activity?.apply {
            runOnUiThread(runnable)
        } != null
    }

    companion object {

        const val TAG = "DisarmSecurityHubDialog"

        /**
         * Argument key for the hub unique id that onAttach reads.
         */
        const val SECURITY_HUB_UNIQUE_ID_KEY = "SECURITY_HUB_UNIQUE_ID"

        const val DISARM_STATE_BUNDLE_KEY = "DISARM_STATE_BUNDLE_KEY"
        const val DISARM_STATE_REQUEST_KEY = "DISARM_STATE_REQUEST_KEY"
    }
}
