/*
 * Shows a device's rule triggers as a list and passes user input and results from action screens
 * on to the presenter. setTriggers turns the trigger models into adapter items that are wired to
 * the three shared handler fields. The Router registers fragment-result listeners and then
 * navigates to the action screen. When a result comes back, the matching ActionListener callback
 * runs with the trigger type captured at navigation time. The binding exists only between
 * onCreateView and onDestroyView, so view updates outside that span are skipped.
 */
package com.lansalor.routines.ui.rules.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.lansalor.routines.domain.device.capabilities.interactor.GetDeviceActionOptionsInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.rules.interactor.GetDefinedTriggerActionsInteractor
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

class EditRuleFragment() : BaseNavigationViewFragment<EditRuleContract.View, EditRuleContract.Presenter>(), EditRuleContract.View {
    /**
     * Navigation arguments. Their ruleId selects the rule the presenter edits.
     */
    private val args: EditRuleFragmentArgs by navArgs()
    /**
     * Non-null only between onCreateView and onDestroyView. Every view access goes through
     * binding?. so calls outside that window do nothing.
     */
    private var binding: EditRuleFragmentBinding? = null
    /**
     * Both lateinit fields are set on each setTriggers call, and reading them before the first
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var entryAdapter: EntryAdapter
    private lateinit var entryItems: List<Item>
    /**
     * These handler instances are shared by the items built in setTriggers, by the adapter and by
     * the list view's click listener. They must stay the same objects for clicks to reach the
     * items.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    private val checkHandler = EntryAdapterItemCheckHandler()
    private val switchHandler = EntryAdapterItemSwitchHandler()
    /**
     * Stays null until setActionListener runs. Result callbacks use ?. so a result that arrives
     * before then is dropped.
     */
    private var actionListener: EditRuleContract.ActionListener? = null

    /**
     * The getter builds a new Router object on every read. The listeners it registers are tied to
     * this fragment, not to the Router instance.
     */
    override val router: EditRuleContract.Router
        get() = object : EditRuleContract.Router {
            override fun toEditAction(triggerType: TriggerType, action: Action) {
                // Registering a key replaces any earlier listener for that key, and tying it to
                // this fragment's lifecycle removes it when the fragment is destroyed. So the
                // latest navigation decides which trigger type a returned result applies to.
                requireActivity().supportFragmentManager.setFragmentResultListener(
                    "ACTION_FRAGMENT_REQUEST_KEY",
                    this@EditRuleFragment
                ) { _, result ->
                    val updatedAction: Action = result.get("ACTION_RESULT_KEY") as Action
                    actionListener?.onActionChanged(triggerType, updatedAction)
                }

                // A deletion comes back under its own request key but reads the action from the
                // same result key.
                requireActivity().supportFragmentManager.setFragmentResultListener(
                    "ACTION_FRAGMENT_DELETE_REQUEST_KEY",
                    this@EditRuleFragment
                ) { _, result ->
                    val deletedAction: Action = result.get("ACTION_RESULT_KEY") as Action
                    actionListener?.onDeleteAction(triggerType, deletedAction)
                }

                // Opens the shared add-action destination with the existing action and no device
                // action list.
                EditRuleFragmentDirections.addAction(
                    actionSettingsMode = ActionSettingsMode.RULES,
                    action = action,
                    sourceAddAction = SourceAddingAction.General,
                    deviceActionsWrapper = null
                ).navigateWith(findNavController())
            }

            override fun toAddAction(
                triggerType: TriggerType,
                deviceActions: List<DeviceAction>
            ) {
                // Only the update key is registered here. A delete-key listener left by an earlier
                // toEditAction call stays in place, along with the trigger type it captured.
                requireActivity().supportFragmentManager.setFragmentResultListener("ACTION_FRAGMENT_REQUEST_KEY", this@EditRuleFragment) { _, bundle ->
                    val updatedAction = bundle.get("ACTION_RESULT_KEY") as Action
                    actionListener?.onActionChanged(triggerType, updatedAction)
                }
                // Passes a null action plus the offered device actions, which is the reverse of
                // toEditAction.
                EditRuleFragmentDirections.addAction(
                    actionSettingsMode = ActionSettingsMode.RULES,
                    action = null,
                    sourceAddAction = SourceAddingAction.General,
                    deviceActionsWrapper = DeviceActionsWrapper(deviceActions)
                ).navigateWith(findNavController())
            }
        }

