/*
 * A screen for creating or editing a geofence automation, acting as the view half of a presenter
 * pair. Child screens report modes, actions, event type and map location through fragment results,
 * and each is forwarded to the presenter's action listener. The presenter pushes state back
 * through showGeofence, setMode, the loading calls and the dialog calls. showGeofence chains
 * several adapters and factories to turn the domain geofence into list entries. The view binding
 * exists only between onCreateView and onDestroyView, so any view update outside that window does
 * nothing.
 */
package com.lansalor.routines.ui.geofencing.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.EditGeofenceFragmentBinding
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesInteractor
import com.lansalor.routines.domain.di.component.RoutinesApiPublicComponentHolder
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.interactor.TestAutomationInteractor
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import com.lansalor.routines.ui.automations.education.provideAutomationEducationController
import com.lansalor.routines.ui.automations.education.provideAutomationEducationViewShownStateStorage
import com.lansalor.routines.ui.common.action.AutomationsActionEntryItemsFactory
import com.lansalor.routines.ui.common.action.AutomationsActionToUiModelAdapter
import com.lansalor.routines.ui.di.component.RoutinesUiInverseComponentHolder
import com.lansalor.routines.ui.geofencing.adapter.GeofenceToUiModelAdapter
import com.lansalor.routines.ui.geofencing.factory.EditGeofenceEntryItemsFactory
import com.lansalor.routines.ui.schedule.edit.ModeTypeListWrapper
import com.lansalor.servicesfactories.geo.map.HasServicesForConfigurationMapInteractor
import com.lansalor.servicesfactories.geo.map.MapWidgetFactory
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.utils.lazyUnsafe
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the contract view and supplies its own presenter through createPresenter, which reads
 * the navigation arguments and module-level dependencies.
 */
