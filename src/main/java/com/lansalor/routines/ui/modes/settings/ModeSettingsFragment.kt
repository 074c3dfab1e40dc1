/*
 * Shows and edits the settings of the one mode named in the navigation arguments: a header with
 * the mode's icon, name and description, an exit-delay picker, and a list of rules, schedules and
 * geofences. The presenter is built in createPresenter from RoutinesModule services and drives the
 * screen through the view methods: loading state, mode details, exit delay, list sections, errors
 * and dialogs. User input flows back the other way. Popup picks and list-item events reach the
 * presenter through the listener properties it assigns, while some buttons go straight to the
 * router. The isInEditMode flag is shared state that is read every time the list is rebuilt.
 */
package com.lansalor.routines.ui.modes.settings

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ListAdapter
import com.lansalor.commonresources.R as CommonResourcesR
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.ModeSettingsFragmentBinding
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.interactor.GetExitDelayAvailabilityInteractor
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.interactor.DeleteRuleInteractor
import com.lansalor.routines.domain.rules.interactor.GetRuleAvailableDevicesInteractor
import com.lansalor.routines.domain.rules.interactor.HasRuleAvailableDevicesInteractor
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsActionItemAggregator
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsAdapter
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsDomainContainer
import com.lansalor.routines.ui.modes.settings.adapter.ModeSettingsDomainToPresentationItemAdapter
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsActionItem
import com.lansalor.routines.ui.modes.settings.adapter.model.ModeSettingsItem
import com.lansalor.routines.ui.modes.settings.dialog.RulesEducationViewController
import com.lansalor.routines.ui.rules.edit.RuleFlowArgument
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.lazyUnsafe
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.getSupportActionBar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The view contract is implemented by the fragment itself, and the base class inflates
 * R.layout.mode_settings_fragment.
 */
