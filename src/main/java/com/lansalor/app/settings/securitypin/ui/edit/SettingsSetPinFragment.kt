/*
 * Shows a dialog where the user types, generates or verifies a security hub PIN, and returns the
 * entered PIN to whoever opened it. The creation arguments carry the hub id, optional PIN id,
 * optional expected PIN and flow type; createPresenter reads them, picks the title and description
 * for the flow, and builds the presenter. UI events (text edits, submit, random-PIN taps) go to
 * the action listener the presenter installs, and the presenter drives the view back through
 * setPinValid, setPinError, showGuidelines and the other view methods. finish posts the current
 * PIN as a fragment result under a flow-specific key and then dismisses, so it relies on
 * createPresenter having already set flowType.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsSetPinFragmentBinding
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.BasePinDialogFragment
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.PinValidationResult
import com.lansalor.app.settings.securitypin.utils.showHubOfflineMessage
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.keyboard.KeyboardUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.logger.ArloLog
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R as RString

/*
Fragment for creating/Editing the security pin/Duress pin
 */
class SettingsSetPinFragment :
    BasePinDialogFragment<SettingsSetPinView, SettingsSetPinPresenter>(R.layout.settings_set_pin_fragment),
    SettingsSetPinView {

    /**
     * Argument keys are private so only newInstance writes them and only createPresenter reads
     * them; the result key and request-key prefix are used by callers listening for the result.
     */
    companion object {
        private const val SECURITY_PIN_ID_BUNDLE_KEY = "SECURITY_PIN_ID_BUNDLE_KEY"
        private const val SECURITY_SECURITY_PIN_FLOW_BUNDLE_KEY = "SECURITY_SECURITY_PIN_FLOW_BUNDLE_KEY"
        private const val SECURITY_EXPECTED_PIN_BUNDLE_KEY = "SECURITY_EXPECTED_PIN_BUNDLE_KEY"
        private const val SECURITY_HUB_ID_BUNDLE_KEY = "SECURITY_HUB_ID_BUNDLE_KEY"
        const val REQUEST_RESULT_BUNDLE_KEY = "REQUEST_RESULT_BUNDLE_KEY"
        private const val REQUEST_KEY = "SettingsSetPinFragment-REQUEST_KEY"

        /**
         * Only hubId is mandatory: createPresenter throws if it is missing, while a null pinId or
         * expectedPin is passed to the presenter as null.
         */
        fun newInstance(
            hubId: String,
            pinId: String?,
            expectedPin: String?,
            flowType: SecurityPinFlowType
        ): SettingsSetPinFragment =
            SettingsSetPinFragment().apply {
                arguments = bundleOf(
                    SECURITY_PIN_ID_BUNDLE_KEY to pinId,
                    SECURITY_SECURITY_PIN_FLOW_BUNDLE_KEY to flowType,
                    SECURITY_EXPECTED_PIN_BUNDLE_KEY to expectedPin,
                    SECURITY_HUB_ID_BUNDLE_KEY to hubId
                )
            }

        /**
         * Appends the flow type's string form to the fixed prefix, so each flow type has its own
         * result channel; a listener must build its key with the same flow type that the fragment
         * was created with.
         */
        fun getRequestKey(flowType: SecurityPinFlowType) = "${REQUEST_KEY}${flowType}"
    }

    /**
     * Stays null until the presenter calls setActionListener; until then, taps and text changes
     * are silently dropped.
     */
    private var actionListener: SettingsSetPinView.ActionListener? = null
    /**
     * Nulled in onDestroyView, and every view method reaches it through safe calls, so presenter
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: SettingsSetPinFragmentBinding? = null

    /**
     * Assigned only in createPresenter; finish reads it, and would throw if called before that
     * assignment.
     */
    private lateinit var flowType: SecurityPinFlowType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SettingsSetPinFragmentBinding.inflate(inflater).run {
            this@SettingsSetPinFragment.binding = this
            root
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // The help action opens the security hub's knowledge-base article for the security
            // PIN, and does nothing when no URL is configured.
            toolbar.setActionClickListener {
                val ks = DeviceSupport.getInstance()
                    .getDeviceDescription(ProductType.securityHub)
                    .getKbArticleUrl("securityPin")

                if (ks != null) {
                    val webSupportDialog: PopupWebSupportDialog = PopupWebSupportDialog.newInstance(null, ks)
                    webSupportDialog.show(this@SettingsSetPinFragment.childFragmentManager, "PopupWebSupportDialog")
                }
            }
            //Set click listener
            toolbar.setBackClickListener {
                this@SettingsSetPinFragment.dismiss()
            }
            //Set toolbar title
            toolbar.toolbarTitle = getString(RString.string.af38c7696166d375934495136a3cc332a)
            // Submit starts disabled and is enabled only when the presenter reports a valid PIN
            // through setPinValid.
            submit.isEnabled = false
            submit.setOnClickListener {
                actionListener?.onSubmit(pinView.text.toString())
            }
            // Focus is requested before showing the keyboard so the typed digits land in the PIN
            // field.
            pinView.requestFocus()
            KeyboardUtils.showSoftKeyboard(requireContext())
            pinView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // Every edit sends the whole current text, with a null Editable sent as an
                    // empty string, so the presenter revalidates on each keystroke; text set by
                    // setGeneratedRandomPin also passes through here.
                    actionListener?.onPinChanged(editable?.toString() ?: "")
                }
            })
            generateRandomPin.setOnClickListener {
                actionListener?.onGenerateRandomPinAction()
            }
        }
    }

    override fun setTitle(title: String) {
        binding?.title?.text = title
    }

    override fun setDescription(description: String) {
        binding?.description?.text = description
    }

    override fun displayError(error: String) {
        // Errors go to the app-wide UI error reporter with no context argument, not to a view
        // inside this dialog.
        VuezoneModel.reportUIError(null, error)
    }

    override fun showPinUpdateSuccessMessage(flowType: SecurityPinFlowType) {
        // Only the edit/verify flows and the two duress create/verify flows have a success
        // message; any other flow, such as the secondary PIN flows, throws IllegalStateException
        // here.
        val successMessage = when (flowType) {
            SecurityPinFlowType.PIN_EDIT, SecurityPinFlowType.PIN_VERIFY,
            SecurityPinFlowType.DURESS_PIN_EDIT, SecurityPinFlowType.DURESS_PIN_VERIFY_EDIT -> {
                getString(RString.string.affea0bbf46fd7c49397c2ef980638229)
            }
            SecurityPinFlowType.DURESS_PIN_CREATE, SecurityPinFlowType.DURESS_PIN_VERIFY -> {
                getString(RString.string.afef2b060f01b408dc90083a772bc6494)
            }
            else -> {
                error("Unexpected flow for $flowType")
            }
        }
        // The snackbar is attached to the hosting activity's settings layout view, not to this
        // dialog's own view.
        val container = requireActivity().window.decorView.findViewById<View>(R.id.settings_activity_layout)
        container.showSnackbar(
            successMessage,
            AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarBackground),
            AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarTextColor)
        )
    }

    override fun showSecurityHubOfflineMessage(callback: () -> Unit) {
        // When the fragment is detached from its activity, nothing is shown and the callback is
        // never invoked.
        activity?.showHubOfflineMessage(callback)
    }

    /**
     * The router navigates with the navigator provided by the base dialog class.
     */
    override fun createRouter(): SettingsSecurityPinRouter = SettingsSecurityPinRouter(navigator)

    override fun setActionListener(actionListener: SettingsSetPinView.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun showGuidelines() {
        binding?.apply {
            // Each guideline line is the bullet string, a space, then the guideline text.
            guideline1.text = getString(RString.string.sp_bullet) + " " +
                getString(RString.string.abb51350d94d6a0d306808aab6c142251)
            guideline2.text = getString(RString.string.sp_bullet) + " " +
                getString(RString.string.abb2d8910f82f5921294cfeb9f346f832)
            guideline3.text = getString(RString.string.sp_bullet) + " " +
                getString(RString.string.ad82fc06bf245d089be99ecea64ec3c5d)
        }
    }

    override fun showPinVerificationView() {
        binding?.apply {
            // INVISIBLE keeps the guideline area's space in the layout, unlike the GONE items
            // below.
            layoutGuideLines.visibility = View.INVISIBLE
            generateRandomPin.visibility = View.GONE
            description.visibility = View.GONE
        }
    }

    /**
     * Keeps the submit button, the error label and the field's error state in step; for example,
     * false disables submit and shows both error indicators.
     */
    override fun setPinValid(isValid: Boolean) {
        ArloLog.d(TAG,"setPinValid: $isValid")
        binding?.apply {
            submit.isEnabled = isValid
            pinviewError.visibility = if (isValid) View.GONE else View.VISIBLE
            pinView.setError(!isValid)
        }
    }

    /**
     * Unlike setPinValid, this leaves the submit button untouched; result types other than the two
     * handled ones show the error state with the label text cleared.
     */
    override fun setPinError(validationError: PinValidationResult) {
        binding?.apply {
            pinView.setError(true)
            pinviewError.visibility = View.VISIBLE
            pinviewError.text = when (validationError) {
                is PinValidationResult.PinDoesNotMatch -> {
                    getString(RString.string.a07fe2fa297d2429000dfe12048c89eab)
                }
                is PinValidationResult.PinAlreadyExist -> {
                    getString(RString.string.a3e8cdcf3469a1a7cfce4d2fe98022fb6)
                }
                else -> null
            }
        }
    }

    override fun setGeneratedRandomPin(pin: String) {
        // Setting the text fires the TextWatcher, so the generated PIN is validated like typed
        // input.
        binding?.pinView?.setText(pin)
    }

    /**
     * Unlike showPinVerificationView, the description stays visible here.
     */
    override fun showDuressPinView() {
        binding?.apply {
            layoutGuideLines.visibility = View.INVISIBLE
            generateRandomPin.visibility = View.GONE
        }
    }

    override fun finish() {
        val requestKey = getRequestKey(flowType)
        // The result bundle holds the PIN text currently shown in the field.
        setFragmentResult(requestKey, bundleOf(REQUEST_RESULT_BUNDLE_KEY to binding?.pinView?.text.toString()))
        // The result is posted before dismissing so that a listener registered for this request
        // key receives it.
        dismiss()
    }

    override fun onDestroyView() {
        // The binding is cleared before the base teardown so no later callback touches views that
        // are being destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun createPresenter(): SettingsSetPinPresenter {
        val securityPinId = arguments?.getString(SECURITY_PIN_ID_BUNDLE_KEY)
        val hubId = arguments?.getString(SECURITY_HUB_ID_BUNDLE_KEY) ?: error("No hub id provided.")
        // A missing or non-matching flow argument fails this non-null cast and throws at presenter
        // creation.
        flowType =
            arguments?.getSerializable(SECURITY_SECURITY_PIN_FLOW_BUNDLE_KEY) as SecurityPinFlowType
        val expectedPin = arguments?.getString(SECURITY_EXPECTED_PIN_BUNDLE_KEY)
        // Each flow gets its own title; PIN_VERIFY shares one with SECONDARY_PIN_VERIFY, and the
        // two duress verify flows share another, while unlisted flows throw.
        val toolbarTitle = when (flowType) {
            SecurityPinFlowType.PIN_EDIT -> {
                getString(RString.string.ae0b87f787f1fd9f1149b50aeadaf330d)
            }
            SecurityPinFlowType.PIN_VERIFY, SecurityPinFlowType.SECONDARY_PIN_VERIFY -> {
                getString(RString.string.ab93ec2351dd37adba6716e9819f01dc9)
            }
            SecurityPinFlowType.DURESS_PIN_EDIT -> {
                getString(RString.string.a6d8c413eac4416d1407be643e54ee968)
            }
            SecurityPinFlowType.DURESS_PIN_VERIFY_EDIT, SecurityPinFlowType.DURESS_PIN_VERIFY -> {
                getString(RString.string.a6b664ceebdf728ba595edc9937224740)
            }
            SecurityPinFlowType.DURESS_PIN_CREATE -> {
                getString(RString.string.ab1d840b847f2e9eaf2eafbe272a6f9a1)
            }
            SecurityPinFlowType.SECONDARY_PIN_CREATE -> {
                getString(RString.string.a2f961a37bfdd3527d555e3cde961e553)
            }
            else -> {
                error("Unexpected flow for $flowType")
            }
        }
        // Verify-only flows get no description text, the standard and secondary PIN flows share
        // one description, and the duress edit/create flows share another.
        val description = when (flowType) {
            SecurityPinFlowType.PIN_VERIFY, SecurityPinFlowType.DURESS_PIN_VERIFY_EDIT,
            SecurityPinFlowType.DURESS_PIN_VERIFY -> {
                ""
            }
            SecurityPinFlowType.PIN_EDIT, SecurityPinFlowType.SECONDARY_PIN_VERIFY,
            SecurityPinFlowType.SECONDARY_PIN_CREATE -> {
                getString(RString.string.a329c96301e35b0253fa23041d5500044)
            }
            SecurityPinFlowType.DURESS_PIN_EDIT, SecurityPinFlowType.DURESS_PIN_CREATE -> {
                getString(RString.string.ab4ed4d2209b14ab762ee200b25369a80)
            }
            else -> {
                error("Unexpected flow for $flowType")
            }
        }

        // The repository and device utilities come from app-wide singletons; the flow and PIN
        // values come from the arguments read above.
        return SettingsSetPinPresenter(
            securityHubId = hubId,
            title = toolbarTitle,
            description = description,
            flowType = flowType,
            expectedPin = expectedPin,
            pinId = securityPinId,
            repository = AppSingleton.getInstance().moduleProvider.securityPinsModule.securityPinsRepository,
            deviceUtils = DeviceUtils.getInstance()
        )
    }
}
