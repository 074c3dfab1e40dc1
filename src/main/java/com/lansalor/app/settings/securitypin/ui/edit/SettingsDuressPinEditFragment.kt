/*
 * Shows the duress PIN edit screen and acts as the view for SettingsDuressPinEditPresenter, which
 * createPresenter builds from the location, hub and PIN ids in the fragment arguments. Edit and
 * delete taps go to the ActionListener given through setActionListener, and a delete must first be
 * confirmed in an alert. The presenter calls back into the view methods to fill in the PIN digits,
 * subtitle and info text, to show the delete snackbar or the hub-offline message, and to ask for
 * user authentication. The binding lives from onCreateView to onDestroyView, and the methods that
 * use it do nothing while it is null.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsEditDuressPinFragmentBinding
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.showHubOfflineMessage
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.ui.richtext.RichTextConverter
import com.lansalor.ui.richtext.RichTextStyle
import com.lansalor.ui.richtext.RichTypeFace
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R as CommonR

class SettingsDuressPinEditFragment :
    BaseSettingsViewFragment(R.layout.settings_edit_duress_pin_fragment), SettingsDuressPinEditView {

    /**
     * Receives the edit and delete actions, and taps are ignored while it is null.
     */
    private var actionListener: SettingsDuressPinEditView.ActionListener? = null
    private var binding: SettingsEditDuressPinFragmentBinding? = null
    /**
     * Created on the first authentication request and reused for later ones.
     */
    private val authenticationHelper: AuthenticationHelper by lazy { AuthenticationHelper() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Kept in a field so that onDestroyView can release it, and every later use goes through a
        // null check.
        binding = SettingsEditDuressPinFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.arloToolbar.run {
                setBackClickListener { onBack() }
                setTitle(getString(CommonR.string.ab1007cb31315b9768a61d454b3bda556))
            }
            binding.editPinDigit.setOnClickListener {
                actionListener?.onPinEditAction()
            }
            // Deleting takes two steps: only the alert's Remove button forwards onPinDeleteAction,
            // so a tap on deletePin alone never deletes.
            binding.deletePin.setOnClickListener {
                val alertModel = AlertModel().apply {
                    setTitle(getString(CommonR.string.a204290dc1d9a81018aded2701b9b8534))
                    setMessage(getString(CommonR.string.a5b28c865656cdae28a2c2a4682b3c8ef))
                    setPositiveButton(
                        AlertButton(
                            getString(R.string.remove),
                            { _, _ ->
                                actionListener?.onPinDeleteAction()
                            },
                        )
                    )
                    // A null handler means that Cancel only closes the alert.
                    setNegativeButton(AlertButton(getString(CommonR.string.activity_cancel), null))
                }
                val alert = AlertCreator(alertModel)
                alert.createAndShowAlert(requireActivity())
            }
            binding.action.setOnClickListener {
                // The help link is looked up under the duress PIN key in the security hub's device
                // description.
                val kbUrl = DeviceSupport.getInstance()
                    .getDeviceDescription(ProductType.securityHub)
                    .getKbArticleUrl(DURESS_PIN_KB_ARTICLE_KEY)
                // When no article URL is found, the tap does nothing.
                if (kbUrl != null) {
                    val popup = PopupWebSupportDialog.newInstance(null, kbUrl)
                    popup.show(childFragmentManager, "PopupWebSupportDialog")
                }
            }
        }
    }

    override fun setLocationName(name: String) {
        binding?.arloToolbar?.setSubtitle(name)
    }

    override fun displayDeletePinSuccessMessage() {
        // The snackbar is attached to the host activity's settings layout rather than to this
        // fragment's view, and it uses the theme's error colours.
        val rootView = requireActivity().window.decorView.findViewById<View>(R.id.settings_activity_layout)
        rootView.showSnackbar(
            getString(CommonR.string.a017d87f35ac036428fac759d6610e8e8),
            AttrUtil.getResourceFromAttr(requireContext(), androidx.appcompat.R.attr.colorError),
            AttrUtil.getResourceFromAttr(requireContext(), com.lansalor.app.R.attr.colorOnError),
        )
    }

    override fun showSecurityHubOfflineMessage(callback: () -> Unit) {
        // Does nothing when the fragment has no activity, and the callback is then never run.
        activity?.showHubOfflineMessage(callback)
    }

    override fun createRouter() = SettingsSecurityPinRouter(navigator)

    /**
     * Passes the app-wide Android key store and the prompt texts to AuthenticationHelper, and the
     * outcome is reported only through listener.
     */
    override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        val keyStore = AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore
        authenticationHelper.authenticate(
            activity,
            keyStore,
            getString(CommonR.string.aea4ebd0a9ec548aaf41323aca93da350),
            getString(CommonR.string.activity_cancel),
            getString(CommonR.string.a7d88291719384c4db7c89e9f4b4ce596),
            getString(CommonR.string.activity_submit),
            listener,
        )
    }

    override fun displayInfoMessage() {
        // Builds the step and note texts with RichTextConverter. It passes an icon for the {image}
        // marker in steps one and three, a grey colour for the {startStyle2}…{endStyle2} span and
        // italics for the {startStyle}…{endStyle} span of the note.
        binding?.let { binding ->
            binding.stepOne.text = RichTextConverter(
                requireContext(),
                getString(CommonR.string.ae1666a3ecfb9bf6c57ea27638beab0e0),
            ).addStyle(RichTextStyle.Image(
                "{image}",
                R.drawable.img_onboarding_securityhub_disarmbutton,
                R.dimen.onboarding_security_hub_test_the_system_action_icon_size,
            )).convert()
            binding.stepThree.text = RichTextConverter(
                requireContext(),
                getString(CommonR.string.aec6d490d3acd4744e324cb0b18bce0e5),
            ).addStyle(RichTextStyle.Image(
                "{image}",
                CommonR.drawable.maple_hub_check_icon,
                R.dimen.onboarding_security_hub_test_the_system_action_icon_size,
            )).convert()
            binding.note.text = RichTextConverter(
                requireContext(),
                getString(CommonR.string.a6bafeb92ae4dc24dfa7d8d823cc60365),
            ).addStyle(RichTextStyle.Text(
                "{startStyle2}",
                "{endStyle2}",
                R.color.setup_version_grey,
            )).addStyle(RichTextStyle.Text(
                "{startStyle}",
                "{endStyle}",
                null,
                RichTypeFace.ITALIC,
            )).convert()
        }
    }

    /**
     * Shows the PIN value as plain text in pinDigit.
     */
    override fun setSecurityPin(securityPin: SecurityPin) {
        binding?.let { binding ->
            binding.pinDigit.text = securityPin.pin
        }
    }

    override fun setActionListener(actionListener: SettingsDuressPinEditView.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // The location id may be null, but a missing hub or PIN id makes error throw
        // IllegalStateException, so the arguments should come from createArguments.
        val locationId = arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY)
        val hubId = arguments?.getString(SECURITY_HUB_ID_BUNDLE_KEY) ?: error("No hub id provided")
        val pinId = arguments?.getString(SECURITY_PIN_ID_BUNDLE_KEY) ?: error("No pin id provided")
        val userLocationsRepo = AppSingleton.getInstance().moduleProvider.userLocationsModule
            .userLocationsRepository
        val securityPinsRepo = AppSingleton.getInstance().moduleProvider.securityPinsModule
            .securityPinsRepository
        val deviceUtils = DeviceUtils.getInstance()
        return SettingsDuressPinEditPresenter(
            locationId,
            hubId,
            pinId,
            userLocationsRepo,
            securityPinsRepo,
            deviceUtils,
        )
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view hierarchy, and later presenter calls then fall
        // through the null checks.
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Key under which the help article URL is read from the security hub description.
         */
        private const val DURESS_PIN_KB_ARTICLE_KEY = "duressPin"
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        private const val SECURITY_HUB_ID_BUNDLE_KEY = "SECURITY_HUB_ID_BUNDLE_KEY"
        private const val SECURITY_PIN_ID_BUNDLE_KEY = "SECURITY_PIN_ID_BUNDLE_KEY"

        /**
         * Builds the bundle that createPresenter reads back under the same keys, and locationId
         * may be null there.
         */
        fun createArguments(locationId: String?, pinId: String, hubId: String) = bundleOf(
            USER_LOCATION_ID_BUNDLE_KEY to locationId,
            SECURITY_PIN_ID_BUNDLE_KEY to pinId,
            SECURITY_HUB_ID_BUNDLE_KEY to hubId,
        )
    }
}
