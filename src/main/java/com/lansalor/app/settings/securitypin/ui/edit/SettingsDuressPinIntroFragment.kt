/*
 * Shows the introductory dialog for setting up a duress PIN and hands off to the PIN-entry flow.
 * The hub id travels in the fragment arguments from newInstance to createPresenter, and from there
 * into the presenter. The presenter's bind installs the click listener, supplies the router and
 * triggers displayGuide. The Start button goes presenter → router → set-PIN screen. When that flow
 * completes, the presenter calls finish, which posts a fragment result keyed by flow type and then
 * dismisses. View access goes through a nullable binding that only lives between onCreateView and
 * onDestroyView.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDuressPinSetupIntroFragmentBinding
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.BasePinDialogFragment
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.ui.richtext.RichTextConverter
import com.lansalor.ui.richtext.RichTextStyle

class SettingsDuressPinIntroFragment :
    BasePinDialogFragment<SettingsDuressPinIntroView, SettingsDuressPinIntroPresenter>(
        R.layout.settings_duress_pin_setup_intro_fragment
    ), SettingsDuressPinIntroView {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through a safe call, so
     * a call outside that window is silently ignored.
     */
    private var binding: SettingsDuressPinSetupIntroFragmentBinding? = null

    /**
     * Installed by the presenter in bind and cleared in unbind, so a Start tap outside that span
     * is dropped.
     */
    private var actionListener: SettingsDuressPinIntroView.ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsDuressPinSetupIntroFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            toolbar.viewBinding.help.visibility = View.GONE
            toolbar.setBackClickListener {
                // Back only dismisses; unlike finish, no fragment result is posted, so a parent
                // listening on the request key gets nothing on this path.
                dismiss()
            }
            toolbar.toolbarTitle = getString(com.lansalor.commonresources.R.string.af38c7696166d375934495136a3cc332a)
            startSetup.setOnClickListener {
                // Forwarded to the presenter, which routes to the set-PIN screen for the
                // duress-create flow.
                actionListener?.onStartSetup()
            }
        }
    }

    override fun createRouter(): SettingsSecurityPinRouter {
        return SettingsSecurityPinRouter(navigator)
    }

    override fun setActionListener(actionListener: SettingsDuressPinIntroView.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Called by the presenter once per bind. Each of the three texts pairs a string resource with
     * a RichTextStyle. The note gets a color style between the {startStyle} and {endStyle}
     * markers. The two steps each get an image style at {image} with the same icon dimension.
     */
    override fun displayGuide() {
        binding?.run {
            note.text =
                RichTextConverter(
                    requireContext(),
                    getString(com.lansalor.commonresources.R.string.ac21c40eb3a91ce5c623152f82d55a396)
                )
                    .addStyle(
                        RichTextStyle.Text(
                            "{startStyle}",
                            "{endStyle}",
                            R.color.arlo_red
                        )
                    )
                    .convert()
            stepOne.text = RichTextConverter(
                requireContext(),
                getString(com.lansalor.commonresources.R.string.ab29323c619bf443016417b5ac1cc0f00)
            )
                .addStyle(
                    RichTextStyle.Image(
                        "{image}",
                        R.drawable.img_onboarding_securityhub_disarmbutton,
                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                    )
                )
                .convert()
            stepThree.text = RichTextConverter(
                requireContext(),
                getString(com.lansalor.commonresources.R.string.aec6d490d3acd4744e324cb0b18bce0e5)
            )
                .addStyle(
                    RichTextStyle.Image(
                        "{image}",
                        com.lansalor.commonresources.R.drawable.maple_hub_check_icon,
                        R.dimen.onboarding_security_hub_test_the_system_action_icon_size
                    )
                )
                .convert()
        }
    }

    /**
     * Runs from the presenter's completion callback after PIN setup. The result is posted before
     * dismiss, under the key for DURESS_PIN_CREATE, so a parent must register with
     * getRequestKey(SecurityPinFlowType.DURESS_PIN_CREATE) to receive it.
     */
    override fun finish() {
        setFragmentResult(
            getRequestKey(SecurityPinFlowType.DURESS_PIN_CREATE),
            bundleOf(REQUEST_RESULT_BUNDLE_KEY to "")
        )
        dismiss()
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not keep destroyed views reachable.
        binding = null
        super.onDestroyView()
    }

    override fun createPresenter(): SettingsDuressPinIntroPresenter {
        // Throws if the fragment was created without the arguments that newInstance sets.
        val hubId = arguments?.getString(SECURITY_HUB_ID_BUNDLE_KEY)
            ?: throw IllegalStateException("No hub id provided")

        return SettingsDuressPinIntroPresenter(
            hubId
        )
    }

    companion object {

        const val REQUEST_RESULT_BUNDLE_KEY = "REQUEST_RESULT_BUNDLE_KEY"

        fun newInstance(
            hubId: String
        ): SettingsDuressPinIntroFragment {
            val fragment = SettingsDuressPinIntroFragment()
            fragment.arguments = bundleOf(
                SECURITY_HUB_ID_BUNDLE_KEY to hubId
            )
            return fragment
        }

        /**
         * Concatenates the prefix and the flow type's string form with no separator, giving one
         * distinct key per flow type.
         */
        fun getRequestKey(flowType: SecurityPinFlowType) = REQUEST_KEY + flowType

        private const val REQUEST_KEY = "SettingsDuressPinIntro-REQUEST_KEY"

        private const val SECURITY_HUB_ID_BUNDLE_KEY = "SECURITY_HUB_ID_BUNDLE_KEY"
    }
}