internal class EditGeofenceFragment :
    BaseNavigationViewFragment<EditGeofenceContract.View, EditGeofenceContract.Presenter>(),
    EditGeofenceContract.View {

    /**
     * Navigation arguments are resolved on first read; createPresenter reads args.geofence as the
     * starting state.
     */
    private val args by navArgs<EditGeofenceFragmentArgs>()

    /**
     * One handler is shared by the list view and both entry factories, so every row built in
     * showGeofence reports its clicks through this instance.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    /**
     * Stays null until the presenter calls setActionListener; all callbacks use a safe call, so
     * events arriving before then are dropped.
     */
    private var actionListener: EditGeofenceContract.ActionListener? = null
    /**
     * Nullable because the view can be destroyed while the fragment lives on; onDestroyView clears
     * it.
     */
    private var binding: EditGeofenceFragmentBinding? = null
    /**
     * Built on first access, which happens in onViewCreated.
     */
    private val automationEducationController by lazyUnsafe {
        provideAutomationEducationController(
            provideAutomationEducationViewShownStateStorage(this),
            RoutinesUiInverseComponentHolder.get().provideIsEducationScreensAllowedInteractor()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listeners sit on the activity's fragment manager with this fragment as lifecycle owner,
        // so results posted there by other screens are delivered here while this fragment is
        // active.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "EditScheduleModesRequestKey",
            this
        ) { _, result ->
            val wrapper = result.get("EditScheduleModesResultKey") as ModeTypeListWrapper
            actionListener?.onModeTypesChanged(wrapper.modesType)
        }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "ACTION_FRAGMENT_REQUEST_KEY",
            this
        ) { _, bundle ->
            val action = bundle.get("ACTION_RESULT_KEY") as? Action
            if (action != null) {
                actionListener?.onActionAdded(action)
            }
        }

        // Uses the same result key as the add listener, so only the request key decides whether
        // the action is added or deleted.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "ACTION_FRAGMENT_DELETE_REQUEST_KEY",
            this
        ) { _, bundle ->
            val action = bundle.get("ACTION_RESULT_KEY") as? Action
            if (action != null) {
                actionListener?.onActionDeleted(action)
            }
        }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "EditGeofenceTypeRequestKey",
            this
        ) { _, bundle ->
            actionListener?.onGeofenceTypeChanged(bundle.get("EditGeofenceTypeResultKey") as GeofenceEventType)
        }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "GeoMapRequestKey",
            this
        ) { _, bundle ->
            actionListener?.onGeofenceLocationChanged(bundle.get("GeoMapResultKey") as Location)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, so the root gets no layout params from the parent.
        binding = EditGeofenceFragmentBinding.inflate(inflater)

        binding?.list?.setOnItemClickListener(clickHandler)
        // Save, test and delete buttons only forward to the presenter; any validation or
        // confirmation happens on its side.
        binding?.saveAutomation?.setOnClickListener { actionListener?.onSave() }
        binding?.testAutomation?.setOnClickListener { actionListener?.onTestGeofence() }
        binding?.deleteAutomation?.setOnClickListener { actionListener?.onDeleteGeofence() }

        // Returns the new root; binding was just assigned, so this is non-null here.
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The controller decides whether the arrive/leave education screen is due and, if so,
        // navigates with the given direction.
        automationEducationController.showIfNeeded(
            this,
            AutomationEducationType.ARRIVE_LEAVE,
            EditGeofenceFragmentDirections.toAutomationEducation(AutomationEducationType.ARRIVE_LEAVE)
        )

        setupToolbar()
    }

    private fun setupToolbar() {
        // Enables the up arrow, which the menu provider below handles as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Tied to the view lifecycle at RESUMED, so the handler is active only while the view is
        // resumed and is removed when the view is destroyed.
        addMenuProvider(
            onMenuItemSelected = { menuItem ->
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        // Up navigation closes the screen and returns true to consume the event;
                        // other items return false so other providers can handle them.
                        finish()
                        true
                    }
                    else -> {
                        false
                    }
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    override fun onDestroyView() {
        // Cleared before super so later presenter calls find no binding and cannot touch a dead
        // view.
        binding = null
        super.onDestroyView()
    }

    override fun setActionListener(listener: EditGeofenceContract.ActionListener?) {
        this.actionListener = listener
    }

    override fun setMode(mode: EditGeofenceContract.GeofenceScreenMode) {
        // The delete button appears only in Edit mode; any other mode hides it and shows the
        // create title.
        binding?.deleteAutomation?.isVisible = mode == EditGeofenceContract.GeofenceScreenMode.Edit
        supportActionBar?.title = if (mode == EditGeofenceContract.GeofenceScreenMode.Edit) {
            getString(R.string.aafd16f88088cf0f29fdf30457f8b02bf)
        } else {
            getString(R.string.a39f8e3ed5d9230e303760f409b72922e)
        }
    }

    override fun showGeofence(
        geofence: Geofence,
        geofenceModeTypes: List<ModeType>,
        availableModes: List<Mode>,
        currentUserEmail: String,
        devices: List<ArloDevice>,
        modeNames: Map<ModeType, String>,
        automationNames: Map<AutomationId, String>,
        geofenceNames: Map<GeofenceId, String>,
        scheduleNames: Map<ScheduleId, String>,
        actionListener: EditGeofenceContract.GeofenceItemsActionListener,
        hasServicesForConfigurationMap: Boolean,
        enabledDeviceAutomationActions: Map<DeviceId, List<DeviceActionType>>,
    ) {
        // Wraps the presenter's item listener so taps on an action row reach onEditAction.
        val automationsListener = AutomationsActionToUiModelAdapter.OnEditAutomationActionListener { action ->
            actionListener.onEditAction(action)
        }
        val actionToUiModelAdapter = AutomationsActionToUiModelAdapter(
            devices = devices,
            actionListener = automationsListener,
            currentUserEmail = currentUserEmail,
            modeNames = modeNames,
            automationNames = automationNames,
            geofenceNames = geofenceNames,
            scheduleNames = scheduleNames,
            enabledDeviceAutomationActions = enabledDeviceAutomationActions
        )
        // Converts the domain geofence once; the resulting presentation supplies both the action
        // rows and the geofence rows below, so this must run before either factory.
        val presentation = GeofenceToUiModelAdapter(
            context = requireContext(),
            geofenceModeTypes = geofenceModeTypes,
            availableModes = availableModes,
            automationsActionToUiModelAdapter = actionToUiModelAdapter
        ).convert(geofence)
        val actionItemFactory = AutomationsActionEntryItemsFactory(
            context = requireContext(),
            actions = presentation.actions,
            clickHandler = clickHandler
        )
        // Builds the full entry list, with action entries produced through actionItemFactory.
        val items = EditGeofenceEntryItemsFactory(
            context = requireContext(),
            geofence = presentation,
            clickHandler = clickHandler,
            actionListener = actionListener,
            automationsActionEntryItemsFactory = actionItemFactory,
            hasServicesForConfigurationMap = hasServicesForConfigurationMap
        ).create()
        // Each call installs a fresh adapter over a copy of the items, replacing the whole list
        // rather than updating it in place.
        binding?.list?.adapter = EntryAdapter(context, ArrayList(items))
    }

    override val router: EditGeofenceRouter get() {
        // Built on each access from findNavController, so it only works while the fragment is
        // hosted in a navigation graph.
        return EditGeofenceRouter(findNavController())
    }

    override fun setAutomationTestResult(success: Boolean) {
        binding?.run {
            // Invisible rather than gone keeps the button's space, so swapping in the success icon
            // does not shift the layout.
            testAutomation.isInvisible = true
            successful.isVisible = true
            // Show the success icon briefly, then restore the test button
            lifecycleScope.launch {
                // For example, with 1000 ms the icon shows for one second before the test button
                // returns.
                delay(SUCCESS_ICON_SHOWING_TIME_MILLIS)
                testAutomation.isVisible = true
                successful.isGone = true
            }
        }
    }

    override fun startLoading() {
        // Loading only toggles the progress overlay; it does not disable the buttons.
        binding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.isGone = true
    }

    override fun setSaveEnabled(enabled: Boolean) {
        // The presenter decides when saving is allowed; this only mirrors that on the button.
        binding?.saveAutomation?.isEnabled = enabled
    }

    override fun showErrorMessage() {
        // A generic short toast with no detail from the failure.
        Toast.makeText(context, getString(R.string.error_operation_failed), Toast.LENGTH_SHORT).show()
    }

    override fun createPresenter(): EditGeofenceContract.Presenter {
        // Repositories and providers come from RoutinesModule; the interactors are created new for
        // each presenter.
        with(RoutinesModule) {
            // args.geofence is the initial geofence whose state the presenter edits.
            return EditGeofencePresenter(
                geofence = args.geofence,
                geofencesRepository = geofencesRepository,
                modesRepository = modesRepository,
                userAccountDataProvider = userAccountDataProvider.value,
                getDevicesInteractor = GetDevicesInteractor(devicesProvider),
                automationsRepository = generalAutomationsRepository,
                schedulesRepository = schedulesRepository,
                getReplaceableDeviceActionTypesInteractor = GetReplaceableDeviceActionTypesInteractor(
                    GetSupportedDeviceActionsInteractor(deviceCapabilitiesProvider.value)
                ),
                hasServicesForConfigurationMapInteractor = HasServicesForConfigurationMapInteractor(
                    MapWidgetFactory()
                ),
                testAutomationInteractor = TestAutomationInteractor(getAutomationsRepository()),
                enabledDeviceAutomationActionsInteractor = RoutinesApiPublicComponentHolder.internal.provideGetEnabledDeviceAutomationActionsInteractor(),
            )
        }
    }

    override fun showEditName(name: String) {
        // Prefilled with the current name so the user edits rather than retypes it.
        val input = EditText(context).apply { setText(name) }
        AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.cwc_name)
            setView(input)
            // The OK button passes the text exactly as typed, with no trimming or empty check
            // here.
            setPositiveButton(R.string.activity_ok) { dialog, _ ->
                actionListener?.onNameChanged(input.text.toString())
                dialog.dismiss()
            }
            setNegativeButton(R.string.activity_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            create().show()
        }
    }

    /**
     * deleteAction runs only from the positive button; the negative button has no listener and
     * just dismisses the dialog.
     */
    override fun showDeleteConfirmationDialog(geofenceName: String, deleteAction: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.aaa8b083a4a6bf80b2e5a1e0fc561c55d, geofenceName))
            .setPositiveButton(R.string.select_bar_label_delete) { _, _ -> deleteAction() }
            .setNegativeButton(R.string.activity_cancel, null)
            .create()
            .show()
    }

    companion object {
        /**
         * Duration used by setAutomationTestResult before the test button is restored.
         */
        private const val SUCCESS_ICON_SHOWING_TIME_MILLIS = 1000L
    }
}
