/*
 * Shows the rule editor for one device and acts as the View half of an MVP pair built in
 * createPresenter. The presenter pushes state in through RuleContract.View calls: setFlow,
 * setTriggers, loading and dialogs. User input goes back through whatever listener was handed to
 * setActionListener. The Create or Edit flow from the navigation arguments decides whether Save or
 * Delete is offered. Editing or adding an action opens a separate action screen, whose result
 * comes back through fragment-result listeners and is reported along with the trigger type that
 * opened it.
 */
package com.lansalor.routines.ui.rules.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.EditRuleFragmentBinding
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.di.component.RoutinesApiPublicComponentHolder
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.interactor.CreateRuleInteractor
import com.lansalor.routines.domain.rules.interactor.DeleteRuleInteractor
import com.lansalor.routines.domain.rules.interactor.GetDefaultRuleInteractor
import com.lansalor.routines.domain.rules.interactor.GetDefinedTriggerActionsInteractor
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor
import com.lansalor.routines.domain.rules.interactor.GetTriggerByTriggerTypeInteractor
import com.lansalor.routines.domain.rules.interactor.GetTriggerSettingsByTriggerTypeInteractor
import com.lansalor.routines.domain.rules.interactor.UpdateTriggerEnabledStateInteractor
import com.lansalor.routines.domain.smart.SubscriptionFlowRouter
import com.lansalor.routines.domain.user.interactor.GetCurrentUserEmailInteractor
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import com.lansalor.routines.ui.rules.factory.TriggerEntryItemsFactory
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

