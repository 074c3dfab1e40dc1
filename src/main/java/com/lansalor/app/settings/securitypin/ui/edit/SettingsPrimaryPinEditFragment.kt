/*
 * Settings screen for an existing security PIN. It shows the PIN's name and digits, with the
 * location name as the toolbar subtitle. Taps on the name and digit edit controls are forwarded to
 * an action listener that the presenter installs. createPresenter builds the presenter from
 * argument ids set by createArguments, plus repositories taken from the app-wide module provider.
 * Data reaches the screen through setSecurityPin and setLocationName. onAuthenticationRequested
 * runs an AuthenticationHelper prompt backed by the app's Android keystore and reports the outcome
 * through the given listener.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsEditPrimayPinFragmentBinding
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.pin.SecurityPin

class SettingsPrimaryPinEditFragment:
    BaseSettingsViewFragment(R.layout.settings_edit_primay_pin_fragment), SettingsPrimaryPinEditView {


    /**
     * Live only between onCreateView and onDestroyView; all accesses are safe calls that do
     * nothing once the view is gone.
     */
    private var binding: SettingsEditPrimayPinFragmentBinding? = null
    private var actionListener: SettingsPrimaryPinEditView.ActionListener? = null

    /**
     * Created lazily, on the first authentication request.
     */
    private val authenticationHelper by lazy { AuthenticationHelper() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsEditPrimayPinFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            arloToolbar.setBackClickListener {
                onBack()
            }
            // Provisional title, replaced with the PIN's name when setSecurityPin runs.
            arloToolbar.setTitle("[PIN Name]")
            editPinName.setOnClickListener {
                actionListener?.onPinNameEditAction()
            }
            editPinDigit.setOnClickListener {
                actionListener?.onPinEditAction()
            }
        }
    }

    override fun createRouter(): SettingsSecurityPinRouter {
        return SettingsSecurityPinRouter(navigator)
    }

    /**
     * The PIN's name fills both the name field and the toolbar title, and the digits are written
     * directly into pinDigit.
     */
    override fun setSecurityPin(securityPin: SecurityPin) {
        binding?.run {
            pinName.setText(securityPin.name)
            pinDigit.setText(securityPin.pin)
            arloToolbar.setTitle(securityPin.name)
        }
    }

    override fun setLocationName(name: String) {
        binding?.arloToolbar?.setSubtitle(name)
    }

    override fun setActionListener(actionListener: SettingsPrimaryPinEditView.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // The location id may be absent and is passed on as null. Missing hub or pin ids throw
        // IllegalStateException instead.
        val locationId = arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY)
        val hubId = arguments?.getString(SECURITY_HUB_ID_BUNDLE_KEY)
            ?: throw IllegalStateException("No hub id provided")
        val pinId = arguments?.getString(SECURITY_PIN_ID_BUNDLE_KEY)
            ?: throw IllegalStateException("No pin id provided")
        // Both repositories come from the same AppSingleton module provider, so this screen shares
        // repository instances with whatever else uses that provider.
        val userLocationsRepository = AppSingleton.getInstance().moduleProvider
            .userLocationsModule.userLocationsRepository
        val securityPinsRepository = AppSingleton.getInstance().moduleProvider
            .securityPinsModule.securityPinsRepository
        val deviceUtils = DeviceUtils.getInstance()
        return SettingsPrimaryPinEditPresenter(
            locationId,
            hubId,
            pinId,
            userLocationsRepository,
            securityPinsRepository,
            deviceUtils
        )
    }

    override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        // The outcome arrives asynchronously through listener rather than as a return value. The
        // four strings are the prompt texts and the cancel and submit labels.
        authenticationHelper.authenticate(
            this.activity,
            AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore,
            getString(com.lansalor.commonresources.R.string.aea4ebd0a9ec548aaf41323aca93da350),
            getString(com.lansalor.commonresources.R.string.activity_cancel),
            getString(com.lansalor.commonresources.R.string.a7d88291719384c4db7c89e9f4b4ce596),
            getString(com.lansalor.commonresources.R.string.activity_submit),
            listener
        )
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {

        /**
         * The keys here must match the ones read in createPresenter. locationId may be null, while
         * pinId and hubId are required there.
         */
        fun createArguments(locationId: String?, pinId: String, hubId: String): Bundle {
            return bundleOf(
                USER_LOCATION_ID_BUNDLE_KEY to locationId,
                SECURITY_PIN_ID_BUNDLE_KEY to pinId,
                SECURITY_HUB_ID_BUNDLE_KEY to hubId
            )
        }

        /**
         * Holds the same string value as the hub-id key in the duress intro fragment.
         */
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        private const val SECURITY_PIN_ID_BUNDLE_KEY = "SECURITY_PIN_ID_BUNDLE_KEY"
        private const val SECURITY_HUB_ID_BUNDLE_KEY = "SECURITY_HUB_ID_BUNDLE_KEY"
    }
}