    /**
     * Built anew from the module factory with the current context on each read. requireContext
     * throws if the fragment is not attached.
     */
    override val subscriptionFlowRouter: SubscriptionFlowRouter
        get() = RoutinesModule.subscriptionFlowRouterFactory.value.create(requireContext())

    override fun setTriggers(
        triggers: List<TriggerUiModel>,
        device: ArloDevice,
        isLinkedActionsSupported: Boolean,
        locationName: String?
    ) {
        // The factory receives the same handler instances that are registered on the adapter and
        // the list, so item callbacks and clicks meet in one place.
        entryItems = TriggerEntryItemsFactory(
            requireContext(), triggers, isLinkedActionsSupported, clickHandler, switchHandler, checkHandler
        ).create()

        // The adapter gets its own ArrayList copy instead of sharing the entryItems list instance.
        entryAdapter = EntryAdapter(context, ArrayList(entryItems)).apply {
            setOnCheckClickedListener(checkHandler)
            setOnSwitchClickedListener(switchHandler)
        }

        // If the view is already gone, the new items and adapter stay in the fields but nothing is
        // shown.
        binding?.run {
            name.text = device.name
            location.text = locationName
            image.setImageResource(device.deviceIcon)
            items.run {
                entryAdapter.notifyDataSetChanged()
                adapter = entryAdapter
            }
        }
    }

    override fun setActionListener(actionListener: EditRuleContract.ActionListener) {
        this.actionListener = actionListener
    }

    override fun createPresenter(): EditRuleContract.Presenter {
        // Dependencies come from RoutinesModule. Each interactor that needs a
        // GetTriggerByTriggerTypeInteractor gets a fresh instance, and
        // GetSupportedDeviceActionsInteractor is created twice, once on its own and once inside
        // GetDeviceActionOptionsInteractor.
        return EditRulePresenter(
            ruleId = args.ruleId,
            rulesRepository = RoutinesModule.rulesRepository,
            devicesProvider = RoutinesModule.devicesProvider,
            deviceCapabilitiesProvider = RoutinesModule.deviceCapabilitiesProvider.value,
            deviceAutomationSettingsRepository = RoutinesModule.automationSettingsRepository,
            subscriptionProvider = RoutinesModule.subscriptionProvider.value,
            locationsDataSource = RoutinesModule.locationsDataSource.value,
            panicRepository = RoutinesModule.panicRepository,
            getCurrentUserEmailInteractor = GetCurrentUserEmailInteractor(RoutinesModule.userAccountDataProvider.value),
            getDeviceActionOptionsInteractor = GetDeviceActionOptionsInteractor(GetSupportedDeviceActionsInteractor(RoutinesModule.deviceCapabilitiesProvider.value)),
            getSupportedDeviceActionsInteractor = GetSupportedDeviceActionsInteractor(RoutinesModule.deviceCapabilitiesProvider.value),
            getTriggerSettingsByTriggerTypeInteractor = GetTriggerSettingsByTriggerTypeInteractor(
                GetTriggerByTriggerTypeInteractor()
            ),
            getTriggerByTriggerTypeInteractor = GetTriggerByTriggerTypeInteractor(),
            updateTriggerEnabledStateInteractor = UpdateTriggerEnabledStateInteractor(
                GetTriggerByTriggerTypeInteractor()
            ),
            getDefinedTriggerActionsInteractor = GetDefinedTriggerActionsInteractor(GetTriggerByTriggerTypeInteractor())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = EditRuleFragmentBinding.inflate(inflater).apply { binding = this }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            toolbarLayout.toolbar.run {
                // The toolbar's navigation icon leaves the screen through finish().
                setNavigationOnClickListener { finish() }
                setTitle(getString(R.string.a553b197fffac12125e10acc61ceaac30))
            }
            // Item clicks go to clickHandler. Check and switch clicks are routed through the
            // adapter in setTriggers.
            items.setOnItemClickListener(clickHandler)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept, and later binding?. calls
        // do nothing.
        binding = null
    }

    override fun startLoading() {
        // Has no effect when no view is bound.
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }
}