class RuleFragment :
    BaseNavigationViewFragment<RuleContract.View, RuleContract.Presenter>(),
    RuleContract.View {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access uses safe calls and
     * quietly does nothing while no view exists.
     */
    private var binding: EditRuleFragmentBinding? = null

    /**
     * Rebuilt from scratch on every setTriggers call rather than updated in place.
     */
    private var entryAdapter: EntryAdapter? = null

    private val args by navArgs<RuleFragmentArgs>()

    /**
     * Stays null until setActionListener is called; every forward uses a safe call, so clicks
     * before then are dropped.
     */
    private var actionListener: RuleContract.ActionListener? = null

    /**
     * Holds the last item list produced by TriggerEntryItemsFactory; the adapter receives a copy
     * of it.
     */
    private var entryItems: List<Item> = emptyList()

    /**
     * Created once per fragment instance; the same three handlers go into the factory's items and
     * into the list view and adapter, so they survive every setTriggers rebuild.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    private val checkHandler = EntryAdapterItemCheckHandler()
    private val switchHandler = EntryAdapterItemSwitchHandler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = EditRuleFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        binding?.apply {
            // Only the click handler is attached here, to the list itself; the check and switch
            // handlers are attached to each new adapter in setTriggers.
            items.onItemClickListener = clickHandler
            save.setOnClickListener {
                actionListener?.onSave()
            }
            delete.setOnClickListener {
                actionListener?.onDelete()
            }
        }
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.a553b197fffac12125e10acc61ceaac30))
        // Tied to viewLifecycleOwner and active only while RESUMED; the up arrow goes through
        // back(), so the listener's onBack decides what happens instead of a direct pop.
        addMenuProvider(
            onMenuItemSelected = { menuItem ->
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        back()
                        true
                    }
                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.isVisible = false
    }

    override fun createPresenter(): RuleContract.Presenter {
        // Turns the navigation argument into the contract's flow by wrapping the raw id, e.g. a
        // Create argument with a device id becomes Flow.Create(DeviceId(id)), and an Edit argument
        // becomes Flow.Edit(RuleId(id)).
        val flow = when (val flow = args.flow) {
            is RuleFlowArgument.Create -> RuleContract.Flow.Create(DeviceId(flow.deviceId))
            is RuleFlowArgument.Edit -> RuleContract.Flow.Edit(RuleId(flow.ruleId))
        }
        // Every interactor is built fresh for this presenter, and
        // GetTriggerByTriggerTypeInteractor and GetSupportedDeviceActionsInteractor get a separate
        // instance for each consumer rather than a shared one.
        return RulePresenter(
            flow = flow,
            modeType = args.modeType,
            rulesRepository = RoutinesModule.rulesRepository,
            devicesProvider = RoutinesModule.devicesProvider,
            deviceCapabilitiesProvider = RoutinesModule.deviceCapabilitiesProvider.value,
            deviceAutomationSettingsRepository = RoutinesModule.automationSettingsRepository,
            subscriptionProvider = RoutinesApiPublicComponentHolder.internal.subscriptionProvider(),
            isCameraConnectedToRatlsEnabledBasestationInteractor = RoutinesApiPublicComponentHolder.internal.provideIsCameraConnectedToRatlsEnabledBasestationInteractor(),
            locationsDataSource = RoutinesModule.locationsDataSource.value,
            panicRepository = RoutinesModule.panicRepository,
            getCurrentUserEmailInteractor = GetCurrentUserEmailInteractor(RoutinesModule.userAccountDataProvider.value),
            getReplaceableDeviceActionTypesInteractor = GetReplaceableDeviceActionTypesInteractor(
                GetSupportedDeviceActionsInteractor(RoutinesModule.deviceCapabilitiesProvider.value),
            ),
            getSupportedDeviceActionsInteractor = GetSupportedDeviceActionsInteractor(RoutinesModule.deviceCapabilitiesProvider.value),
            getTriggerSettingsByTriggerTypeInteractor = GetTriggerSettingsByTriggerTypeInteractor(GetTriggerByTriggerTypeInteractor()),
            getTriggerByTriggerTypeInteractor = GetTriggerByTriggerTypeInteractor(),
            updateTriggerEnabledStateInteractor = UpdateTriggerEnabledStateInteractor(GetTriggerByTriggerTypeInteractor()),
            getDefinedTriggerActionsInteractor = GetDefinedTriggerActionsInteractor(GetTriggerByTriggerTypeInteractor()),
            getDeviceByDeviceIdInteractor = GetDeviceByDeviceIdInteractor(RoutinesModule.devicesProvider),
            getDefaultRuleInteractor = GetDefaultRuleInteractor(RoutinesModule.deviceCapabilitiesProvider.value),
            createRuleInteractor = CreateRuleInteractor(RoutinesModule.rulesRepository),
            getRuleInteractor = GetRuleInteractor(RoutinesModule.rulesRepository),
            deleteRuleInteractor = DeleteRuleInteractor(RoutinesModule.rulesRepository),
            getEnabledDeviceAutomationActionsInteractor = RoutinesApiPublicComponentHolder.internal.provideGetEnabledDeviceAutomationActionsInteractor(),
        )
    }

    /**
     * Returns a new router object on each call; its methods use the fragment's nav controller and
     * activity, so they need the fragment to be attached.
     */
    override fun getRouter(): RuleContract.Router = object : RuleContract.Router {
        override fun toEditAction(triggerType: TriggerType, action: Action) {
            // Listeners go on the activity's fragment manager, so the action screen must post to
            // that same manager under these keys; with this fragment as the lifecycle owner,
            // results arrive only while it is started.
            val fragment = requireActivity().supportFragmentManager
            // A second registration for the same key replaces the earlier one, and triggerType is
            // captured in the closure so the result is attached to the trigger that opened the
            // screen.
            fragment.setFragmentResultListener("ACTION_FRAGMENT_REQUEST_KEY", this@RuleFragment) { _, result ->
                val resultAction = result["ACTION_RESULT_KEY"] as Action
                actionListener?.onActionChanged(triggerType, resultAction)
            }
            // The delete result is only listened for when editing an existing action; toAddAction
            // registers just the change key.
            fragment.setFragmentResultListener("ACTION_FRAGMENT_DELETE_REQUEST_KEY", this@RuleFragment) { _, result ->
                val action = result["ACTION_RESULT_KEY"] as Action
                actionListener?.onDeleteAction(triggerType, action)
            }

            // In edit mode the existing action is passed and no device actions list is sent;
            // toAddAction sends the reverse.
            RuleFragmentDirections.addAction(
                actionSettingsMode = ActionSettingsMode.RULES,
                action = action,
                sourceAddAction = SourceAddingAction.General,
                deviceActionsWrapper = null,
            )
                .navigateWith(findNavController())
        }

        override fun toAddAction(triggerType: TriggerType, deviceActions: List<DeviceAction>) {
            val fragment = requireActivity().supportFragmentManager
            fragment.setFragmentResultListener("ACTION_FRAGMENT_REQUEST_KEY", this@RuleFragment) { _, result ->
                val action = result["ACTION_RESULT_KEY"] as Action
                actionListener?.onActionChanged(triggerType, action)
            }
            // The candidate device actions travel wrapped in DeviceActionsWrapper, with no preset
            // action.
            RuleFragmentDirections.addAction(
                actionSettingsMode = ActionSettingsMode.RULES,
                action = null,
                sourceAddAction = SourceAddingAction.General,
                deviceActionsWrapper = DeviceActionsWrapper(deviceActions),
            )
                .navigateWith(findNavController())
        }

        override fun navigateBack() {
            // Pops a single back-stack entry, unlike finish(), which navigates to the mode
            // settings destination.
            findNavController().popBackStack()
        }
    }

    override fun setFlow(flow: RuleContract.Flow) {
        // Exactly one of Save and Delete is shown: Save for Create and Delete for Edit.
        binding?.save?.isVisible = flow is RuleContract.Flow.Create
        binding?.delete?.isVisible = flow is RuleContract.Flow.Edit
    }

    /**
     * A new router is created on each call for the current context; requireContext throws if the
     * fragment is detached.
     */
    override fun getSubscriptionFlowRouter(): SubscriptionFlowRouter =
        RoutinesModule.subscriptionFlowRouterFactory.value.create(requireContext())

    override fun setActionListener(actionListener: RuleContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setTriggers(
        triggers: List<TriggerUiModel>,
        device: ArloDevice,
        isLinkedActionsSupported: Boolean,
        locationName: String?,
    ) {
        // The factory turns trigger models into list rows and wires them to the shared handlers;
        // isLinkedActionsSupported is passed through to it, while device and locationName are used
        // only for the header below.
        entryItems = TriggerEntryItemsFactory(
            context = requireContext(),
            triggers = triggers,
            isLinkedActionsSupported = isLinkedActionsSupported,
            clickHandler = clickHandler,
            switchHandler = switchHandler,
            checkHandler = checkHandler,
        )
            .create()
        // The adapter gets its own ArrayList copy of entryItems, and the nullable fragment
        // context, so it holds a separate list from the field.
        entryAdapter = EntryAdapter(context, ArrayList(entryItems)).also {
            it.setOnCheckClickedListener(checkHandler)
            it.setOnSwitchClickedListener(switchHandler)
        }

        binding?.apply {
            name.text = device.name
            // A null location name leaves the label empty.
            location.text = locationName
            image.setImageResource(device.deviceIcon)
            items.also {
                // The new adapter replaces any previous one, so the whole list is redrawn rather
                // than updated row by row.
                entryAdapter?.notifyDataSetChanged()
                it.adapter = entryAdapter
            }
        }
    }

    override fun showExclusiveFeatureDialog(callback: () -> Unit) {
        // The callback runs only when the positive button is pressed; dismissing the dialog any
        // other way skips it.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.aa5bb40f3778bb64997dea8bce5ecec58)
            .setMessage(R.string.aa14fcedeabe62be48f52edc893784257)
            .setPositiveButton(R.string.activity_ok) { _, _ ->
                callback.invoke()
            }
            .create()
            .show()
    }

    override fun back() {
        // Shared by the toolbar up arrow; with no listener set, pressing it does nothing.
        actionListener?.onBack()
    }

    override fun finish() {
        // Leaves through the mode-settings navigation action rather than popping back, so the
        // destination is fixed by the navigation graph.
        findNavController().navigate(RuleFragmentDirections.backToModeSettings())
    }
}
