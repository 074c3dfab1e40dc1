/*
 * Shows the primary, duress and secondary security PINs of one security hub, plus a single alert
 * banner, and acts as the passive view of a presenter. createPresenter reads the location and hub
 * ids that createArguments put in the arguments and builds SettingsSecurityPinDetailsPresenter
 * from them and the app's repositories. The presenter then drives the screen through the setter
 * and display methods, and user taps go back to it through actionListener. The view binding lives
 * only between onCreateView and onDestroyView, so every UI call goes through a null-safe binding
 * and does nothing once the view is gone. Creating a duress PIN first needs the user to pass
 * AuthenticationHelper.
 */
package com.lansalor.app.settings.securitypin.ui.detials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.R
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.databinding.MessageAlertBulletSecurityPinItemBinding
import com.lansalor.app.databinding.SettingsSecurityPinsDetailFragmentBinding
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.offers.domain.IsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.securitypin.ui.SecurityPinItemView
import com.lansalor.app.settings.securitypin.utils.AlertLevel
import com.lansalor.app.settings.securitypin.utils.BulletType
import com.lansalor.app.settings.securitypin.utils.MessageAlert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.SecurityPin

class SettingsSecurityPinDetailsFragment :
    BaseSettingsViewFragment(R.layout.settings_security_pins_detail_fragment),
    SettingsSecurityPinDetailsView {

    companion object {
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        private const val SECURITY_HUB_ID_BUNDLE_KEY = "SECURITY_HUB_ID_BUNDLE_KEY"
        /**
         * The location id may be null, but the hub id must be present, because createPresenter
         * throws when it is missing.
         */
        fun createArguments(locationId: String?, hubId: String) = bundleOf(
            USER_LOCATION_ID_BUNDLE_KEY to locationId,
            SECURITY_HUB_ID_BUNDLE_KEY to hubId
        )
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so calls from the presenter after the view
     * is destroyed are silently ignored.
     */
    private var binding: SettingsSecurityPinsDetailFragmentBinding? = null
    private var secondaryPinsAdapter: SecondaryPinsAdapter? = null

    /**
     * Both pins are cached only when a non-null pin arrives, so the click listeners can pass the
     * current pin back to the presenter.
     */
    private var primarySecurityPin: SecurityPin? = null
    private var duressSecurityPin: SecurityPin? = null
    private val authenticationHelper: AuthenticationHelper by lazy { AuthenticationHelper() }

    /**
     * Assigned by the presenter through setActionListener; while it is null, every tap and alert
     * action is dropped.
     */
    private var actionListener: SettingsSecurityPinDetailsView.ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SettingsSecurityPinsDetailFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar back arrow goes through onBack, so the PIN cache is cleared there as well.
        binding?.arloToolbar?.apply {
            setBackClickListener { onBack() }
            setTitle(getString(RString.af38c7696166d375934495136a3cc332a))
        }
        // The empty-state create button and the add button both start the same secondary PIN
        // creation flow.
        binding?.secondaryPinCreate?.setOnClickListener { actionListener?.onSecondaryPinCreateAction() }
        binding?.addPin?.setOnClickListener { actionListener?.onSecondaryPinCreateAction() }
        binding?.primaryPin?.securityPinItemClickListener = object : SecurityPinItemView.SecurityPinItemClickListener {
            override fun onPinItemClicked(pinType: PinType, pinMode: SecurityPinItemView.Mode) {
                // Taps on the primary row are ignored until setPrimaryPin has delivered a non-null
                // pin.
                val currentPrimaryPin = primarySecurityPin ?: return
                actionListener?.onSecurityPinClick(currentPrimaryPin)
            }
        }

        binding?.duressPin?.securityPinItemClickListener = object : SecurityPinItemView.SecurityPinItemClickListener {
            override fun onPinItemClicked(pinType: PinType, pinMode: SecurityPinItemView.Mode) {
                // setDuressPin(null) puts the row in CreateNew mode; the user must authenticate
                // before duress setup starts, and a failed attempt leaves the screen unchanged.
                if (pinMode == SecurityPinItemView.Mode.CreateNew) {
                    onAuthenticationRequested(
                        object : AuthenticationHelper.OnUserAuthenticationListener {
                            override fun onAuthenticationSuccess() {
                                actionListener?.onSetupDuressPin()
                            }

                            override fun onAuthenticationFail() {
                                // do nothing
                            }
                        }
                    )
                } else {
                    // In Display mode the tap passes the cached duress pin, and nothing happens if
                    // none was set.
                    duressSecurityPin?.let {
                        actionListener?.onSecurityPinClick(it)
                    }
                }
            }
        }

        // Each tapped secondary PIN is forwarded unchanged to the presenter, just as the primary
        // and duress rows are.
        secondaryPinsAdapter = SecondaryPinsAdapter(requireContext()) {
            actionListener?.onSecurityPinClick(it)
        }
        binding?.recyclerViewSecondaryPin?.apply {
            adapter = secondaryPinsAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // Fixed size lets the list skip re-measuring itself when the adapter's items change.
            setHasFixedSize(true)
        }
    }

    override fun createRouter(): SettingsSecurityPinRouter {
        return SettingsSecurityPinRouter(getNavigator())
    }

    override fun setActionListener(actionListener: SettingsSecurityPinDetailsView.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setLocationName(name: String) {
        binding?.arloToolbar?.setSubtitle(name)
    }

    /**
     * A warning with two dot-bulleted lines; it cannot be closed and has no action button.
     */
    override fun displaySubscriptionRequiredMessage() {
        displayMessage(
            MessageAlert(
                title = getString(RString.af21962d5bbf2c5607e18251875b59521),
                description = listOf(
                    getString(RString.ac9b7bb39c09542e3cfa77741003efd57),
                    getString(RString.ae5f843d195db226c805f83ec125300c4)
                ),
                alertLevel = AlertLevel.WARNING,
                allowClose = false,
                primaryActionCaption = null,
                bulletType = BulletType.DOT
            )
        )
    }

    /**
     * This is the only message that supplies an action caption, so it is the only one that shows
     * the action button that starts emergency response setup.
     */
    override fun displaySetupEmergencyResponseMessage() {
        displayMessage(
            MessageAlert(
                title = getString(RString.a4319acafdaebdcf052e480f045efcfd7),
                description = listOf(
                    getString(RString.a49e90844151ba4d50b7675af88a60d26)
                ),
                alertLevel = AlertLevel.ERROR,
                allowClose = false,
                primaryActionCaption = getString(R.string.setup)
            )
        )
    }

    override fun displaySecondaryAndDuressPinDisabledMessage() {
        displayMessage(
            MessageAlert(
                title = getString(RString.a130d6b63a0a5d1d90285160695800529),
                description = listOf(
                    getString(RString.a8fdbca1621cc4707beffdcfa07bba627)
                ),
                alertLevel = AlertLevel.ERROR,
                allowClose = false,
                primaryActionCaption = null
            )
        )
    }

    /**
     * The title is a format string filled with a second string resource.
     */
    override fun displaySecurityHubOfflineMessage() {
        displayMessage(
            MessageAlert(
                title = getString(RString.a7a1cc6215208938128af040ecef9fecb, getString(RString.aa433c85132a09ec5af0c8dfd0a518ee8)),
                description = listOf(
                    getString(RString.aa1ae0b5f6a7a7071232dc7986c52edfa)
                ),
                alertLevel = AlertLevel.URGENT,
                allowClose = false,
                primaryActionCaption = null
            )
        )
    }

    override fun hideAlertMessage() {
        binding?.layoutAlert?.root?.visibility = View.GONE
    }

    /**
     * All messages share one alert layout, so showing a new message replaces the previous one
     * rather than stacking.
     */
    private fun displayMessage(messageAlert: MessageAlert) {
        binding?.layoutAlert?.root?.also {
            it.visibility = View.VISIBLE

            binding?.layoutAlert?.apply {
                title.text = messageAlert.title
                // Old rows are removed first, otherwise the rows of an earlier message would stay
                // above the new ones.
                descriptionContainer.removeAllViews()
                // Positions are 1-based: two descriptions with NUMBER bullets get "1." and "2.".
                messageAlert.description.forEachIndexed { index, itemDescription ->
                    descriptionContainer.addView(
                        createAlertMessageDescriptionItem(
                            itemDescription,
                            messageAlert.bulletType,
                            index + 1
                        )
                    )
                }
                // The when covers every AlertLevel and maps each level to its own border color
                // resource.
                warningBorder.setBackgroundColor(
                    getResourceColor(
                        when (messageAlert.alertLevel) {
                            AlertLevel.INFO -> com.lansalor.commonresources.R.color.arlo_blue
                            AlertLevel.WARNING -> R.color.arlo_sunglow
                            AlertLevel.ERROR -> R.color.arlo_dolly
                            AlertLevel.URGENT -> R.color.arlo_cherry
                        }
                    )
                )
                dismiss.visibility = if (messageAlert.allowClose) View.VISIBLE else View.GONE
                // The button shows only for a non-null, non-empty caption; a null caption also
                // clears the text on the next line.
                action.visibility = if (messageAlert.primaryActionCaption.isNullOrEmpty().not()) View.VISIBLE else View.GONE
                action.text = messageAlert.primaryActionCaption
                // Closing only hides the banner, the same as hideAlertMessage; the presenter is
                // not told.
                dismiss.setOnClickListener {
                    root.visibility = View.GONE
                }
                // Every action tap reports emergency response setup, whatever message is showing.
                action.setOnClickListener {
                    actionListener?.onSetupEmergencyResponse()
                }
            }
        }
    }

    private fun createAlertMessageDescriptionItem(
        itemDescription: String,
        bulletType: BulletType,
        itemPosition: Int = 0
    ): View {
        return MessageAlertBulletSecurityPinItemBinding.inflate(layoutInflater).apply {
            description.text = itemDescription
            when (bulletType) {
                // Each row is freshly inflated, so the NONE case never has to undo a hidden
                // bullet.
                BulletType.DOT -> bullet.text = getString(RString.sp_bullet)
                BulletType.NUMBER -> bullet.text = "$itemPosition."
                BulletType.NONE -> bullet.visibility = View.GONE
            }
        }.root
    }

    /**
     * A non-null pin fills the row but does not re-enable it; only the set*Enabled calls change
     * the enabled state.
     */
    override fun setPrimaryPin(pin: SecurityPin?) {
        pin?.let {
            primarySecurityPin = it
            binding?.primaryPin?.run {
                setPinName(it.name)
                setPin(it.pin)
            }
        } ?: run {
            // With no primary PIN the name is cleared and all three sections are disabled
            // together.
            binding?.primaryPin?.setPinName("")
            setPrimaryPinEnabled(false)
            setSecondaryPinEnabled(false)
            setDuressPinEnabled(false)
        }
    }

    override fun setDuressPin(pin: SecurityPin?) {
        binding?.run {
            // A null pin keeps any earlier cached duress pin and does not change whether the row
            // is enabled.
            if (pin == null) {
                duressPin.mode = SecurityPinItemView.Mode.CreateNew
            } else {
                duressSecurityPin = pin
                // A duress pin that exists is always shown enabled, even if
                // setDuressPinEnabled(false) came earlier.
                duressPin.setEnabled(true)
                duressPin.mode = SecurityPinItemView.Mode.Display
                duressPin.setPinName(getString(RString.ab1007cb31315b9768a61d454b3bda556))
                duressPin.setPin(pin.pin)
            }
        }
    }

    override fun setDuressPinEnabled(enable: Boolean) {
        binding?.duressPin?.setEnabled(enable)
    }

    override fun setSecondaryPins(pin: List<SecurityPin>) {
        secondaryPinsAdapter?.setItems(pin)
        // The create button shows only for an empty list: zero pins shows it, and one or more hide
        // it.
        binding?.secondaryPinCreate?.isVisible = pin.isEmpty()
    }

    /**
     * Disabling hides the add button and disables the adapter's rows, but leaves the create button
     * visible, only disabled.
     */
    override fun setSecondaryPinEnabled(enable: Boolean) {
        binding?.run {
            secondaryPinCreate.isEnabled = enable
            secondaryPinsAdapter?.enable = enable
            addPin.isVisible = enable
        }
    }

    override fun hidePrimaryPin() {
        // Hides the whole section, not just the row, unlike setPrimaryPinEnabled.
        binding?.sectionPrimaryPin?.isVisible = false
    }

    override fun hideDuressPin() {
        binding?.sectionDuressPin?.isVisible = false
    }

    override fun setPrimaryPinEnabled(enable: Boolean) {
        binding?.primaryPin?.setEnabled(enable)
    }

    /**
     * A missing hub id makes error throw IllegalStateException here; a missing location id is
     * passed on as null.
     */
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        val arguments = arguments
        val userLocationId = arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY)
        val securityHubId = arguments?.getString(SECURITY_HUB_ID_BUNDLE_KEY)
            ?: error("No hub id provided")

        return SettingsSecurityPinDetailsPresenter(
            userId = VuezoneModel.getUserID(),
            locationId = userLocationId,
            securityHubId = securityHubId,
            userLocationsRepository = AppSingleton.getInstance().moduleProvider.userLocationsModule.userLocationsRepository,
            securityRepository = AppSingleton.getInstance().moduleProvider.securityPinsModule.securityPinsRepository,
            deviceUtils = DeviceUtils.getInstance(),
            emergencyLocationsRepository = provideEmergencyLocationsRepository(),
            isEmergencyResponseOfferAvailable = isEmergencyResponseOfferAvailable()
        )
    }

    /**
     * Authentication uses the hosting activity and the app's Android key store, and the result
     * goes to the given listener.
     */
    override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        authenticationHelper.authenticate(
            activity,
            AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore,
            getString(RString.aea4ebd0a9ec548aaf41323aca93da350),
            getString(RString.activity_cancel),
            getString(RString.a7d88291719384c4db7c89e9f4b4ce596),
            getString(RString.activity_submit),
            listener
        )
    }

    /**
     * When the locations feature is on, the offer is checked through the offers repository;
     * otherwise the flag stored in VuezoneModel is used.
     */
    private fun isEmergencyResponseOfferAvailable(): Boolean {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return IsEmergencyResponseOfferAvailableInteractor(
                offersRepository = provideOffersRepository()
            ).invoke()
        }
        return VuezoneModel.isEmergencyResponseOfferAvailable()
    }

    override fun onDestroyView() {
        // The binding is cleared before super so no view references outlive the view.
        binding = null
        super.onDestroyView()
    }

    override fun onBack() {
        // The presenter clears its cached PINs before the fragment goes back.
        actionListener?.onClearPinCache()
        super.onBack()
    }
}
