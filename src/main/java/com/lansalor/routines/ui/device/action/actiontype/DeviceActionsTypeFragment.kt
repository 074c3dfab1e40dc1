/*
 * Shows the list of action types that can be added to a routine and forwards the user's choices to
 * a presenter, as the view half of an MVP pair. The presenter is built in createPresenter from the
 * navigation arguments and module-level providers. It then drives this view: it sets the action
 * listener, calls showActions to fill the list, and toggles loading and the Next button. Taps on
 * list items and on Next reach the presenter only through that listener. The presenter picks the
 * next screen through the Router object returned by getRouter. The binding exists only between
 * onCreateView and onDestroyView, so view calls outside that window do nothing.
 */
package com.lansalor.routines.ui.device.action.actiontype

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.DeviceActionsFragmentBinding
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.device.capabilities.interactor.GetAvailableDevicesPerDeviceActionTypeInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor
import com.lansalor.routines.domain.di.component.RoutinesApiPublicComponentHolder
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.ui.automations.action.enable.CurrentEnabledState
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

class DeviceActionsTypeFragment :
    BaseNavigationViewFragment<DeviceActionsTypeContract.View, DeviceActionsTypeContract.Presenter>(),
    DeviceActionsTypeContract.View {
    /**
     * Read lazily from the fragment arguments; createPresenter, showActions and several router
     * methods all depend on them.
     */
    private val args: DeviceActionsTypeFragmentArgs by navArgs()

    /**
     * Assigned in showActions, and replaced by a fresh adapter on each call, so it must not be
     * read before the first showActions.
     */
    private lateinit var actionsEntryAdapter: EntryAdapter

    /**
     * Null before onCreateView and after onDestroyView, so every view update below uses safe calls
     * and silently does nothing while there is no view.
     */
    private var binding: DeviceActionsFragmentBinding? = null

    /**
     * Set by the presenter; while it is null, item taps, type changes and Next presses are dropped
     * instead of failing.
     */
    private var actionListener: DeviceActionsTypeContract.ActionListener? = null
    override fun setActionListener(actionListener: DeviceActionsTypeContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * The same handler is given to the list view and to the item factory, so clicks on the list
     * reach the items the factory created.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?,
    ): android.view.View? {
        // Inflated without a parent container, so the root layout's own parameters are applied
        // when the fragment manager attaches it.
        binding = DeviceActionsFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the destroyed view from being retained, and it turns
        // later presenter calls into no-ops.
        binding = null
    }

    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: android.os.Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.setTitle(com.lansalor.commonresources.R.string.aa31481311f7cfbd48b2c2fadf6096a53)
        setupToolbar()
        binding?.apply {
            actions.onItemClickListener = clickHandler
            // The listener field is read at click time, so a listener set after the view was
            // created is still used.
            next.setOnClickListener {
                actionListener?.onNext()
            }
        }
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only the Up arrow (android.R.id.home) is handled: it finishes the screen and returns
        // true to consume the event. Other items return false so other providers can handle them.
        // The provider is tied to the view lifecycle and is active only while RESUMED.
        addMenuProvider(onMenuItemSelected = { menuItem -> if (menuItem.itemId == android.R.id.home) { finish(); true } else false }, owner = viewLifecycleOwner, state = Lifecycle.State.RESUMED)
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = android.view.View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = android.view.View.GONE
    }

    /**
     * A null deviceActionsWrapper becomes an empty list, and that same list goes to both the
     * presenter and the available-devices interactor. Each GetSupportedDeviceActionsInteractor is
     * a separate instance built over the same capabilities provider.
     */
    override fun createPresenter(): DeviceActionsTypePresenter = DeviceActionsTypePresenter(
        action = args.action,
        deviceActions = args.deviceActionsWrapper?.deviceActions.orEmpty(),
        actionSettingsMode = args.actionSettingsMode,
        devicesProvider = RoutinesModule.devicesProvider,
        deviceCapabilitiesProvider = RoutinesModule.deviceCapabilitiesProvider.value,
        getSchedulesInteractor = GetSchedulesInteractor(RoutinesModule.schedulesRepository),
        getGeofeoncesInteractor = GetGeofeoncesInteractor(RoutinesModule.geofencesRepository),
        getAvailableDevicesPerDeviceActionTypeInteractor = GetAvailableDevicesPerDeviceActionTypeInteractor(
            deviceActions = args.deviceActionsWrapper?.deviceActions.orEmpty(),
            getDevicesBySupportedActionTypeInteractor = GetDevicesBySupportedActionTypeInteractor(
                devicesProvider = RoutinesModule.devicesProvider,
                getSupportedDeviceActionsInteractor = GetSupportedDeviceActionsInteractor(
                    deviceCapabilitiesProvider = RoutinesModule.deviceCapabilitiesProvider.value,
                ),
            ),
            getReplaceableDeviceActionTypesInteractor = GetReplaceableDeviceActionTypesInteractor(
                getSupportedDeviceActionsInteractor = GetSupportedDeviceActionsInteractor(
                    deviceCapabilitiesProvider = RoutinesModule.deviceCapabilitiesProvider.value,
                ),
            ),
            getEnabledDeviceAutomationActionsInteractor = RoutinesApiPublicComponentHolder.internal.provideGetEnabledDeviceAutomationActionsInteractor(),
        ),
    )

    /**
     * Builds the whole list again on every call: the factory turns the actions and the automation
     * flag into entry items, which are copied into a mutable ArrayList for the adapter.
     */
    override fun showActions(deviceActions: List<DeviceAction>, enableAutomationActionAvailable: Boolean) {
        actionsEntryAdapter = EntryAdapter(
            requireContext(),
            ArrayList(
                DeviceActionTypeEntryItemsFactory(
                    context = requireContext(),
                    actionSettingsMode = args.actionSettingsMode,
                    deviceActions = deviceActions,
                    enableAutomationActionAvailable = enableAutomationActionAvailable,
                    clickHandler = clickHandler,
                    actionListener = object : DeviceActionTypeEntryItemsFactory.ItemsActionListener {
                        // Relays to whatever presenter listener is current when the item fires,
                        // not the one set when the list was built.
                        override fun onTypeChanged(deviceActionType: ActionType) {
                            actionListener?.onTypeChanged(deviceActionType)
                        }

                        override fun onMainActionSelected(actionType: DeviceActionTypeEntryItemsFactory.MainActionType) {
                            actionListener?.onMainActionSelected(actionType)
                        }
                    },
                ).create(),
            ),
        )
        // If the view is already gone, the new adapter is still stored in the field but is never
        // attached.
        binding?.actions?.apply {
            actionsEntryAdapter.notifyDataSetChanged()
            setAdapter(actionsEntryAdapter)
        }
    }

    /**
     * A new Router object is created on each call, and every method uses findNavController, so it
     * must be called only while this fragment is attached to a navigation host.
     */
    override fun getRouter() = object : DeviceActionsTypeContract.Router {
        override fun toChooseDevice(deviceAction: com.lansalor.routines.domain.common.actions.DeviceAction, deviceActions: List<com.lansalor.routines.domain.common.actions.DeviceAction>) {
            // Passes the current list of actions along, wrapped so it can travel as a navigation
            // argument.
            DeviceActionsTypeFragmentDirections.actionDeviceActionsType(
                deviceAction = deviceAction,
                deviceActionsWrapper = DeviceActionsWrapper(deviceActions),
            ).navigateWith(
                findNavController(),
            )
        }

        // A null action means a new action, which opens the device picker and keeps this screen on
        // the back stack. A non-null action opens that device's settings and pops this screen
        // inclusively, so Back skips it.
        override fun toDeviceSettings(deviceAction: ChangeDeviceAutomationSettingsAction?) {
            val navOptions = NavOptions.Builder().apply {
                deviceAction?.let {
                    setPopUpTo(R.id.deviceActionsTypeFragment, inclusive = true)
                }
            }.build()
            val directions = if (deviceAction == null) {
                DeviceActionsTypeFragmentDirections.actionSelectDevice()
            } else {
                DeviceActionsTypeFragmentDirections.actionDeviceSettings(
                    deviceId = deviceAction.deviceId,
                    action = deviceAction,
                )
            }
            findNavController().navigate(
                directions = directions,
                navOptions = navOptions,
            )
        }

        override fun toChangeMode(changeModeAction: ChangeModeAction?) {
            // Follows the same pop rule as toDeviceSettings: this screen is removed only when an
            // existing mode action is passed.
            val directions = DeviceActionsTypeFragmentDirections.actionDeviceActionsTypeFragmentToChangeModeActionFragment(changeModeAction)
            val navOptions = NavOptions.Builder().apply {
                changeModeAction?.let {
                    setPopUpTo(R.id.deviceActionsTypeFragment, inclusive = true)
                }
            }.build()
            findNavController().navigate(
                directions = directions,
                navOptions = navOptions,
            )
        }

        override fun toSendNotification(changeNotificationAction: NotificationAction?) {
            // The flag is true in every settings mode except RULES.
            val directions = DeviceActionsTypeFragmentDirections.actionEditNotification(
                changeNotificationAction,
                args.actionSettingsMode != ActionSettingsMode.RULES,
            )
            val navOptions = NavOptions.Builder().apply {
                changeNotificationAction?.let {
                    setPopUpTo(R.id.deviceActionsTypeFragment, inclusive = true)
                }
            }.build()
            findNavController().navigate(
                directions = directions,
                navOptions = navOptions,
            )
        }

        override fun toExecuteShortcut() {
            // Opens the shortcut screen with no arguments and keeps this screen on the back stack.
            val directions = DeviceActionsTypeFragmentDirections.actionDeviceActionsTypeFragmentToExecuteShortcutFragment()
            findNavController().navigate(directions)
        }

        override fun toEnableAutomation() {
            // Passes the sourceAddAction argument through unchanged to the automation picker.
            val directions = DeviceActionsTypeFragmentDirections.actionDeviceActionsTypeFragmentToSelectAutomationsFragment(args.sourceAddAction)
            findNavController().navigate(directions)
        }

        override fun toEditDeviceAction(action: com.lansalor.routines.domain.common.actions.DeviceAction) {
            // single() throws unless the action has exactly one device entry, so this route fits
            // only single-device actions. The domain action is rebuilt as the UI DeviceAction from
            // that entry's device id and settings.
            val entry = action.actionDevices.entries.single()
            val directions = DeviceActionsTypeFragmentDirections.editDeviceAction(
                action = com.lansalor.routines.ui.device.action.DeviceAction(
                    deviceId = entry.key,
                    actionType = action.deviceActionType,
                    actionSettings = entry.value,
                ),
            )
            findNavController().navigate(directions)
        }

        override fun toEditEnableSchedule(action: ChangeSchedulesEnabledAction) {
            // The current enabled flag is wrapped in CurrentEnabledState. Unlike the create routes
            // above, none of the edit routes sets popUpTo, so Back returns to this screen.
            val directions = DeviceActionsTypeFragmentDirections.toEnableScheduleActionFragment(
                scheduleId = action.scheduleId,
                enabled = CurrentEnabledState(action.isEnabled),
            )
            findNavController().navigate(directions)
        }

        override fun toEditEnableGeofence(action: ChangeGeofencesEnabledAction) {
            // Same pattern as the schedule edit, keyed by geofence id.
            val directions = DeviceActionsTypeFragmentDirections.toEnableGeofenceActionFragment(
                geofenceId = action.geofenceId,
                enabled = CurrentEnabledState(action.isEnabled),
            )
            findNavController().navigate(directions)
        }

        override fun toEditEnableAutomation(action: ChangeAutomationsEnabledAction) {
            // Same pattern again, keyed by automation id.
            val directions = DeviceActionsTypeFragmentDirections.toEnableAutomationFragment(
                automationId = action.automationId,
                enabled = CurrentEnabledState(action.isEnabled),
            )
            findNavController().navigate(directions)
        }
    }

    /**
     * Called by the presenter to gate the Next button; it is ignored while there is no view.
     */
    override fun setNextEnabled(isEnabled: Boolean) {
        binding?.next?.isEnabled = isEnabled
    }
}
