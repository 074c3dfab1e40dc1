/*
 * Shows the panic button settings screen as a passive view. The presenter built in createPresenter
 * sends state in through the view methods, and user actions go back out through the
 * OnActionListener it registers. The toolbar and title depend on the trigger type passed in the
 * arguments. A duration row opens a popup offering 60, 180, 300 or 600 seconds. A three-row list
 * is built when setHasProvisionedLight runs, and its third row is a slot that setEmergencyResponse
 * fills with either a working switch or a disabled entry that opens a help dialog.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.SettingsPanicButtonBinding
import com.lansalor.app.routines.domain.devices.DeviceCapabilitiesProviderImpl
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.emergencyresponse.location.entryexit.data.formatDelay
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor.provideGetPanicStateModeInteractor
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor.provideUpdatePanicStateModeInteractor
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStateTriggerType
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.SettingsPanicButtonView.OnActionListener
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStatesMode
import com.lansalor.app.setup.enums.PanicArticles
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.common.domain.user.model.UserIdentifier
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItemSubmenu
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.web.viewer.WebActivity
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * Row identity matters here: switch clicks and slot swaps compare against, or reuse, the exact
 * item objects kept in the fields below.
 */
class SettingsPanicButtonFragment : BaseSettingsViewFragment(), SettingsPanicButtonView {

    private var adapter: EntryAdapter? = null
    /**
     * Supplied by the presenter through setActionListeners. Until then, every `?.` call on it
     * drops the click silently.
     */
    private var actionListener: OnActionListener? = null
    private var activateSirens: EntryItemSwitch? = null
    private var emergencyResponse: EntryItemSwitch? = null
    /**
     * Set to 2 by createItems (after the lights and sirens rows), and used by setEmergencyResponse
     * to replace that row in place.
     */
    private var emergencyItemIndex = 0
    /**
     * Built by createItems but never added there. It only enters the list when
     * setEmergencyResponse receives NotAvailable.
     */
    private var disabledEmergencyResponse: EntryItemSubmenu? = null
    private var turnOnLights: EntryItemSubmenu? = null
    private val clickHandler: EntryAdapterItemClickHandler = EntryAdapterItemClickHandler()
    private var binding: SettingsPanicButtonBinding? = null
    /**
     * Mirrors the last value passed to setPanicDuration, so the popup can check the matching
     * choice. It starts at 180, the same value the duration row first shows.
     */
    private var panicDurationSecs: Int = 180
    /**
     * Overwritten from the arguments in createPresenter. onViewCreated reads it for the titles, so
     * if that has not run first, the titles fall back to MANUAL.
     */
    private var panicTriggerType: PanicTriggerType = PanicTriggerType.MANUAL
    /**
     * Stays null until setHasProvisionedLight runs. Slot writes in setEmergencyResponse are
     * skipped before then.
     */
    private var items: ArrayList<Item>? = null


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The binding is kept in a nullable field so onDestroyView can drop it. Every later view
        // access goes through `binding?`.
        val binding = SettingsPanicButtonBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // The same trigger type chooses both the toolbar title and the screen title, one
            // string for AUTOMATION and one for MANUAL.
            arloToolbar.setTitle(
                when (panicTriggerType) {
                    PanicTriggerType.AUTOMATION -> getString(R.string.a193950ae80766336e0ba20591fe3f3ab)
                    PanicTriggerType.MANUAL -> getString(R.string.ab04a8bf4b3934c1d7485f9db43fa22c8)
                })
            arloToolbar.setBackClickListener {
                activity?.onBackPressed()
            }
            title.text = when (panicTriggerType) {
                PanicTriggerType.AUTOMATION -> getString(R.string.a09347d4fb06e2d45f4fdeb2fc7a540ef)
                PanicTriggerType.MANUAL -> getString(R.string.global_settings_panic_button_title_manual)
            }

