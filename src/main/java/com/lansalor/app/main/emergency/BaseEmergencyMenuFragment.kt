/*
 * Renders an emergency menu with E911, call-a-friend, emergency-response (police, fire, medical)
 * and siren sections, and forwards user taps to a listener installed through setActionListener. A
 * presenter drives the screen through the state setters. Each setter stores its state in a field
 * and skips view work while no binding exists, and onViewCreated replays the stored states once
 * views are ready. The setup links read those same fields to decide which action a tap starts.
 * Confirmation dialogs report back through child fragment results under one-off request keys, and
 * setup or navigation requests open activities, dialogs or fragments through the parent navigator.
 */
package com.lansalor.app.main.emergency

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.EmergencyFragmentBinding
import com.lansalor.app.emergency.startContinueEmergencyResponseSetup
import com.lansalor.app.emergency.startEmergencyResponseSetup
import com.lansalor.app.emergency.startEmergencyResponseSetupForSharedUser
import com.lansalor.app.main.emergency.callfriend.CallFriendFragment
import com.lansalor.app.main.emergency.confirmationdialog.EmergencyResponseConfirmationDialog
import com.lansalor.app.main.emergency.confirmationdialog.SirenConfirmationDialog
import com.lansalor.app.main.emergency.e911.E911Dialog
import com.lansalor.app.migration.data.initializeMigrationModule
import com.lansalor.app.migration.ui.MigrationRouterImpl
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.emergencyresponse.setup.EmergencyResponseSetUpActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.ui.navigation.FragmentNavigator
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.app.main.emergency.states.CallAFriendState
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.model.E911State
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.app.main.emergency.states.SirenState
import com.lansalor.logger.ArloLog
import com.lansalor.migration.ui.MigrationHostDialog
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.fragment.EmergencyMenuView
import com.lansalor.ui.utils.Dialer
import com.lansalor.ui.view.gone
import com.lansalor.web.viewer.WebActivity
import com.github.razir.progressbutton.hideProgress
import kotlin.random.Random

