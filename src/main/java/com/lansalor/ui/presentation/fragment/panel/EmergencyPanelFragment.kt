/*
 * Shows an emergency panel of action buttons (siren, fire, medical, police, call-a-friend and
 * E911) and redraws them from states the presenter pushes in through the EmergencyPanelView
 * setters. Each setter stores the latest state in a field, so refreshStates can replay all of them
 * after view creation, after the timed overlay ends and on stop. E911 takes priority: while it is
 * AVAILABLE or SIGN_UP_REQUIRED the emergency response buttons stay hidden and later emergency
 * response updates are ignored. An active panic siren disables the fire, medical and police
 * buttons. Clicks go to the presenter or the router, and setup flows go through the injected
 * routers or the host activity.
 */
package com.lansalor.ui.presentation.fragment.panel

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.app.main.emergency.states.CallAFriendState
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.model.E911State
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.app.main.emergency.states.SirenState
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.FragmentEmergencyPanelBinding
import com.lansalor.commonresources.R.attr as RAttr
import com.lansalor.commonresources.R.string as RString
import com.lansalor.logger.ArloLog
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.dialog.EmergencyErrorDialog
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.fragment.EmergencyMenuView
import com.lansalor.ui.presentation.model.EmergencyResponseLocation
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.presentation.navigation.EmergencyRouter
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter
import com.lansalor.ui.presentation.state.EmergencyAction
import com.lansalor.ui.toolbar.setToolbarContentVisible
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.Dialer
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.web.viewer.WebActivity
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Binding is nullable here, so every view access uses a safe call and quietly does nothing when no
 * view exists; the cached state fields still update in that case.
 */