            // Maps each menu id to a Duration and forwards it to the presenter. Nothing on screen
            // changes here; the row updates only when the presenter calls setPanicDuration back.
            // Returning true marks the click as handled, and ids not listed are ignored.
            PopupMenu.OnMenuItemClickListener { item ->
                when (item.itemId) {
                    com.lansalor.app.R.id.action_1_min -> actionListener?.onPanicDuration(60.seconds)
                    com.lansalor.app.R.id.action_3_min -> actionListener?.onPanicDuration(180.seconds)
                    com.lansalor.app.R.id.action_5_min -> actionListener?.onPanicDuration(300.seconds)
                    com.lansalor.app.R.id.action_10_min -> actionListener?.onPanicDuration(600.seconds)
                }
                true
            }.let {
                panicDuration.setVisibilityImageNext(false)
                // A new popup is built on every click, so its check mark always reflects the
                // current panicDurationSecs.
                panicDuration.setOnClickListener { v ->
                    makePopupMenu(requireContext(), v, it).show()
                }
            }
            // Shows the 180-second default until the presenter reports the real duration.
            panicDuration.setEndText(formatDelay(requireContext(), 180))
        }
    }

    /**
     * Rebuilds the list rows and the adapter from scratch. Any emergency row state applied earlier
     * is lost, so setEmergencyResponse has to run after this call to fill the slot again.
     */
    override fun setHasProvisionedLight(hasProvisionedLight: Boolean) {
        items = createItems(hasProvisionedLight)
        val adapter = EntryAdapter(requireContext(), items)
        this.adapter = adapter
        // Only the sirens and emergency switches are matched; taps on the disabled emergency
        // submenu never reach this branch. isSwitchOn is passed along as the new state.
        adapter.setOnSwitchClickedListener {
            when (it) {
                activateSirens -> actionListener?.onActivateSiren(it.isSwitchOn)
                emergencyResponse -> actionListener?.onEmergencyResponse(it.isSwitchOn)
            }
        }

        binding?.run {
            settingsListview.divider = null
            settingsListview.adapter = adapter
            settingsListview.onItemClickListener = clickHandler
        }
    }

    /**
     * Returns rows in a fixed order: lights submenu, sirens switch, emergency slot. The
     * turnOnLights, activateSirens and emergencyResponse fields keep references to these rows so
     * callbacks can recognise them later.
     */
    private fun createItems(isProvisionedLightExist: Boolean): ArrayList<Item> {
        val items = ArrayList<Item>()

        val entryItemSubmenu = EntryItemSubmenu(context?.getString(R.string.a35b133bf11481e2c27881034040b2dce), null)
        // With no provisioned light, the lights row is disabled, its arrow is hidden, and an info
        // icon opening the help dialog is shown instead.
        val arrowVisible = if (isProvisionedLightExist) {
            true
        } else {
            entryItemSubmenu.setRightDrawableId(com.lansalor.app.R.drawable.ic_info_gray)
            entryItemSubmenu.isEnabled = false
            entryItemSubmenu.setRightImageClickListener {
                showKbDialog()
            }
            false
        }
        entryItemSubmenu.isArrowVisible = arrowVisible
        // Registered whether or not the row is enabled. The item click handler decides per row
        // which callback runs.
        clickHandler.setOnClickListener(entryItemSubmenu) {
            ArloLog.d(TAG, "turnOnLights clicked")
            actionListener?.onTurnOnLights()
        }
        items.add(entryItemSubmenu)
        turnOnLights = entryItemSubmenu

        items.add(EntryItemSwitch(context?.getString(R.string.a28da85e1dea24173a0d0f10d35c85815)).also {
            activateSirens = it
        })

        // This slot holds either the emergency switch or the disabled submenu, depending on monitoring availability
        emergencyItemIndex = items.size
        items.add(EntryItemSwitch(context?.getString(R.string.global_settings_panic_button_contact_local_emergency)).also {
            emergencyResponse = it
        })
        // Reuses the emergency switch's label, so swapping the two rows keeps the same text in the
        // slot.
        disabledEmergencyResponse = EntryItemSubmenu(context?.getString(R.string.global_settings_panic_button_contact_local_emergency), null)
        disabledEmergencyResponse?.run {
            setRightDrawableId(com.lansalor.app.R.drawable.ic_info_gray)
            isEnabled = false
            this.setRightImageClickListener {
                showEmergencyResponseDialog()
            }
        }
        return items
    }

    /**
     * Menu titles come from formatDelay instead of the menu resource, so they are formatted the
     * same way as the row's end text.
     */
    private fun makePopupMenu(context: Context, view: View, clickListener: PopupMenu.OnMenuItemClickListener): PopupMenu {
        return PopupMenu(context, view, Gravity.CENTER_HORIZONTAL).also {
            it.setOnMenuItemClickListener(clickListener)
            it.inflate(com.lansalor.app.R.menu.panic_duration)
            val oneMin = it.menu.findItem(com.lansalor.app.R.id.action_1_min)?.apply {
                title = formatDelay(requireContext(), 60)
            }
            val threeMin = it.menu.findItem(com.lansalor.app.R.id.action_3_min)?.apply {
                title = formatDelay(requireContext(), 180)
            }
            val fiveMin = it.menu.findItem(com.lansalor.app.R.id.action_5_min)?.apply {
                title = formatDelay(requireContext(), 300)
            }
            val tenMin = it.menu.findItem(com.lansalor.app.R.id.action_10_min)?.apply {
                title = formatDelay(requireContext(), 600)
            }
            // For example, panicDurationSecs = 300 checks the five-minute item. A value outside
            // the four choices leaves nothing checked.
            when (panicDurationSecs) {
                60 -> oneMin?.isChecked = true
                180 -> threeMin?.isChecked = true
                300 -> fiveMin?.isChecked = true
                600 -> tenMin?.isChecked = true
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super so later presenter calls, such as setPanicDuration, short-circuit
        // on `binding?` and never touch a destroyed view.
        binding = null
        super.onDestroyView()
    }

    /**
     * Reads the arguments written by createArguments. A missing location id throws
     * IllegalArgumentException, and the trigger type is also stored in panicTriggerType for the
     * titles.
     */
    override fun createPresenter(arguments: Bundle?): SettingsPresenter<*> {
        val locationIdInString = arguments?.getString(LOCATION_ID_BUNDLE_KEY, null)
            ?: throw IllegalArgumentException("Couldn't find location ID")
        try {
            // The name was stored by createArguments, so valueOf restores the same constant. Any
            // other string throws IllegalArgumentException, which is logged and rethrown.
            panicTriggerType =
                PanicTriggerType.valueOf(arguments.getString(PANIC_TRIGGER_KEY, null))
        } catch (e: IllegalArgumentException) {
            ArloLog.d(TAG, "Missing or invalid panic trigger type")
            throw e
        }
        val userIdentifier = VuezoneModel.getUserID()
        val locationIdentifier = locationIdInString
        // Converts the screen's trigger type into the domain enum the presenter and interactors
        // expect, one constant for one constant.
        val panicStateTriggerType = when (panicTriggerType) {
            PanicTriggerType.AUTOMATION -> PanicStateTriggerType.AUTOMATION
            PanicTriggerType.MANUAL -> PanicStateTriggerType.MANUAL
        }
        val provideGetPanicStateInteractor = provideGetPanicStateModeInteractor()
        val providerUpdatePanicStateInteractor = provideUpdatePanicStateModeInteractor()
        // Lists the location's devices filtered by the actions each one supports. Capabilities are
        // looked up through DeviceUtils.
        val deviceProvider = GetDevicesBySupportedActionTypeInteractor(
            RoutinesModule.getDevicesProvider(locationIdInString),
            GetSupportedDeviceActionsInteractor(
                DeviceCapabilitiesProviderImpl(DeviceUtils::getInstance)
            ))
        return SettingsPanicButtonPresenter(panicStateTriggerType,
            userIdentifier,
            locationIdentifier,
            provideGetPanicStateInteractor,
            providerUpdatePanicStateInteractor,
            deviceProvider)
    }

    override fun createRouter(): SettingsPanicButtonRouter {
        return SettingsPanicButtonRouter(navigator)
    }

    override fun setActionListeners(actionListener: OnActionListener) {
        this.actionListener = actionListener
    }

    /**
     * The value is truncated to whole seconds, so 90.5 seconds becomes 90. The value is stored for
     * the popup even when the view is gone.
     */
    override fun setPanicDuration(duration: Duration) {
        panicDurationSecs = duration.toInt(DurationUnit.SECONDS)
        binding?.panicDuration?.setEndText(formatDelay(requireContext(), panicDurationSecs))
    }

    /**
     * Neither a back press nor an outside tap closes this dialog; only the Done button dismisses
     * it.
     */
    override fun showPanicDurationWarning() {
        val alertModel = AlertModel().apply {
            title = getString(R.string.a8764d814b13ca0a454f0630ebc127b7e)
            message = getString(R.string.a9720b5696b279402d1f88fc1ff8eccc5)
            positiveButton = AlertButton(getString(R.string.done)) { dialog: DialogInterface?, which: Int ->
                dialog?.dismiss()
            }

            isCancelableOnTouchOutside = false
            isCancelable = false
        }
        displayAlertDialog(alertModel)
    }

    /**
     * notifyDataSetChanged is needed because the adapter holds the same item object and only
     * redraws when notified.
     */
    override fun setActivateSirens(enabled: Boolean) {
        activateSirens?.isSwitchOn = enabled
        adapter?.notifyDataSetChanged()
    }

    /**
     * Available enables the switch, sets it to state.enabled, and puts it back in the slot,
     * replacing a disabled entry shown earlier. NotAvailable swaps in the disabled submenu. Any
     * other state leaves the slot as it is and only redraws.
     */
    override fun setEmergencyResponse(state: PanicStatesMode.ProfessionalMonitoringState) {
        if (state is PanicStatesMode.ProfessionalMonitoringState.Available) {
            emergencyResponse?.isEnabled = true
            emergencyResponse?.isSwitchOn = state.enabled
            emergencyResponse?.let { item -> items?.set(emergencyItemIndex, item) }
        } else if (state == PanicStatesMode.ProfessionalMonitoringState.NotAvailable) {
            disabledEmergencyResponse?.let { item -> items?.set(emergencyItemIndex, item) }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Help for the lights row when no light is provisioned. Learn more opens the article from
     * DeviceSupport and does nothing if it returns null, while Got it has an empty handler.
     */
    private fun showKbDialog() {
        val alertModel = AlertModel().apply {
            title = getResourceString(R.string.a298ffc61effa4d36db992541b6030de6)
            message = getString(R.string.a0489cd24b38f1c33b8cca1be1c12b91b)
            negativeButton = AlertButton(getString(R.string.activity_learn_more)) { _, _ ->
                val learnMoreUrl = DeviceSupport.getInstance()
                    .getPanicKbArticle(PanicArticles.PANIC_LIGHT_KEY.toString())
                if (learnMoreUrl != null) {
                    WebActivity.start(requireContext(), learnMoreUrl)
                }
            }
            positiveButton = AlertButton(getString(R.string.system_arlo_smart_dialog_button_got_it)) { _, _ -> }
            isCancelableOnTouchOutside = true
            isCancelable = true
        }
        AlertCreator(alertModel).createAndShowAlert(this)
    }

    /**
     * Help for the disabled emergency row. Learn more opens the article URL stored as a string
     * resource.
     */
    private fun showEmergencyResponseDialog() {
        val alertModel = AlertModel().apply {
            title =
                getResourceString(R.string.global_settings_panic_button_emergency_response_dialog_title)
            negativeButton = AlertButton(getString(R.string.activity_learn_more)) { _, _ ->
                val learnMoreUrl =
                    getResourceString(R.string.emergency_response_kb_article)
                WebActivity.start(requireContext(), learnMoreUrl)
            }
            positiveButton = AlertButton(getString(R.string.system_arlo_smart_dialog_button_got_it)) { _, _ -> }
            isCancelableOnTouchOutside = true
            isCancelable = true
        }
        AlertCreator(alertModel).createAndShowAlert(this)
    }

    companion object {
        private val TAG = SettingsPanicButtonFragment::class.java.name
        private const val LOCATION_ID_BUNDLE_KEY = "BUNDLE_ID"
        private const val PANIC_TRIGGER_KEY = "PANIC_TRIGGER"

        /**
         * Writes the two keys that createPresenter reads. The trigger type is saved by name so
         * valueOf can restore it.
         */
        internal fun createArguments(
            locationId: String,
            panicTriggerType: PanicTriggerType,
        ): Bundle {
            return bundleOf(
                LOCATION_ID_BUNDLE_KEY to locationId,
                PANIC_TRIGGER_KEY to panicTriggerType.name
            )
        }
    }
}