abstract class BaseEmergencyMenuFragment<V: EmergencyMenuView, P: BasePresenter<V>>
    : BaseEmergencyFragment<V, P>(R.layout.emergency_fragment), EmergencyMenuView {

    /**
     * Non-null only between onCreateView and onDestroyView; the state setters test this field
     * directly so they can run safely while there is no view.
     */
    private var _binding: EmergencyFragmentBinding? = null

    /**
     * requireNotNull throws IllegalArgumentException if this is read outside the view lifetime,
     * for example from a callback that arrives after onDestroyView.
     */
    protected val binding: EmergencyFragmentBinding
        get() = requireNotNull(_binding)

    /**
     * Recomputed from the current configuration on every read, so after a theme change the next
     * state update uses the new value: 0.7 in dark mode, 0.3 in light mode.
     */
    private val featureDisabledViewAlpha: Float
        get() = if (isDarkMode()) {
            FEATURE_DISABLED_VIEW_ALPHA_DARK_MODE
        } else {
            FEATURE_DISABLED_VIEW_ALPHA_LIGHT_MODE
        }

    /**
     * Null until setActionListener is called; every forward uses a safe call, so taps before then
     * are silently dropped.
     */
    private var onActionListener: EmergencyMenuView.OnEmergencyMenuActionListener? = null

    /**
     * Holds the last state pushed by the presenter so it can be reapplied when the view is
     * recreated and so the setup link click handler can pick its action.
     */
    private var currentEmergencyResponseState: EmergencyResponseState? = null
    private var currentCallAFriendState: CallAFriendState? = null
    private var currentSirenState: SirenState? = null

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var navigator: FragmentNavigator
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binds to the view the superclass inflates from the layout given to the constructor; if
        // super returns null, the binding stays null and the setters do nothing.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            _binding = EmergencyFragmentBinding.bind(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the destroyed view hierarchy is not held while the fragment
        // instance itself lives on, for example in the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The parent fragment must implement FragmentNavigator, or this cast throws and the view
        // cannot be set up.
        navigator = parentFragment as FragmentNavigator

        // Replays cached states now that the binding exists. E911 state is not cached, so the
        // presenter must push it again after a view recreation.
        currentCallAFriendState?.let { setCallAFriendState(it) }
        currentEmergencyResponseState?.let { setEmergencyResponseState(it) }
        currentSirenState?.let { setSirenState(it) }

        binding.callAFriend.setOnClickListener { onCallFriendRequest() }
        binding.setUpCallAFriendLink.setOnClickListener {
            // PURCHASE_REQUIRED opens the help article and SET_UP_REQUIRED opens call-a-friend
            // settings. The link row is invisible in the AVAILABLE and HIDDEN states, so any other
            // state only logs an error.
            when (currentCallAFriendState) {
                CallAFriendState.PURCHASE_REQUIRED -> openEmergencyResponseKbArticle()
                CallAFriendState.SET_UP_REQUIRED -> openCallFriendSetup()
                else -> ArloLog.e(this.TAG, "CAF button clicked with unexpected state: $currentCallAFriendState")
            }

        }
        binding.setUpEmergencyResponseLink.setOnClickListener {
            // Each of the four states that show the setup row maps to its own listener request or
            // the help article. AVAILABLE, HIDDEN or a null state only log an error.
            when(currentEmergencyResponseState) {
                EmergencyResponseState.PURCHASE_REQUIRED -> openEmergencyResponseKbArticle()
                EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED -> onActionListener?.onEmergencyResponseSetupRequest()
                EmergencyResponseState.SETUP_NOT_FINISHED -> onActionListener?.onEmergencyResponseContinueSetupRequest()
                EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED-> onActionListener?.onSharedEmergencyResponseSetupRequest()
                else -> ArloLog.e(this.TAG, "DD setup requested with unexpected state: $currentEmergencyResponseState")
            }
        }

        // These go through open hooks so subclasses can intercept before the listener is called.
        binding.police.setOnClickListener { onEmergencyResponseRequest(EmergencyResponseType.POLICE) }
        binding.fire.setOnClickListener { onEmergencyResponseRequest(EmergencyResponseType.FIRE) }
        binding.medical.setOnClickListener { onEmergencyResponseRequest(EmergencyResponseType.MEDICAL) }

        binding.activateSiren.setOnClickListener { onActivateSirenRequest() }
        binding.deactivateSiren.setOnClickListener { onDeactivateSirenRequest() }

        // E911 taps skip the open hooks and go straight to the listener.
        binding.e911.setOnClickListener { onActionListener?.onE911Request() }
        binding.signUpE911.setOnClickListener { onActionListener?.onE911SignUpRequest() }
    }

    override fun showUpgradeDialogForER() {
        // The result listener is registered before the dialog is shown so its result is not
        // missed; the callback only tells the listener that the dialog was shown.
        UpgradeToContinueUseERDialogFragment.registerResultListener(childFragmentManager, this) {
            onActionListener?.onUpgradeToContinueDialogShown()
        }
        UpgradeToContinueUseERDialogFragment()
            .show(childFragmentManager, UpgradeToContinueUseERDialogFragment.TAG)
    }

    override fun startUserMigration() {
        val context = requireContext().applicationContext
        // The migration module is initialised with the application context and a null second
        // argument before the host dialog is shown.
        initializeMigrationModule(MigrationRouterImpl(context, null))
        MigrationHostDialog().show(childFragmentManager, "MigrationHostDialog")
    }

    /**
     * By default each hook only forwards to the listener. An override that skips super stops the
     * listener from ever seeing the tap.
     */
    protected open fun onCallFriendRequest() {
        onActionListener?.onCallAFriendRequest()
    }

    protected open fun onEmergencyResponseRequest(type: EmergencyResponseType) {
        onActionListener?.onEmergencyResponseRequest(type)
    }

    protected open fun onActivateSirenRequest() {
        onActionListener?.onActivateSirenRequest()
    }

    protected open fun onDeactivateSirenRequest() {
        onActionListener?.onDeactivateSirenRequest()
    }

    override fun openSirenConfirmDialog(onSirenStarted: () -> Unit) {
        val requestKey = generateFragmentResultRequestKey()
        // The listener is tied to the view lifecycle, so it is dropped if the view dies first. It
        // clears itself on the first result, so one dialog fires the callback at most once. Only a
        // bundle containing "SIREN_STARTED" runs onSirenStarted; any other result, such as a
        // dismissal, does nothing.
        childFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { _, bundle ->
            childFragmentManager.clearFragmentResultListener(requestKey)
            if (bundle.containsKey("SIREN_STARTED")) {
                onSirenStarted()
            }
        }
        SirenConfirmationDialog.getInstance(requireContext(), requestKey)
            .show(childFragmentManager, SirenConfirmationDialog.TAG)
    }

    override fun openEmergencyResponseConfirmDialog(type: EmergencyResponseType, onAlarmStarted: () -> Unit) {
        val requestKey = generateFragmentResultRequestKey()
        // Same one-shot pattern as the siren dialog, but here the bundle must contain
        // "ALARM_STARTED" before onAlarmStarted runs.
        childFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { _, bundle ->
            childFragmentManager.clearFragmentResultListener(requestKey)
            if (bundle.containsKey("ALARM_STARTED")) {
                onAlarmStarted()
            }
        }
        EmergencyResponseConfirmationDialog
            .getInstance(requireContext(), type, requestKey)
            .show(childFragmentManager, EmergencyResponseConfirmationDialog.TAG)
    }

    /**
     * A fresh key per dialog keeps a result from an earlier dialog away from a newer callback, for
     * example "REQUEST_KEY_FRAGMENT_RESULT#-1482093" from Random.nextInt.
     */
    private fun generateFragmentResultRequestKey() =
        REQUEST_KEY_FRAGMENT_RESULT + "#" + Random.nextInt()

    override fun openE911Dialog(locationId: String?) {
        // The dialog is pushed through the parent navigator rather than shown on
        // childFragmentManager.
        val fragment = E911Dialog.getInstance(locationId)
        navigator.startFragment(fragment, "E911Dialog")
    }

    override fun openE911SignUp(locationId: String?) {
        // The fast-forward extra sends SettingsFragmentsActivity straight to E911 location
        // settings, and the location id, which may be null, goes with it.
        val args = bundleOf(
            "com.lansalor.app.FAST_FORWARD" to FastForward.TO_E911_LOCATION_SETTINGS,
            "USER_LOCATION_ID" to locationId
        )

        val intent = Intent(context, SettingsFragmentsActivity::class.java)
        intent.putExtras(args)
        context?.startActivity(intent)
    }

    override fun openCallFriendDialog() {
        navigator.startFragment(CallFriendFragment(), "CallFriendFragment")
    }

    /**
     * The three setup entry points take their location ids in different orders. This one passes
     * only the user location, the continue flow passes user then emergency, and the shared-user
     * flow passes emergency, then contact type, then user.
     */
    override fun startSetup(userLocationId: String) {
        startEmergencyResponseSetup(requireContext(), userLocationId, childFragmentManager)
    }

    /**
     * Starts the activity-based setup with no location id, unlike startSetup.
     */
    override fun startSetupUX3() {
        EmergencyResponseSetUpActivity.startSetup(requireContext())
    }

    override fun startContinueSetup(emergencyLocationId: String, userLocationId: String) {
        startContinueEmergencyResponseSetup(
            requireContext(),
            userLocationId,
            emergencyLocationId,
            childFragmentManager
        )
    }

    override fun startSharedUserSetup(emergencyLocationId: String, userLocationId: String, contactType: ContactType?) {
        startEmergencyResponseSetupForSharedUser(
            requireContext(),
            emergencyLocationId,
            contactType,
            userLocationId,
            childFragmentManager
        )
    }

    private fun openCallFriendSetup() {
        SettingsFragmentsActivity.startCafSettings(requireContext())
    }

    private fun openEmergencyResponseKbArticle() {
        WebActivity.start(requireContext(), getString(R.string.url_for_emergency_response_kb_article))
    }

    override fun setE911State(state: E911State, isE911CallActive: Boolean) {
        // Returns before touching views when none exist. UNAVAILABLE hides the E911 row and top
        // padding and shows the emergency-response container. SIGN_UP_REQUIRED shows the row
        // disabled with the sign-up button, and AVAILABLE shows it enabled without that button.
        // isE911CallActive is not read here.
        if (_binding == null) return
        with(binding) {
            setE911Enabled(this, state == E911State.AVAILABLE)

            screenTopPadding.isVisible = state != E911State.UNAVAILABLE
            e911Container.isVisible = state != E911State.UNAVAILABLE
            signUpE911.isVisible = state == E911State.SIGN_UP_REQUIRED
            emergencyResponseContainer.isVisible = state == E911State.UNAVAILABLE
        }
    }

    private fun setE911Enabled(binding: EmergencyFragmentBinding, enabled: Boolean) {
        // The container, icon and text always get the same alpha and enabled flag, so they dim
        // together. Disabled alpha follows the theme, 0.3 in light mode and 0.7 in dark mode.
        val viewAlpha = if (enabled) {
            1f
        } else {
            featureDisabledViewAlpha
        }

        binding.e911Text.alpha = viewAlpha
        binding.e911Icon.alpha = viewAlpha
        binding.e911.alpha = viewAlpha

        binding.e911.isEnabled = enabled
        binding.e911Icon.isEnabled = enabled
        binding.e911Text.isEnabled = enabled
    }

    override fun setCallAFriendState(state: CallAFriendState) {
        // The state is stored before the binding check so it survives until a view exists.
        currentCallAFriendState = state
        if (_binding == null) return
        // The icon and text are made visible again first because HIDDEN sets them INVISIBLE.
        // Without this reset, going from HIDDEN to AVAILABLE would leave them unseen.
        binding.callFriendIcon.visibility = View.VISIBLE
        binding.callFriendText.visibility = View.VISIBLE
        when(state) {
            // PURCHASE_REQUIRED and SET_UP_REQUIRED dim the button identically and differ only in
            // the title and link texts.
            CallAFriendState.PURCHASE_REQUIRED -> {
                binding.callAFriend.visibility = View.VISIBLE
                binding.callAFriend.isEnabled = false
                binding.callFriendIcon.isEnabled = false
                binding.callFriendText.isEnabled = false
                binding.callFriendText.alpha = featureDisabledViewAlpha
                binding.callAFriend.alpha = featureDisabledViewAlpha
                binding.callFriendIcon.alpha = featureDisabledViewAlpha
                binding.setUpCallAFriend.visibility = View.VISIBLE
                binding.setUpCallAFriendTitle.setText(com.lansalor.commonresources.R.string.ad76dca882d89ceab21d685bddf45c839)
                binding.setUpCallAFriendLink.setText(R.string.url_for_emergency_response)
            }
            CallAFriendState.SET_UP_REQUIRED -> {
                binding.callAFriend.visibility = View.VISIBLE
                binding.callAFriend.isEnabled = false
                binding.callFriendIcon.isEnabled = false
                binding.callFriendText.isEnabled = false
                binding.callAFriend.alpha = featureDisabledViewAlpha
                binding.callFriendText.alpha = featureDisabledViewAlpha
                binding.callFriendIcon.alpha = featureDisabledViewAlpha
                binding.setUpCallAFriend.visibility = View.VISIBLE
                binding.setUpCallAFriendTitle.setText(R.string.set_up_emergency_response_required)
                binding.setUpCallAFriendLink.setText(R.string.inventory_list_set_up_action)
            }
            CallAFriendState.AVAILABLE -> {
                binding.callAFriend.visibility = View.VISIBLE
                binding.callAFriend.isEnabled = true
                binding.callFriendIcon.isEnabled = true
                binding.callFriendText.isEnabled = true
                binding.callAFriend.alpha = 1.0f
                binding.callFriendText.alpha = 1.0f
                binding.callFriendIcon.alpha = 1.0f
                // INVISIBLE rather than GONE keeps the setup row's space, so the layout does not
                // shift between states.
                binding.setUpCallAFriend.visibility = View.INVISIBLE
            }
            CallAFriendState.HIDDEN -> {
                binding.callAFriend.visibility = View.INVISIBLE
                binding.callFriendIcon.visibility = View.INVISIBLE
                binding.callFriendText.visibility = View.INVISIBLE
                binding.setUpCallAFriend.visibility = View.INVISIBLE
            }
        }
    }

    private fun setEmergencyResponseActionsEnabled(enable: Boolean) {
        // Covers the three action buttons with their icons and texts, nine views in all, so a
        // dimmed action cannot still be tapped through its icon or label.
        arrayOf(
            binding.fire,
            binding.fireIcon,
            binding.fireText,
            binding.police,
            binding.policeIcon,
            binding.policeText,
            binding.medical,
            binding.medicalIcon,
            binding.medicalText
        ).forEach {
            it.isEnabled = enable
            it.alpha = if (enable) {
                1.0f
            } else {
                featureDisabledViewAlpha
            }
        }
    }

    private fun setEmergencyResponseActionsVisibility(visibility: Int) {
        arrayOf(
            binding.fire,
            binding.fireIcon,
            binding.fireText,
            binding.police,
            binding.policeIcon,
            binding.policeText,
            binding.medical,
            binding.medicalIcon,
            binding.medicalText
        ).forEach { it.visibility = visibility }
    }

    override fun setEmergencyResponseState(state: EmergencyResponseState) {
        // Only AVAILABLE enables the actions. Visibility is reset to VISIBLE before the when block
        // so an earlier HIDDEN does not persist, and the HIDDEN branch below then hides everything
        // again.
        currentEmergencyResponseState = state
        if (_binding == null) return
        setEmergencyResponseActionsEnabled(state == EmergencyResponseState.AVAILABLE)
        binding.emergencyResponseTitle.visibility = View.VISIBLE
        setEmergencyResponseActionsVisibility(View.VISIBLE)
        when(state) {
            EmergencyResponseState.PURCHASE_REQUIRED -> {
                binding.setUpEmergencyResponse.visibility = View.VISIBLE
                binding.setUpEmergencyResponseTitle.setText(R.string.purchase_emergency_response_required)
                binding.setUpEmergencyResponseLink.setText(R.string.url_for_emergency_response)
            }
            EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED -> {
                binding.setUpEmergencyResponse.visibility = View.VISIBLE
                binding.setUpEmergencyResponseTitle.setText(R.string.ed711a121923418da55ee6b787894229)
                binding.setUpEmergencyResponseLink.setText(R.string.inventory_list_set_up_action)
            }
            EmergencyResponseState.SETUP_NOT_FINISHED -> {
                binding.setUpEmergencyResponse.visibility = View.VISIBLE
                binding.setUpEmergencyResponseTitle.setText(R.string.d70501be596cd2e659884b9ed5cc20872)
                binding.setUpEmergencyResponseLink.setText(R.string.action_continue)
            }
            EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED -> {
                binding.setUpEmergencyResponse.visibility = View.VISIBLE
                binding.setUpEmergencyResponseTitle.setText(com.lansalor.commonresources.R.string.ac2f4cbbbdea4870a6ebc2fc4f626a4ad)
                binding.setUpEmergencyResponseLink.setText(R.string.inventory_list_set_up_action)
            }
            EmergencyResponseState.AVAILABLE -> {
                binding.setUpEmergencyResponse.visibility = View.INVISIBLE
            }
            EmergencyResponseState.HIDDEN -> {
                binding.emergencyResponseTitle.visibility = View.INVISIBLE
                setEmergencyResponseActionsVisibility(View.INVISIBLE)
                binding.setUpEmergencyResponse.visibility = View.INVISIBLE
            }
        }
    }

    override fun setSirenState(state: SirenState) {
        // The state is stored before the binding check so onViewCreated can replay it later.
        currentSirenState = state
        if (_binding == null) return
        // Unlike the other sections, the siren uses GONE, so the activate and deactivate controls
        // collapse and swap places.
        when(state) {
            SirenState.AVAILABLE -> {
                setActivateSirenVisibility(View.VISIBLE)
                binding.deactivateSiren.gone()
            }
            // The deactivate button is fully reset because it may have been left showing progress
            // or disabled after a tap. hideProgress puts the turn-off label back in place of the
            // progress indicator.
            SirenState.ACTIVE -> {
                setActivateSirenVisibility(View.GONE)
                with (binding.deactivateSiren) {
                    isEnabled = true
                    alpha = 1f
                    hideProgress(com.lansalor.commonresources.R.string.siren_widget_label_turn_off_alarm)
                    visibility = View.VISIBLE
                }
            }
            SirenState.HIDDEN -> {
                setActivateSirenVisibility(View.GONE)
                binding.deactivateSiren.visibility = View.GONE
            }
        }
    }

    /**
     * The button, icon and text always share one visibility.
     */
    private fun setActivateSirenVisibility(visibility: Int) {
        binding.activateSiren.setVisibility(visibility)
        binding.activateSirenIcon.setVisibility(visibility)
        binding.activateSirenText.setVisibility(visibility)
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached; that case is
     * reported as having no telephony.
     */
    override fun hasTelephonyFeature(): Boolean =
        try {
            Dialer.hasTelephonyFeature(requireContext())
        } catch (e: IllegalStateException) {
            false
        }

    override fun setActionListener(listener: EmergencyMenuView.OnEmergencyMenuActionListener) {
        onActionListener = listener
    }

    /**
     * Masks the night bits of uiMode, so only UI_MODE_NIGHT_YES counts as dark; NO and UNDEFINED
     * both use the light-mode alpha.
     */
    private fun isDarkMode(): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    companion object {
        private const val TAG = "BaseEmergencyMenuFragment"

        private const val FEATURE_ENABLED_VIEW_ALPHA = 1f
        /**
         * Light mode dims disabled views more strongly than dark mode (0.3 against 0.7);
         * featureDisabledViewAlpha picks between these two.
         */
        private const val FEATURE_DISABLED_VIEW_ALPHA_LIGHT_MODE = 0.3f

        private const val FEATURE_DISABLED_VIEW_ALPHA_DARK_MODE = 0.7f

        /**
         * Prefix for the per-dialog keys built by generateFragmentResultRequestKey.
         */
        private const val REQUEST_KEY_FRAGMENT_RESULT = "REQUEST_KEY_FRAGMENT_RESULT"
    }
}