class EmergencyPanelFragment : BaseEmergencyFragment<EmergencyPanelView, EmergencyPanelPresenter>(R.layout.fragment_emergency_panel),
	EmergencyPanelView {

	private val binding by viewBinding(FragmentEmergencyPanelBinding::bind)

	/**
	 * Last state from each setter, kept so refreshStates can redraw the panel from cached values
	 * after the view or the overlay changes.
	 */
	private var currentE911State: E911State? = null
	/**
	 * Type reported together with a siren state; with currentSirenState it decides whether the
	 * panic alarm counts as active.
	 */
	private var audibleEmergencyType: EmergencyAction? = null
	private var currentCallAFriendState: CallAFriendState? = null
	private var currentEmergencyResponseState: EmergencyResponseState? = null
	private var currentSirenState: SirenState? = null
	/**
	 * True while the timed overlay replaces the actions; siren button updates are skipped while it
	 * is set.
	 */
	private var isAudibleEmergencyScenarioActivated = false
	/**
	 * Coroutine that shows the overlay, kept so onStop can cancel its delayed restore.
	 */
	private var audibleScenario: Job? = null

	/**
	 * Set by the injection in onAttach; because it is lateinit, reading it through createPresenter
	 * before that injection would throw.
	 */
	@Inject
	lateinit var emergencyPanelPresenter: EmergencyPanelPresenter

	@Inject
	lateinit var startEmergencyResponseSetUpRouter: StartEmergencyResponseSetUpRouter

	@Inject
	lateinit var startSetUp911SettingsRouter: StartSetUp911SettingsRouter

	private var onActionListener: EmergencyMenuView.OnEmergencyMenuActionListener? = null
	private var router : EmergencyRouter? = null

	/**
	 * Looked up on every access, so it needs an attached activity; requireActivity throws
	 * otherwise.
	 */
	private val fragmentManagerForErSetup: FragmentManager
		get() = requireActivity().supportFragmentManager

	override fun enabledEmergencyBanner(): Boolean? {
		return true
	}

	override fun createPresenter(): EmergencyPanelPresenter {
		return emergencyPanelPresenter
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Must run before the presenter is created, because createPresenter returns the injected
		// instance.
		EmergencyResponseUiComponentHolder.internal.inject(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		initNavigation()
		// Replays cached states onto the new view, because the fields can outlive a destroyed
		// view, for example when the fragment returns from the back stack.
		refreshStates()
		initListeners()

		setupToolbar()
	}

	/**
	 * Registered against viewLifecycleOwner at RESUMED, so the menu is only active while resumed
	 * and is removed together with the view.
	 */
	private fun setupToolbar() {
		addMenuProvider(
			onPrepareMenu = { setToolbarContentVisible(true) },
			onCreateMenu = { menu: Menu, menuInflater: MenuInflater ->
				menuInflater.inflate(R.menu.emergency_menu, menu)
		},
			onMenuItemSelected = { menuItem: MenuItem ->
				if (menuItem.itemId == R.id.option) {
					// Consumes the click only for the option item; other items return false and
					// pass on.
					openLocationSettings()
					true
				} else {
					false
				}
			},
			owner = viewLifecycleOwner,
			state = Lifecycle.State.RESUMED
		)
	}

	override fun onResume() {
		super.onResume()
		// Asks for the E911 state again each time the fragment resumes, so changes made elsewhere,
		// such as a finished sign-up, show up.
		presenter?.refresh911State()
	}

	override fun onStop() {
		super.onStop()
		// Cancels a pending overlay job so its delayed restore does not run after the fragment
		// stops. The actions are restored here instead, so they are visible on return.
		audibleScenario?.cancel()
		if (isAudibleEmergencyScenarioActivated) {
			isAudibleEmergencyScenarioActivated = false
			binding?.let {
				it.actions.isVisible = true
				it.deactivatedSiren.isVisible = false
			}
			// The flag is cleared first because setAudibleEmergencyScenarioState skips the siren
			// button while it is set.
			refreshStates()
		}
	}

	override fun setCallAFriendState(state: CallAFriendState) {
		// Stored before the branch because initCallAFriendAdvice picks its text from this field,
		// not from its argument.
		currentCallAFriendState = state
		when (state) {
			CallAFriendState.AVAILABLE -> setEnabledCallAFriendButton(true)
			CallAFriendState.PURCHASE_REQUIRED -> {
				setEnabledCallAFriendButton(false)
				initCallAFriendAdvice { openEmergencyResponseKbArticle() }
			}
			CallAFriendState.SET_UP_REQUIRED -> {
				setEnabledCallAFriendButton(false)
				initCallAFriendAdvice { openCallFriendSetup() }
			}
			CallAFriendState.HIDDEN -> binding?.callAFriendAction?.isVisible = false
			else -> {
				// nothing to show
			}
		}
	}

	override fun setE911State(state: E911State, isE911CallActive: Boolean) {
		this.currentE911State = state
		with(binding) {
			// Leaves the block when there is no view; the state was already cached above and is
			// redrawn by refreshStates.
			if (this == null) return@with
			when (state) {
				E911State.AVAILABLE -> {
					setEnabledE911Button(true, isE911CallActive)
				}
				E911State.SIGN_UP_REQUIRED -> {
					setEnabledE911Button(false, isE911CallActive)
				}
				// Hides both the E911 button and its setup link but leaves the emergency response
				// buttons as they are.
				E911State.UNAVAILABLE -> {
					e911Action.isVisible = false
					e911SetUp.isVisible = false
				}
				else -> {
					// nothing to show
				}
			}
		}
	}

	private fun setEnabledE911Button(
		isEnabled: Boolean,
		isE911CallActive: Boolean
	) {
		// Showing E911 in either form always hides the emergency response buttons.
		hideEmergencyResponseActions()
		binding?.let {
			// Example: isEnabled true with a call active gives a disabled button and an empty
			// caption; with no active call it is enabled and shows the call caption.
			val isEnabledE911Button = isEnabled && !isE911CallActive

			it.e911Action.isEnabled = isEnabledE911Button
			it.e911Caption.text = if (isEnabledE911Button) {
				getString(RString.nsp_rn_cta_call_e911)
			} else {
				""
			}
			it.e911Caption.isEnabled = isEnabledE911Button

			// Only the sign-up case fills the setup link and its click, which opens sign-up
			// through the presenter; the link is visible exactly when isEnabled is false.
			if (!isEnabled) {
				val labelText =
					getString(RString.a5e33830dfe8872b4efe2cf0311848d43)
				val highlightText = getString(RString.a0bd96b0ebaae02296e114f2ad7241c8e)

				it.e911SetUp.text = generateHighlightText(labelText, highlightText)
				it.e911SetUp.setOnClickListener {
					presenter?.openE911SignUp()
				}
			}
			it.e911SetUp.isVisible = !isEnabled
		}
	}

	override fun setEmergencyResponseState(state: EmergencyResponseState) {
		// Cached before the early return, so a later refreshStates can apply it once E911 is no
		// longer AVAILABLE or SIGN_UP_REQUIRED.
		this.currentEmergencyResponseState = state

		if (currentE911State == E911State.AVAILABLE || currentE911State == E911State.SIGN_UP_REQUIRED) return

		// Active panic alarm: only the three buttons are disabled, and the learn-more link keeps
		// its current visibility because setEnabledEmergencyResponseButtons is not called.
		if (state == EmergencyResponseState.AVAILABLE &&
			audibleEmergencyType == EmergencyAction.PANIC &&
			currentSirenState == SirenState.ACTIVE
		) {
			setEnabledFireButton(false)
			setEnabledMedicalButton(false)
			setEnabledPoliceButton(false)
			return
		}
		when (state) {
			EmergencyResponseState.AVAILABLE -> {
				setEnabledEmergencyResponseButtons(true)
			}

			EmergencyResponseState.PURCHASE_REQUIRED -> {
				setEnabledEmergencyResponseButtons(false)
				initEmergencyResponseAdvice { openEmergencyResponseKbArticle() }
			}

			EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED -> {
				setEnabledEmergencyResponseButtons(false)
				initEmergencyResponseAdvice { onActionListener?.onEmergencyResponseSetupRequest() }
			}

			EmergencyResponseState.SETUP_NOT_FINISHED -> {
				setEnabledEmergencyResponseButtons(false)
				initEmergencyResponseAdvice { onActionListener?.onEmergencyResponseContinueSetupRequest() }
			}

			// Besides hiding the buttons, swaps the emergency title text; no learn-more link is
			// set up for this state.
			EmergencyResponseState.HIDDEN -> {
				binding?.titleEmergency?.text = getString(RString.a52e5a83afeb8da29aca8ea1fbf384780)
				hideEmergencyResponseActions()
			}

			EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED -> {
				setEnabledEmergencyResponseButtons(false)
				initEmergencyResponseAdvice { onActionListener?.onSharedEmergencyResponseSetupRequest() }
			}

			else -> {
				// nothing to show
			}
		}
	}

	private fun hideEmergencyResponseActions() {
		binding?.emergencyResposeButtons?.visibility = View.GONE
	}

	private fun initNavigation() {
		// Built per view from containerId and parentFragmentManager and cleared in onDestroyView;
		// callers use router?. so clicks or calls after that are ignored.
		this.router = EmergencyRouter(containerId, parentFragmentManager)
	}
	override fun onDestroyView() {
		router = null
		super.onDestroyView()
	}

	override fun setAudibleEmergencyScenarioState(
		state: SirenState,
		audibleEmergencyType: EmergencyAction
	) {
		// While the siren request is loading, the whole update is dropped, including the cached
		// type and state.
		if (binding?.sirenAction?.isLoading == true) {
			ArloLog.d(TAG, "Siren request button still in loading state")
			return
		}

		ArloLog.d(TAG, "NewAudibleEmergencyEvent | state: $state audibleEmergencyType:$audibleEmergencyType")
		// The emergency response state is re-applied with the new type and siren state whenever
		// the panic alarm was or becomes active.
		val wasPanicActive = this.audibleEmergencyType == EmergencyAction.PANIC && currentSirenState == SirenState.ACTIVE
		currentSirenState = state
		this.audibleEmergencyType = audibleEmergencyType
		// Example: the stored state is PANIC with ACTIVE and the new state is PANIC with
		// AVAILABLE; wasPanicActive is true, so the emergency response state is applied again, no
		// longer meets the panic check, and the buttons are enabled again.
		if (wasPanicActive || (audibleEmergencyType == EmergencyAction.PANIC && state == SirenState.ACTIVE)) {
			currentEmergencyResponseState?.let { setEmergencyResponseState(it) }
		}
		// During the overlay only the cached values change; refreshStates replays them once the
		// overlay ends.
		if (isAudibleEmergencyScenarioActivated) return

		when (state) {
			SirenState.AVAILABLE -> {
				setEnabledSirenButton(isEnabled = true)
			}
			SirenState.ACTIVE -> {
				setEnabledSirenButton(isEnabled = true, true)
			}
			SirenState.HIDDEN -> {
				setEnabledSirenButton(isEnabled = false)
			}
			else -> {
				// nothing to show
			}
		}
	}

	/**
	 * The text depends on the cached call-a-friend state, but the click listener is attached in
	 * every case, including the logged unsupported one.
	 */
	private fun initCallAFriendAdvice(onClickListener: View.OnClickListener) {
		when (currentCallAFriendState) {
			CallAFriendState.PURCHASE_REQUIRED, CallAFriendState.HIDDEN -> {
				binding?.callAFriendLearnMore?.apply {
					val labelText =
						getString(RString.ae6c602eb163682cc61a44a4410c0a9a8)
					val highlightText = getString(RString.link_learn_more)

					text = generateHighlightText(labelText, highlightText)
				}
			}
			CallAFriendState.SET_UP_REQUIRED -> {
				binding?.callAFriendLearnMore?.apply {
					val labelText =
						getString(RString.ae6063418bdde0e442802e0589b04d75a)
					val highlightText = getString(RString.a0bd96b0ebaae02296e114f2ad7241c8e)

					text = generateHighlightText(labelText, highlightText)
				}
			}
			else -> ArloLog.d(TAG, "unsupported state: $currentCallAFriendState")
		}
		binding?.callAFriendLearnMore?.setOnClickListener(onClickListener)
	}

	/**
	 * Same pattern for emergency response: the text follows the cached state and the given
	 * listener is always attached.
	 */
	private fun initEmergencyResponseAdvice(onClickListener: View.OnClickListener) {
		when (currentEmergencyResponseState) {
			EmergencyResponseState.PURCHASE_REQUIRED, EmergencyResponseState.HIDDEN -> {
				binding?.emergencyResponseLearnMore?.apply {
					val labelText =
						getString(RString.a3dc35cd6352b3ea4ed1d645bb437ef28)
					val highlightText = getString(RString.link_learn_more)

					text = generateHighlightText(labelText, highlightText)
				}
			}
			EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED -> {
				binding?.emergencyResponseLearnMore?.apply {
					val labelText =
						getString(RString.a49a3377bc49e97a794f1afd5f8d55262)
					val highlightText = getString(RString.a0bd96b0ebaae02296e114f2ad7241c8e)

					text = generateHighlightText(labelText, highlightText)
				}
			}
			EmergencyResponseState.SETUP_NOT_FINISHED -> {
				binding?.emergencyResponseLearnMore?.apply {
					val labelText =
						getString(RString.ace96286e7d35ff899ee1fc363230d30d)
					val highlightText = getString(RString.a3e0690d23220ed6f86855dee422c41f4)

					text = generateHighlightText(labelText, highlightText)
				}
			}
			EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED -> {
				binding?.emergencyResponseLearnMore?.apply {
					val labelText =
						getString(RString.a49a3377bc49e97a794f1afd5f8d55262)
					val highlightText = getString(RString.a0bd96b0ebaae02296e114f2ad7241c8e)

					text = generateHighlightText(labelText, highlightText)
				}
			}
			else -> ArloLog.d(TAG, "unsupported state: $currentEmergencyResponseState")
		}

		binding?.emergencyResponseLearnMore?.setOnClickListener(onClickListener)
	}

	/**
	 * Formats both parts into one string resource, then colors from labelText.length to the end.
	 * This relies on the formatted text starting with labelText. Example: a 5-character label
	 * colors everything from index 5 onward, which is the highlight part.
	 */
	private fun generateHighlightText(
		labelText: String,
		highlightText: String
	): SpannableString {
		val wholeText = getString(RString.emergency_response_setup, labelText, highlightText)
		val wholeTextComposition = SpannableString(wholeText)

		// The color comes from a theme attribute, so it follows the current theme.
		val color = AttrUtil.getColorFromAttr(
			requireContext(),
			RAttr.routinesAutomationActive
		)
		val colorSpan = ForegroundColorSpan(color)
		wholeTextComposition.setSpan(
			colorSpan,
			labelText.length,
			wholeTextComposition.length,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		return wholeTextComposition
	}

	private fun openEmergencyResponseKbArticle() {
		// Opens the article address stored in a string resource in the in-app web viewer.
		WebActivity.start(requireContext(), getString(R.string.emergency_response_kb_article))
	}

	/**
	 * Works only when the host activity implements EmergencyModuleRouter; with any other host the
	 * click does nothing.
	 */
	private fun openCallFriendSetup() {
		(requireActivity() as? EmergencyModuleRouter)?.startUserLocationCallAFriendSettings()
	}

	private fun openLocationSettings() {
		(requireActivity() as? EmergencyModuleRouter)?.startLocationSettings()
	}

	/**
	 * Runs in lifecycleScope, so the job is cancelled when the fragment's lifecycle ends. With
	 * isEnabled true, it hides the actions behind a message chosen by the type (siren or other).
	 * After ACTIONS_DELAY_MILLIS it calls itself with false to restore the actions and then
	 * replays the cached states.
	 */
	override fun showAudibleEmergencyScenario(
		isEnabled: Boolean,
		audibleType: EmergencyAction
	) {
		audibleScenario = lifecycleScope.launch {
			// Set inside the coroutine, so the flag changes when the job starts running rather
			// than at the call.
			isAudibleEmergencyScenarioActivated = isEnabled
			binding?.let {
				it.deactivatedSiren.text = getString(
					if (audibleType == EmergencyAction.SIREN) {
						RString.a2c1394001ddf2eae850b7e0b9277dc7d
					} else {
						RString.a582cd793f2249f3d54352620482fa8d2
					}
				)
				it.actions.isVisible = !isEnabled
				it.deactivatedSiren.isVisible = isEnabled
			}

			if (isEnabled) {
				delay(ACTIONS_DELAY_MILLIS)
				// The nested call starts a new job and stores it in audibleScenario, replacing
				// this one.
				showAudibleEmergencyScenario(false, audibleType)
				refreshStates()
			}
		}
	}

	override fun showErrorDialog() {
		EmergencyErrorDialog(requireContext()).showDialog()
	}

	override fun setSirenLoading(enabled: Boolean) {
		// While loading is shown, setAudibleEmergencyScenarioState ignores incoming siren updates.
		binding?.sirenAction?.showLoading(enabled)
	}

	/**
	 * Returns Unit without navigating when the router has been cleared with the view.
	 */
	override fun startConfirmScreen(emergencyAction: EmergencyAction, location: EmergencyResponseLocation) = router?.startConfirmScreen(emergencyAction, location) ?: Unit

	/**
	 * requireContext throws IllegalStateException when the fragment is not attached; that case is
	 * reported as no telephony.
	 */
	override fun hasTelephonyFeature() = try {
		Dialer.hasTelephonyFeature(requireContext())
	} catch (_: IllegalStateException) {
		false
	}

	override fun openE911SignUp(locationId: String?) {
		// A null locationId throws IllegalArgumentException before the router is called.
		startSetUp911SettingsRouter.start(requireContext(), requireNotNull(locationId))
	}

	override fun openEmergencyResponseConfirmDialog(
		type: EmergencyResponseType,
		onAlarmStarted: () -> Unit
	) {
		// No-op
	}

	override fun openCallFriendDialog() {
		// No-op
	}

	override fun openE911Dialog(locationId: String?) {
		// No-op
	}

	override fun openSirenConfirmDialog(onSirenStarted: () -> Unit) {
		// No-op
	}

	override fun startUserMigration() {
		// No-op
	}

	/**
	 * The setup flow runs on the activity's fragment manager, not the parent one used by the
	 * router.
	 */
	override fun startSetup(userLocationId: String) {
		startEmergencyResponseSetUpRouter.startSetup(
			requireContext(),
			fragmentManagerForErSetup,
			userLocationId
		)
	}

	override fun startSetupUX3() {
		startEmergencyResponseSetUpRouter.startSetupUX3(requireContext())
	}

	override fun startContinueSetup(
		emergencyLocationId: String,
		userLocationId: String
	) {
		startEmergencyResponseSetUpRouter.startContinueSetup(
			context = requireContext(),
			fragmentManager = fragmentManagerForErSetup,
			userLocationId = userLocationId,
			emergencyLocationId = emergencyLocationId
		)
	}

	override fun startSharedUserSetup(
		emergencyLocationId: String,
		userLocationId: String,
		contactType: ContactType?
	) {
		// Throws IllegalArgumentException when contactType is null.
		startEmergencyResponseSetUpRouter.startSetupForSharedUser(
			context = requireContext(),
			fragmentManager = fragmentManagerForErSetup,
			userLocationId = userLocationId,
			emergencyLocationId = emergencyLocationId,
			contactType = requireNotNull(contactType)
		)
	}

	/**
	 * Null until the first siren update that is not dropped for loading.
	 */
	override fun getAudibleEmergencyType() = audibleEmergencyType

	override fun setSirenState(state: SirenState) {
		// No-op
	}

	override fun setSirensEnabled(isEnabled: Boolean) {
		binding?.sirenAction?.setSirensEnabled(isEnabled)
	}

	override fun showUpgradeDialogForER() {
		// No-op
	}

	/**
	 * The emergency response advice links call this listener; if it is never set, those clicks do
	 * nothing.
	 */
	override fun setActionListener(listener: EmergencyMenuView.OnEmergencyMenuActionListener) {
		this.onActionListener = listener
	}

	override fun showEmergencyOverlay() {
		// No-op
	}

	private fun initListeners() {
		binding?.let {
			// Toggles: an active siren is turned off, any other state opens the siren
			// confirmation.
			it.sirenAction.setOnClickListener {
				if (currentSirenState == SirenState.ACTIVE) {
					presenter?.deactivateSiren()
				} else {
					presenter?.startSirenConfirmationScreen(EmergencyAction.SIREN)
				}
			}
			it.fireAction.setOnClickListener {
				presenter?.startConfirmScreen(EmergencyAction.FIRE)
			}
			it.medicalAction.setOnClickListener {
				presenter?.startConfirmScreen(EmergencyAction.MEDICAL)
			}
			it.policeAction.setOnClickListener {
				presenter?.startConfirmScreen(EmergencyAction.POLICE)
			}
			it.callAFriendAction.setOnClickListener {
				// Call-a-friend goes straight to the friends list through the router, not through
				// the presenter.
				router?.startFriendsListFragment()
			}
			it.e911Action.setOnClickListener {
				presenter?.startE911Confirmation()
			}
		}
	}

	/**
	 * E911 is replayed first so its cached state decides whether the emergency response replay is
	 * skipped; the E911 call is always treated as not active here.
	 */
	private fun refreshStates() {
		currentE911State?.let {
			setE911State(it, false)
		}
		currentCallAFriendState?.let(::setCallAFriendState)
		currentEmergencyResponseState?.let(::setEmergencyResponseState)
		// The siren is replayed only when both the siren state and the audible type are cached.
		currentSirenState?.let { currentSirenState ->
			audibleEmergencyType?.let { type ->
				setAudibleEmergencyScenarioState(currentSirenState, type)
			}
		}
	}

	private fun setEnabledEmergencyResponseButtons(isEnabled: Boolean) {
		setEnabledFireButton(isEnabled)
		setEnabledMedicalButton(isEnabled)
		setEnabledPoliceButton(isEnabled)

		// The learn-more link is visible exactly when the three buttons are disabled.
		setEnabledEmergencyResponseLearnMore(!isEnabled)
	}

	private fun setEnabledEmergencyResponseLearnMore(isEnabled: Boolean) {
		binding?.emergencyResponseLearnMore?.isVisible = isEnabled
	}

	/**
	 * INVISIBLE keeps the siren button's layout space. The title is hidden while the siren is
	 * activated, and the panic flag tells the button which variant to draw.
	 */
	private fun setEnabledSirenButton(isEnabled: Boolean, isSirenActivated: Boolean = false) {
		binding?.sirenAction?.visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
		binding?.sirenAction?.setActivatedSiren(isSirenActivated, audibleEmergencyType == EmergencyAction.PANIC)
		binding?.titleEmergency?.visibility = if (isSirenActivated) View.INVISIBLE else View.VISIBLE
	}

	private fun setEnabledCallAFriendButton(isEnabled: Boolean) {
		setEnabledActionButton(
			binding?.callAFriendAction,
			binding?.callAFriendCaption,
			binding?.callAFriendEmptyState,
			isEnabled
		)

		// The advice link is shown only while the button is disabled.
		binding?.callAFriendLearnMore?.isVisible = isEnabled.not()
	}

	private fun setEnabledMedicalButton(isEnabled: Boolean) {
		setEnabledActionButton(
			binding?.medicalAction,
			binding?.medicalCaption,
			binding?.medicalEmptyState,
			isEnabled
		)
	}

	private fun setEnabledPoliceButton(isEnabled: Boolean) {
		setEnabledActionButton(
			binding?.policeAction,
			binding?.policeCaption,
			binding?.policeEmptyState,
			isEnabled
		)
	}

	private fun setEnabledFireButton(isEnabled: Boolean) {
		setEnabledActionButton(
			binding?.fireAction,
			binding?.fireCaption,
			binding?.fireEmptyState,
			isEnabled
		)
	}

	/**
	 * An enabled button shows its caption; a disabled one shows its empty-state view instead, and
	 * the container's enabled flag follows.
	 */
	private fun setEnabledActionButton(
		container: View?,
		captionView: View?,
		emptyStateView: View?,
		isEnabled: Boolean
	) {
		captionView?.isVisible = isEnabled
		emptyStateView?.isVisible = isEnabled.not()
		container?.isEnabled = isEnabled
	}

	companion object {
		/**
		 * The overlay stays for 3,000 ms, that is 3 seconds, before the actions come back.
		 */
		private const val ACTIONS_DELAY_MILLIS = 3_000L
	}
}
