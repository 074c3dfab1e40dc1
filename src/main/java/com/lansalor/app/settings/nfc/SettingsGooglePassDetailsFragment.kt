/*
 * Shows one Google pass linked to a security hub and forwards the user's edit, enable and remove
 * actions to the presenter through actionListener. The presenter is built from the hub and pass
 * IDs stored in the arguments by createArguments. It pushes results back through setGooglePass and
 * googlePassRemoved. The view binding is held only between onCreateView and onDestroyView, and
 * every binding access goes through a null check.
 */
package com.lansalor.app.settings.nfc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.SettingsGooglePassDetailsFragmentBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.setup.nfc.installGooglePayFromPlayStore
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.google.api.services.walletobjects.model.GenericObject

class SettingsGooglePassDetailsFragment :
    BaseSettingsViewFragment(),
    SettingsNfcGooglePassContract.View {

    companion object {
        private const val SECURITY_HUB_ID_BUNDLE_KEY = "SECURITY_HUB_ID_BUNDLE_KEY"
        private const val NFC_PASS_ID_BUNDLE_KEY = "NFC_PASS_ID_BUNDLE_KEY"

        /**
         * Builds the argument Bundle that createPresenter reads back. Both IDs must be set, or the
         * presenter cannot be created.
         */
        fun createArguments(hubId: String, passId: String): Bundle {
            return bundleOf(
                SECURITY_HUB_ID_BUNDLE_KEY to hubId,
                NFC_PASS_ID_BUNDLE_KEY to passId
            )
        }
    }

    /**
     * This is null outside the view's lifetime. It is set on inflation and cleared in
     * onDestroyView.
     */
    private var binding: SettingsGooglePassDetailsFragmentBinding? = null

    /**
     * The presenter supplies this listener. While it is null, the button taps do nothing.
     */
    override var actionListener: SettingsNfcGooglePassContract.View.ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return SettingsGooglePassDetailsFragmentBinding.inflate(inflater)
            .also { binding = it }
            ?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        binding?.also { nonNullBinding ->
            nonNullBinding.arloToolbar.apply {
                setBackClickListener { onBack() }
                setTitle(getString(R.string.google_pass_details_title))
            }
            nonNullBinding.editPassName.setOnClickListener {
                actionListener?.onEditGooglePassName()
            }
            nonNullBinding.enablePass.setOnClickListener {
                // The switch is read inside the click handler, so the listener receives the state
                // the user just toggled to.
                actionListener?.onSetGooglePassEnable(nonNullBinding.enablePass.isChecked)
            }
            nonNullBinding.removePass.setOnClickListener {
                // Removal waits for confirmation. Only the positive button calls
                // onRemoveGooglePass, and the cancel button has no handler.
                AlertCreator(AlertModel().apply {
                    title = getString(R.string.remove_google_pass_title)
                    message = getString(R.string.remove_google_pass_message)
                    positiveButton =
                        AlertButton(getString(R.string.remove)) { _, _ ->
                            actionListener?.onRemoveGooglePass()
                        }
                    negativeButton =
                        AlertButton(getString(R.string.button_cancel), null)
                }).createAndShowAlert(requireActivity())
            }
        }
    }

    /**
     * Sets the switch from the pass state. Only ACTIVE turns it on, and INACTIVE, any other value
     * or null turn it off. If the view is already destroyed, the update is dropped.
     */
    override fun setGooglePass(passObject: GenericObject) {
        binding?.also { nonNullBinding ->
            nonNullBinding.displayPassName.text = passObject.header.defaultValue.value
            when (passObject.state) {
                GooglePassState.ACTIVE.value -> nonNullBinding.enablePass.isChecked = true
                GooglePassState.INACTIVE.value -> nonNullBinding.enablePass.isChecked = false
                else -> nonNullBinding.enablePass.isChecked = false
            }
        }
    }

    /**
     * Unlike setGooglePass, this does not need the binding, but it does need an attached activity
     * because of requireActivity.
     */
    override fun googlePassRemoved() {
        AlertCreator(AlertModel().apply {
            message = getString(R.string.google_pass_removed_message)
            positiveButton = AlertButton(getString(R.string.activity_ok_got_it)) { _, _ ->
                installGooglePayFromPlayStore()
                finish()
            }
        }).createAndShowAlert(requireActivity())
    }

    override fun createRouter(): SettingsGooglePassRouter {
        return SettingsGooglePassRouter(getNavigator())
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // A missing argument fails fast with IllegalStateException, so callers must pass
        // createArguments output.
        val securityHubId: String = arguments?.getString(SECURITY_HUB_ID_BUNDLE_KEY)
            ?: throw IllegalStateException("No hub id provided")
        val passId: String = arguments?.getString(NFC_PASS_ID_BUNDLE_KEY)
            ?: throw IllegalStateException("No pass id provided")
        return SettingsGooglePassDetailsPresenter(
            passId = passId, securityHubId = securityHubId,
            googlePassRepository = AppSingleton.getInstance().moduleProvider.googlePassModule.googlePassRepository,
            nfcRepository = AppSingleton.getInstance().moduleProvider.nfcModule.nfcRepository,
            deviceUtils = DeviceUtils.getInstance()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes any later presenter callbacks to setGooglePass into no-ops.
        binding = null
    }
}
