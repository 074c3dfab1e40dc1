/*
 * Shows a dialog where the user types a name for a security PIN on a hub and hands every edit and
 * submit to an action listener that the presenter registers. The presenter's validation results
 * come back through setPinNameValidationResult, which turns the submit button on or off and shows
 * the duplicate-name error. newInstance puts the hub id, PIN id, PIN code and flow type into the
 * arguments. createPresenter reads them back and sets flowType, so it must run before setPinName
 * or finish. finish posts the typed name as a fragment result under a key built from the flow
 * type.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsSetPinNameFragmentBinding
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.BasePinDialogFragment
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.PinValidationResult
import com.lansalor.app.settings.securitypin.utils.showHubOfflineMessage
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil

class SettingsSetPinNameFragment :
    BasePinDialogFragment<SettingsSetPinNameView, SettingsSetPinNamePresenter>(R.layout.settings_set_pin_name_fragment), SettingsSetPinNameView {

    private lateinit var flowType: SecurityPinFlowType
    /**
     * Set in onCreateView and cleared in onDestroyView. Every view access goes through binding?.,
     * so presenter callbacks that arrive after the view is destroyed do nothing.
     */
    private var binding: SettingsSetPinNameFragmentBinding? = null
    /**
     * Stays null until the presenter calls setActionListener; clicks and text edits made before
     * then are dropped.
     */
    private var actionListener: SettingsSetPinNameView.ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The return inside the inline also lambda returns from onCreateView itself, after the
        // binding has been stored.
        SettingsSetPinNameFragmentBinding.inflate(inflater).also {
            this.binding = it
            return it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            toolbar.setActionClickListener {
                // Fetches the security-hub help article URL; when there is none, the help action
                // does nothing.
                val url = DeviceSupport.getInstance().getDeviceDescription(ProductType.securityHub)
                    .getKbArticleUrl("securityPin")
                url?.also { PopupWebSupportDialog.newInstance(null, it).show(childFragmentManager, "PopupWebSupportDialog") }
            }
            toolbar.setBackClickListener { dismiss() }
            toolbar.toolbarTitle = getString(com.lansalor.commonresources.R.string.af38c7696166d375934495136a3cc332a)

            // Submit starts disabled and is only enabled by a validation result that is neither an
            // empty name nor a duplicate.
            submit.isEnabled = false
            submit.setOnClickListener { actionListener?.onSubmit(pinName.text.toString()) }
            pinName.addTextChangedListener(object : TextWatcher {
                // Fires on every edit, including the setText in setPinName, so the presenter also
                // validates the prefilled name. A null Editable is sent as an empty string.
                override fun afterTextChanged(s: Editable?) {actionListener?.onPinNameChanged(s?.toString().orEmpty())}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    override fun setTitle(title: String) { binding?.title?.setText(title) }

    override fun displayError(error: String) = VuezoneModel.reportUIError(null, error)

    override fun showPinUpdateSuccessMessage(flowType: SecurityPinFlowType) {
        // Both create flows and SECONDARY_PIN_VERIFY share one message, and the two edit flows
        // share another. Any other flow throws IllegalStateException.
        val message = when (flowType) {
            SecurityPinFlowType.PIN_NAME_CREATE,
            SecurityPinFlowType.SECONDARY_PIN_CREATE,
            SecurityPinFlowType.SECONDARY_PIN_VERIFY,
            -> getString(com.lansalor.commonresources.R.string.ad15010b2af2aec2c80eb9f9701a39495)

            SecurityPinFlowType.PIN_NAME_EDIT,
            SecurityPinFlowType.SECONDARY_PIN_NAME_EDIT,
            -> getString(com.lansalor.commonresources.R.string.a2e60e7b33d9fa40c2ee49c45b65984cd)

            else -> throw IllegalStateException("Unexpected flow for $flowType")
        }
        // The snackbar is attached to the activity's settings layout rather than to this dialog,
        // and its colours are resolved from theme attributes.
        this.requireActivity().window.decorView.findViewById<View>(R.id.settings_activity_layout).showSnackbar(
            message,
            AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarBackground),
            AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarTextColor),
        )
    }

    override fun showSecurityHubOfflineMessage(callback: () -> Unit) {
        // If the fragment is no longer attached to an activity, nothing is shown and the callback
        // is never called.
        activity?.showHubOfflineMessage(callback)
    }

    override fun createRouter() = SettingsSecurityPinRouter(navigator)

    override fun setActionListener(actionListener: SettingsSetPinNameView.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setPinName(name: String) {
        binding?.apply {
            pinName.setText(name)
            // Only PIN_NAME_EDIT swaps the hints; SECONDARY_PIN_NAME_EDIT keeps the layout's
            // default hints. Reading flowType here needs createPresenter to have run first,
            // because the lateinit property would throw otherwise.
            if (flowType == SecurityPinFlowType.PIN_NAME_EDIT) {
                pinName.hint = getString(com.lansalor.commonresources.R.string.a813ce02127616306d6c904b0208f2e62)
                pinNameInputLayout.hint = getString(com.lansalor.commonresources.R.string.a813ce02127616306d6c904b0208f2e62)
            }
        }
    }

    override fun setPinNameValidationResult(validationResult: PinValidationResult) {
        binding?.apply {
            if (validationResult == PinValidationResult.PinNameAlreadyExist) {
                // A single-space error puts the input layout into its error state without text of
                // its own, since the message is shown in pinNameError instead.
                pinNameInputLayout.error = " "
                submit.isEnabled = false
                pinNameError.visibility = View.VISIBLE
                pinNameError.text = getString(com.lansalor.commonresources.R.string.ae968817b1519a4565e1ef5ad683858f3)
            } else if (validationResult == PinValidationResult.PinNameEmpty) {
                pinNameInputLayout.error = null
                submit.isEnabled = false
                pinNameError.visibility = View.GONE
            } else {
                pinNameInputLayout.error = null
                submit.isEnabled = true
                pinNameError.visibility = View.GONE
            }
        }
    }

    override fun finish() {
        // Posts the result before super.finish, so the parent's listener for this flow's key
        // receives the name.
        parentFragmentManager.setFragmentResult(
            getRequestKey(flowType),
            bundleOf(REQUEST_RESULT_BUNDLE_KEY to binding?.pinName?.text.toString()),
        )
        super.finish()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun createPresenter(): SettingsSetPinNamePresenter {
        // The PIN id and PIN code may be absent, but a missing hub id throws at once.
        val pinId = this@SettingsSetPinNameFragment.arguments?.getString(SECURITY_PIN_ID_BUNDLE_KEY)
        val hubId = this@SettingsSetPinNameFragment.arguments?.getString(SECURITY_HUB_ID_BUNDLE_KEY)
            ?: throw IllegalStateException("No hub id provided")
        val pinCode = this@SettingsSetPinNameFragment.arguments?.getString(SECURITY_PIN_BUNDLE_KEY)

        // If the flow argument is missing, this cast to a non-null type throws.
        flowType = this@SettingsSetPinNameFragment.arguments?.getSerializable(SECURITY_SECURITY_PIN_FLOW_BUNDLE_KEY) as SecurityPinFlowType

        // Only PIN_NAME_CREATE, PIN_NAME_EDIT and SECONDARY_PIN_NAME_EDIT can build a presenter;
        // any other flow throws here. The chosen string is passed as the default PIN name.
        val header = when (flowType) {
            SecurityPinFlowType.PIN_NAME_CREATE -> getString(com.lansalor.commonresources.R.string.a9046f8bdda37af09377ae23bce6de000)
            SecurityPinFlowType.PIN_NAME_EDIT,
            SecurityPinFlowType.SECONDARY_PIN_NAME_EDIT,
            -> getString(com.lansalor.commonresources.R.string.a72d72260d27bf189412fd1441232b536)

            else -> throw IllegalStateException("Unexpected flow for $flowType")
        }

        return SettingsSetPinNamePresenter(
            title = getString(com.lansalor.commonresources.R.string.ae50e846fd04f5f4813374d1451598e40),
            defaultPinName = header,
            securityHubId = hubId,
            flowType = flowType,
            pinId = pinId,
            pin = pinCode,
            repository = AppSingleton.getInstance().moduleProvider.securityPinsModule.securityPinsRepository,
            deviceUtils = DeviceUtils.getInstance(),
        )
    }

    companion object {
        private const val REQUEST_KEY = "SettingsSetPinNameFragment-REQUEST_KEY"
        /**
         * Adds the enum name to the prefix. For example, PIN_NAME_EDIT gives
         * "SettingsSetPinNameFragment-REQUEST_KEYPIN_NAME_EDIT", so results from different flows
         * never share a key.
         */
        fun getRequestKey(flowType: SecurityPinFlowType) = REQUEST_KEY + flowType

        const val REQUEST_RESULT_BUNDLE_KEY = "REQUEST_RESULT_BUNDLE_KEY"
        private const val SECURITY_PIN_ID_BUNDLE_KEY = "SECURITY_PIN_ID_BUNDLE_KEY"
        private const val SECURITY_HUB_ID_BUNDLE_KEY = "SECURITY_HUB_ID_BUNDLE_KEY"
        private const val SECURITY_PIN_BUNDLE_KEY = "SECURITY_PIN_BUNDLE_KEY"
        private const val SECURITY_SECURITY_PIN_FLOW_BUNDLE_KEY =
            "SECURITY_SECURITY_PIN_FLOW_BUNDLE_KEY"

        fun newInstance(
            hubId: String,
            pinId: String?,
            flowType: SecurityPinFlowType,
            securityPin: String? = null,
        ) = SettingsSetPinNameFragment().apply {
            // A null pinId or securityPin is stored as a null entry, and createPresenter reads it
            // back as null.
            arguments = bundleOf(
                SECURITY_PIN_ID_BUNDLE_KEY to pinId,
                SECURITY_SECURITY_PIN_FLOW_BUNDLE_KEY to flowType,
                SECURITY_PIN_BUNDLE_KEY to securityPin,
                SECURITY_HUB_ID_BUNDLE_KEY to hubId,
            )
        }
    }
}