internal class ModeSettingsFragment :
    BaseNavigationViewFragment<ModeSettingsContract.View, ModeSettingsContract.Presenter>(R.layout.mode_settings_fragment),
    ModeSettingsContract.View {
    /**
     * args.modeType is read by the presenter, the exit-delay interactor, the education dialog, the
     * list conversion and the create-rule route, so all of them see the same mode.
     */
    private val args by navArgs<ModeSettingsFragmentArgs>()
    /**
     * The binding is treated as nullable. Every access goes through ?. or run, so updates that
     * arrive while no view exists are skipped.
     */
    private val binding by viewBinding(ModeSettingsFragmentBinding::bind)

    // Exit delay in seconds -> popup menu action id
    private val exitDelayActions = SparseIntArray().apply {
        append(0, R.id.action_0_sec)
        append(30, R.id.action_30_sec)
        append(60, R.id.action_60_sec)
        append(90, R.id.action_90_sec)
        append(120, R.id.action_120_sec)
        append(180, R.id.action_180_sec)
    }

    // Popup menu action id -> exit delay in seconds
    private val exitDelayDurations = SparseIntArray().apply {
        append(R.id.action_0_sec, 0)
        append(R.id.action_30_sec, 30)
        append(R.id.action_60_sec, 60)
        append(R.id.action_90_sec, 90)
        append(R.id.action_120_sec, 120)
        append(R.id.action_180_sec, 180)
    }

    /**
     * Holds the last delay sent by the presenter, or 60 before any arrives. It is only used to
     * pre-check the matching popup entry.
     */
    private var exitDelaySecs = DEFAULT_EXIT_DELAY_DURATION_SECONDS

    /**
     * The listeners below start as null and are assigned from outside. Every call uses ?., so
     * events fired before assignment are dropped.
     */
    override var actionListener: ModeSettingsContract.ActionListener? = null

    override var rulesActionListener: ModeSettingsContract.RulesActionListener? = null

    override var automationActionListener: ModeSettingsContract.AutomationActionListener? = null

    /**
     * Tapping R.id.action_90_sec reports 90. An id missing from the table yields the
     * SparseIntArray default of 0, which is reported as 0 seconds. Returning true marks the click
     * as handled.
     */
    private val exitDelayDurationActionClickListener = PopupMenu.OnMenuItemClickListener { item ->
        actionListener?.onExitDelayDurationChanged(exitDelayDurations.get(item.itemId))
        true
    }

    /**
     * One aggregator is shared with the adapter. Item events go in from the adapter and come out
     * through its itemAction flow, which handleAdapterActions collects.
     */
    private val adapterItemActionListener = ModeSettingsActionItemAggregator()

    /**
     * Created on first use in initUI. Because it is a fragment field, the same adapter instance is
     * reattached if the view is recreated.
     */
    private val adapter: ListAdapter<ModeSettingsItem, *> by lazyUnsafe {
        ModeSettingsAdapter(
            adapterItemActionListener
        )
    }

    /**
     * Copied into the list data on every setModeSections call. It is written only in
     * setToolbarInConfigMode.
     */
    private var isInEditMode = false

    /**
     * The adapter is attached before event collection starts on the view lifecycle. The education
     * dialog is shown only when its controller decides it is needed for this mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        handleAdapterActions()

        RulesEducationViewController.showIfNeeded(this, args.modeType)

        setupToolbar()
    }

    private fun setupToolbar() {
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)

        // The provider is tied to viewLifecycleOwner at STARTED, so it is removed along with the
        // view. Only the home item is consumed, by finishing the screen, and every other item
        // falls through as unhandled.
        addMenuProvider(
            onMenuItemSelected = {
                if (it.itemId == android.R.id.home) {
                    finish()
                    return@addMenuProvider true
                }
                return@addMenuProvider false
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.STARTED,
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the current flag, so the flag stays the same but the presenter gets
        // onEditModeChanged on every resume.
        setToolbarInConfigMode(isInEditMode)
    }

    private fun initUI() {
        binding?.run {
            exitDelayDuration.setOnClickListener {
                // A new popup is built on each click, so it always pre-checks the latest
                // exitDelaySecs.
                createExitDelayPopupMenu(
                    requireContext(),
                    it,
                    exitDelaySecs,
                    exitDelayDurationActionClickListener,
                ).show()
            }
            modeSettingItemContainer.adapter = adapter
        }
    }

    private fun createExitDelayPopupMenu(
        context: Context,
        anchor: View,
        exitDelaySecs: Int,
        clickListener: PopupMenu.OnMenuItemClickListener,
    ) = PopupMenu(context, anchor, Gravity.CENTER_HORIZONTAL)
        .apply {
            setOnMenuItemClickListener(clickListener)
            inflate(R.menu.exit_delay_duration_menu)
            // A delay missing from exitDelayActions maps to 0. The safe call then skips checking
            // when findItem finds no item with that id.
            menu.findItem(exitDelayActions[exitDelaySecs])?.isChecked = true
        }

    private fun setToolbarInConfigMode(isInConfigMode: Boolean) {
        isInEditMode = isInConfigMode
        actionListener?.onEditModeChanged()
    }

    /**
     * Wires the presenter with repositories and interactors taken from RoutinesModule. The .value
     * reads resolve lazily held providers when the presenter is created. Both the exit-delay
     * interactor and the presenter get the same mode type from args.
     */
    override fun createPresenter(): ModeSettingsContract.Presenter =
        ModeSettingsPresenter(
            args.modeType,
            RoutinesModule.modesRepository,
            RoutinesModule.rulesRepository,
            RoutinesModule.deviceCapabilitiesProvider.value,
            RoutinesModule.subscriptionProvider.value,
            RoutinesModule.panicRepository,
            RoutinesModule.automationSettingsRepository,
            GetExitDelayAvailabilityInteractor(
                args.modeType,
                RoutinesModule.userAccountDataProvider.value,
                RoutinesModule.getPanicFeatureAvailabilityInteractor.value,
                GetCurrentLocationIdInteractor(RoutinesModule.locationsDataSource.value)
            ),
            GetGeofeoncesInteractor(RoutinesModule.geofencesRepository),
            GetSchedulesInteractor(RoutinesModule.schedulesRepository),
            GetModesInteractor(RoutinesModule.modesRepository),
            GetDeviceByDeviceIdInteractor(devicesProvider = RoutinesModule.devicesProvider),
            HasRuleAvailableDevicesInteractor(
                GetRuleAvailableDevicesInteractor(
                    RoutinesModule.devicesProvider,
                    RoutinesModule.deviceCapabilitiesProvider.value
                )
            ),
            DeleteRuleInteractor(RoutinesModule.rulesRepository)
        )

    override fun startLoading() {
        // The spinner lives in an included progress layout, so both levels are null-checked.
        binding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.isVisible = false
    }

    override fun showErrorMessage() {
        Toast.makeText(
            context,
            getString(CommonResourcesR.string.error_operation_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The exit-delay row appears only after the presenter sends a duration. For example, 90 sets
     * exitDelaySecs to 90, shows the row with formatDelay's text, and makes the next popup check
     * action_90_sec.
     */
    override fun setExitDelayDuration(durationSecs: Int) {
        exitDelaySecs = durationSecs
        binding?.exitDelayContainer?.isVisible = true
        binding?.exitDelayDuration?.text = formatDelay(requireContext(), durationSecs)
    }

    override fun setModeDetails(mode: Mode) {
        binding?.run {
            // ModeData destructures into a resolved name string, an icon drawable id and a
            // description string id. The description is resolved later, in setModeDescription.
            val (modeName, icon, description) = getModeData(mode.modeType)
            this.icon.background = createModeBackground(mode.modeType)
            title.text = modeName
            // The action bar title is the settings title formatted with the mode name, so it
            // changes together with the header text.
            getSupportActionBar()?.title =
                getString(CommonResourcesR.string.mode_wiz_title_notify_term_settings, modeName)
            setModeIcon(icon)
            setModeDescription(description)
        }
    }

    /**
     * The when is exhaustive over the three mode types with no else branch, so a new ModeType
     * needs its own branch here and in getModeBackgroundAttr.
     */
    private fun getModeData(modeType: ModeType) = when (modeType) {
        ModeType.ArmAway ->
            ModeData(
                getString(CommonResourcesR.string.a335e6a0a90656bf2d23de7aef9b7d485),
                CommonResourcesR.drawable.ic_armed_away,
                CommonResourcesR.string.a9acef5853dc3224641ea08ba709b1b8d
            )
        ModeType.ArmHome ->
            ModeData(
                getString(CommonResourcesR.string.a17a9d58769cbfea5df046925ab795cfb),
                CommonResourcesR.drawable.ic_armed_home,
                CommonResourcesR.string.ab1f448266bfdd6fa4a14a8e30575caa6
            )
        ModeType.Standby ->
            ModeData(
                getString(CommonResourcesR.string.notifyStandbyRich),
                CommonResourcesR.drawable.ic_standby,
                CommonResourcesR.string.af64ca126672fa4414be8ad04bd672418
            )
    }

    /**
     * The mode icon's backdrop is an oval filled with a color taken from the current theme
     * attribute, so it follows the active theme.
     */
    private fun createModeBackground(modeType: ModeType): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(AttrUtil.getColorFromAttr(requireContext(), getModeBackgroundAttr(modeType)))
        }

    @AttrRes
    private fun getModeBackgroundAttr(modeType: ModeType) =
        when (modeType) {
            ModeType.ArmAway -> CommonResourcesR.attr.modesArmAwayActivatedBackgroundColor
            ModeType.ArmHome -> CommonResourcesR.attr.modesArmHomeActivatedBackgroundColor
            ModeType.Standby -> CommonResourcesR.attr.modesStandbyActivatedBackgroundColor
        }

    private fun setModeIcon(@DrawableRes drawableIcon: Int) {
        binding?.icon?.run {
            setImageResource(drawableIcon)
        }
    }

    private fun setModeDescription(@StringRes stringId: Int) {
        binding?.description?.run {
            text = getString(stringId)
        }
    }

    private fun handleAdapterActions() {
        // Collection runs in the view lifecycle scope. It is cancelled when the view is destroyed
        // and started again on each onViewCreated. Rule clicks and rule deletes are dropped when
        // the item has no domainMetadata or no rule.
        adapterItemActionListener.itemAction.onEach {
            when (it) {
                is ModeSettingsActionItem.RuleClicked ->
                    it.item.domainMetadata?.rule?.let { rule ->
                        rulesActionListener?.onRuleDetails(rule)
                    }
                is ModeSettingsActionItem.DeleteRuleClicked ->
                    it.item.domainMetadata?.rule?.let { rule ->
                        rulesActionListener?.onDeleteRule(rule)
                    }
                is ModeSettingsActionItem.ButtonClicked -> handleButtonClicked(it)
                is ModeSettingsActionItem.AutomationSwitched -> handleAutomationSwitcher(it)
                ModeSettingsActionItem.EmergencyDescriptionItemClicked -> {
                    rulesActionListener?.onEmergencySettings()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun handleButtonClicked(action: ModeSettingsActionItem.ButtonClicked) {
        // Only the add-rule and add-automation buttons are routed, and every other button type is
        // ignored.
        when (action.buttonType) {
            ModeSettingsItem.ButtonType.ADD_RULE -> {
                getRouter().toCreateRule()
            }
            ModeSettingsItem.ButtonType.ADD_AUTOMATION -> {
                getRouter().toCreateAutomation()
            }
            else -> {}
        }
    }

    private fun handleAutomationSwitcher(action: ModeSettingsActionItem.AutomationSwitched) {
        // Geofence and schedule switches go to the matching listener along with the mode type
        // stored in the item's metadata. Items without metadata are ignored.
        when (val metadata = action.item.domainMetadata) {
            is ModeSettingsItem.AutomationItem.DomainMetadata.Geofence ->
                automationActionListener?.onGeofencingSwitch(
                    metadata.geofence,
                    metadata.currentModeType,
                    action.switched,
                )
            is ModeSettingsItem.AutomationItem.DomainMetadata.Schedule ->
                automationActionListener?.onScheduleSwitch(
                    metadata.schedule,
                    metadata.currentModeType,
                    action.switched,
                )
            null -> {}
        }
    }

    override fun setModeSections(
        rules: List<Rule>,
        schedules: List<Schedule>,
        geofences: List<Geofence>,
        modes: List<Mode>,
        isRuleCreationAvailable: Boolean,
        isEmergencyAvailable: Boolean,
        deviceProvider: (DeviceId) -> ArloDevice?,
        emergencyAvailableProvider: (RuleId) -> Boolean
    ) {
        // Domain lists are converted into list items in one pass. isInEditMode is captured at call
        // time, so a change to edit mode shows up only after the next setModeSections call.
        ModeSettingsDomainToPresentationItemAdapter(
            requireContext(),
            args.modeType,
            deviceProvider,
            emergencyAvailableProvider
        ).convert(
            ModeSettingsDomainContainer(
                rules,
                schedules,
                geofences,
                args.modeType,
                modes,
                isRuleCreationAvailable,
                isEmergencyAvailable,
                isInEditMode
            )
        ).let {
            // submitList diffs against the current list, so only the rows that changed are
            // rebound.
            this.adapter.submitList(it)
        }
    }

    /**
     * A new anonymous router is returned on every call. Every route is taken through this
     * fragment's NavController.
     */
    override fun getRouter() = object : ModeSettingsContract.Router {
        override fun toRuleSettings(rule: Rule, modeType: ModeType) {
            // The rule is passed by its raw id value inside RuleFlowArgument.Edit, together with
            // the mode type the caller supplies.
            ModeSettingsFragmentDirections.actionEditRule(
                RuleFlowArgument.Edit(rule.id.value),
                modeType,
            ).run {
                findNavController().navigate(this)
            }
        }

        override fun toCreateRule() {
            // The create-rule flow starts at device selection for this fragment's mode.
            ModeSettingsFragmentDirections.actionRuleSelectDevice(
                args.modeType
            ).run {
                findNavController().navigate(this)
            }
        }

        override fun toShortcutSettings(shortcut: Shortcut) {
        }

        override fun toAutomationSettings(automation: Automation) {
        }

        override fun toCreateShortcut() {
        }

        override fun toCreateAutomation() {
        }
    }

    override fun getEmergencySettingsRouter(): EmergencySettingsRouter {
        // A new emergency settings router is created on every call, bound to the current context.
        return RoutinesModule.emergencySettingsRouterFactory.value.create(requireContext())
    }

    override fun showDeleteRuleConfirmationDialog(deleteAction: () -> Unit) {
        // Confirming runs deleteAction. Cancel has a null listener, so it only dismisses the
        // dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(CommonResourcesR.string.a1f09d3814feed990a006eff5955fe6c4)
            .also {
                it.setPositiveButton(
                    CommonResourcesR.string.activity_yes
                ) { _, _ -> deleteAction() }
                it.setNegativeButton(CommonResourcesR.string.activity_cancel, null)
            }.create()
            .show()
    }

    companion object {
        /**
         * Shown as the selected delay until the presenter sends a real value through
         * setExitDelayDuration.
         */
        private const val DEFAULT_EXIT_DELAY_DURATION_SECONDS = 60
    }
}
