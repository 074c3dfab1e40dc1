/*
 * Fragment that acts as the view half of a presenter-driven screen for editing or creating a
 * schedule. createPresenter builds the presenter from RoutinesModule repositories and the
 * navigation argument, and the presenter hands back an action listener through setActionListener.
 * Button clicks, the name dialog and fragment results posted by other screens are all forwarded to
 * that listener. The presenter pushes data back through showSchedule, which converts a Schedule
 * into UI models and then into list entries, and through the loading, error, mode and test-result
 * methods. The binding exists only between onCreateView and onDestroyView, so every view update is
 * a null-safe call.
 */
package com.lansalor.routines.ui.schedule.edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.EditScheduleFragmentBinding
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.automations.interactor.GetAutomationsInteractor
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesInteractor
import com.lansalor.routines.domain.di.component.RoutinesApiPublicComponentHolder
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.domain.schedules.interactor.TestAutomationInteractor
import com.lansalor.routines.ui.automations.education.AutomationEducationController
import com.lansalor.routines.ui.automations.education.provideAutomationEducationController
import com.lansalor.routines.ui.automations.education.provideAutomationEducationViewShownStateStorage
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import com.lansalor.routines.ui.common.action.AutomationsActionEntryItemsFactory
import com.lansalor.routines.ui.common.action.AutomationsActionToUiModelAdapter
import com.lansalor.routines.ui.di.component.RoutinesUiInverseComponentHolder
import com.lansalor.routines.ui.schedule.edit.adapter.ScheduleToUiModelAdapter
import com.lansalor.routines.ui.schedule.edit.factory.EditScheduleEntryItemsFactory
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.utils.lazyUnsafe
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * UI for editing existing and creating new automation schedule.
 *
 * @see com.lansalor.routines.domain.schedules.Schedule
 */
class EditScheduleFragment : BaseNavigationViewFragment<EditScheduleContract.EditScheduleView, EditScheduleContract.Presenter>(),
	EditScheduleContract.EditScheduleView {

    /**
     * Holds the timing constant used by setAutomationTestResult.
     */
    private companion object {
        /**
         * After a schedule is tested, the success icon replaces the test
         * button for this period of time, in milliseconds.
         */
        private const val SUCCESS_ICON_SHOWING_TIME_MILLIS = 1000L
    }

    /**
	 * Performs various actions on behalf of [EditScheduleFragment].
	 */
	private var actionListener: EditScheduleContract.ActionListener? = null
	/**
	 * Non-null only between onCreateView and onDestroyView; presenter calls that arrive outside
	 * that window reach no view and do nothing.
	 */
	private var binding: EditScheduleFragmentBinding? = null
	/**
	 * One handler instance is set as the list's item click listener and also passed to both
	 * entry-item factories, so rows built in showSchedule report their clicks through it.
	 */
	private val clickHandler: EntryAdapterItemClickHandler = EntryAdapterItemClickHandler()
	/**
	 * Navigation arguments; only scheduleId is read, in createPresenter.
	 */
	private val args by navArgs<EditScheduleFragmentArgs>()
    /**
     * Built on first access in onViewCreated, from the stored shown-state of education screens and
     * an interactor that decides whether education screens are allowed.
     */
    private val automationEducationController: AutomationEducationController by lazyUnsafe {
        provideAutomationEducationController(
            provideAutomationEducationViewShownStateStorage(this),
            RoutinesUiInverseComponentHolder.get().provideIsEducationScreensAllowedInteractor()
        )
    }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered on the activity's fragment manager with this fragment as lifecycle owner, so
		// results are delivered only while it is started. The safe cast drops a missing or
		// non-Action value instead of throwing.
		requireActivity().supportFragmentManager.setFragmentResultListener(
			"ACTION_FRAGMENT_REQUEST_KEY",
			this
		) { _, bundle ->
			val action = bundle["ACTION_RESULT_KEY"] as? Action
			action?.let {
				actionListener?.onActionAdded(it)
			}
		}

		// Uses the same result key as the add listener; only the request key tells an added action
		// from a deleted one.
		requireActivity().supportFragmentManager.setFragmentResultListener(
			"ACTION_FRAGMENT_DELETE_REQUEST_KEY",
			this
		) { _, bundle ->
			val action = bundle["ACTION_RESULT_KEY"] as? Action
			action?.let {
				actionListener?.onDeleteAction(it)
			}
		}
	}

	/**
	 * Each button only forwards to the listener, so clicks made before the presenter sets one are
	 * ignored.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = EditScheduleFragmentBinding.inflate(inflater)
		binding?.scheduleList?.onItemClickListener = clickHandler
		// Zero height removes the list's row separators.
		binding?.scheduleList?.dividerHeight = 0
		binding?.testAutomation?.setOnClickListener {
			actionListener?.onTestSchedule()
		}
		binding?.deleteAutomation?.setOnClickListener {
			actionListener?.onDeleteSchedule()
		}
		binding?.saveAutomation?.setOnClickListener {
			actionListener?.onEditReady()
		}


		return binding?.root!!
	}

    /**
     * The menu provider is tied to the view lifecycle and active only while RESUMED; the home (up)
     * item closes the screen and consumes the event, and every other item is left unhandled.
     */
    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addMenuProvider(
            onMenuItemSelected = { menuItem ->
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        finish()
                        true
                    }
                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
        setupToolbar()
		// Registered per view and cleared in onDestroyView, so each recreated view registers
		// again. The cast is unchecked: the sending screen must always put a ScheduleType under
		// this key, or the cast throws.
		requireActivity().supportFragmentManager.setFragmentResultListener(
			"EditScheduleTypeRequestKey",
			this
		) { _, bundle ->
			actionListener?.let {
				val scheduleType = bundle.getSerializable("EditScheduleTypeResultKey") as ScheduleType
				it.onScheduleTypeChanged(scheduleType)
			}
		}

		requireActivity().supportFragmentManager.setFragmentResultListener(
			"EditScheduleModesRequestKey",
			this
		) { _, bundle ->
			actionListener?.let {
				// Mode types arrive wrapped in ModeTypeListWrapper, and only its modesType list
				// reaches the presenter.
				val modeTypeList = bundle.getSerializable("EditScheduleModesResultKey") as ModeTypeListWrapper
				it.onModesChanged(modeTypeList.modesType)
			}
		}

        // The controller decides whether the schedule education screen is shown and navigates with
        // the given direction when it is.
        automationEducationController.showIfNeeded(
            this,
            AutomationEducationType.SCHEDULE,
            EditScheduleFragmentDirections.toAutomationEducation(AutomationEducationType.SCHEDULE)
        )
	}

	/**
	 * The input starts with the current name; only the positive button forwards the text,
	 * unchanged and unvalidated, while cancel just closes the dialog.
	 */
	override fun showEditName(name: String) {
		val input = EditText(context)
		input.setText(name)
		AlertDialog.Builder(requireContext())
			.setTitle(R.string.cwc_name)
			.setView(input)
			.setPositiveButton(R.string.activity_ok) { dialog, _ ->
				val newName = input.text.toString()
				actionListener?.onNameChanged(newName)
				dialog.dismiss()
			}
			.setNegativeButton(R.string.activity_cancel) { dialog: DialogInterface, _: Int ->
				dialog.dismiss()
			}
			.create()
			.show()
	}

	/**
	 * Passing null detaches the presenter; every forwarding call above then does nothing.
	 */
	override fun setActionListener(listener: EditScheduleContract.ActionListener?) {
		this.actionListener = listener
	}

	/**
	 * Builds the list in three stages: actions become UI models, the schedule becomes a UI model
	 * using them, and the factories turn that model into list entries. A new adapter replaces the
	 * old one on every call. The actionListener parameter shadows the field, so row events go to
	 * the listener passed here.
	 */
	override fun showSchedule(
		schedule: Schedule,
		scheduleModeTypes: List<ModeType>,
		modes: List<Mode>,
		currentUserEmail: String,
		devices: List<ArloDevice>,
		modeNames: Map<ModeType, String>,
		automationNames: Map<AutomationId, String>,
		geofenceNames: Map<GeofenceId, String>,
		scheduleNames: Map<ScheduleId, String>,
		actionListener: EditScheduleContract.ScheduleItemsActionListener,
		enabledDeviceAutomationActions: Map<DeviceId, List<DeviceActionType>>
	) {
		// Edits of a single action are forwarded to the parameter listener, not the fragment's own
		// field.
		val actionUiModelAdapter = AutomationsActionToUiModelAdapter(
			devices = devices,
			actionListener = AutomationsActionToUiModelAdapter.OnEditAutomationActionListener { action ->
				actionListener.onEditAction(action)
			},
			currentUserEmail = currentUserEmail,
			modeNames = modeNames,
			automationNames = automationNames,
			geofenceNames = geofenceNames,
            scheduleNames = scheduleNames,
			enabledDeviceAutomationActions = enabledDeviceAutomationActions
		)
		val scheduleUiModel = ScheduleToUiModelAdapter(
			context = requireContext(),
			scheduleModeTypes = scheduleModeTypes,
			availableModes = modes,
			automationsActionToUiModelAdapter = actionUiModelAdapter
		).convert(schedule)

		val items = EditScheduleEntryItemsFactory(
			context = requireContext(),
			scheduleUiModel = scheduleUiModel,
			clickHandler = clickHandler,
			actionListener = actionListener,
			automationsActionEntryItemsFactory = AutomationsActionEntryItemsFactory(
				context = requireContext(),
				actions = scheduleUiModel.actions,
				clickHandler = clickHandler
			)
		).create()

		// The entries are copied into a new ArrayList before being passed to the adapter.
		binding?.scheduleList?.adapter = EntryAdapter(
			requireContext(),
			ArrayList(items)
		)
	}

	/**
	 * A router is built on each call around the current navigation controller.
	 */
	override fun getRouter(): EditScheduleContract.Router {
		return EditScheduleRouter(findNavController())
	}

	/**
	 * Hides the test button (INVISIBLE keeps its space) and shows the success icon for
	 * SUCCESS_ICON_SHOWING_TIME_MILLIS, 1000 ms, then restores both from a coroutine on the
	 * fragment's lifecycleScope.
	 */
	override fun setAutomationTestResult(success: Boolean) {
		binding?.apply {
			testAutomation.visibility = View.INVISIBLE
			successful.visibility = View.VISIBLE
			lifecycleScope.launch {
				delay(SUCCESS_ICON_SHOWING_TIME_MILLIS)
				testAutomation.visibility = View.VISIBLE
				successful.visibility = View.GONE
			}
		}

	}

	/**
	 * Shows the progress indicator inside the included progress layout; stopLoading removes it
	 * with GONE.
	 */
	override fun startLoading() {
		binding?.progressLayout?.progress?.visibility = View.VISIBLE
	}

	override fun stopLoading() {
		binding?.progressLayout?.progress?.visibility = View.GONE
	}

	/**
	 * Generic failure message shown as a short toast.
	 */
	override fun showErrorMessage() {
		Toast.makeText(
			context,
			getString(R.string.error_operation_failed),
			Toast.LENGTH_SHORT
		).show()
	}

    /**
     * Overlap errors list the clashing schedule names comma-separated, e.g. "Night, Weekend"; any
     * status without its own branch falls back to the generic failure text. Shown as a long toast.
     */
    override fun showValidationErrorMessage(status: EditScheduleContract.ScheduleValidationStatus) {
        val message = when (status) {
            is EditScheduleContract.ScheduleValidationStatus.OverlappingDateError ->
                getString(
                    R.string.overlapping_schedule_error,
                    status.overlappedSchedulesNames.joinToString()
                )
            EditScheduleContract.ScheduleValidationStatus.WrongNameError ->
                getString(R.string.a9bd88fc3171017e59192840d21d010d8)
            else -> getString(R.string.error_operation_failed)
        }
        Toast.makeText(
            context,
            message,
            Toast.LENGTH_LONG
        ).show()
    }

	/**
	 * The presenter receives the schedule id from the arguments plus interactors that each wrap a
	 * RoutinesModule repository or provider.
	 */
	override fun createPresenter(): EditScheduleContract.Presenter {
		val module = RoutinesModule
		val scheduleId = args.scheduleId
		val schedulesRepository = module.schedulesRepository
		val modesRepository = module.modesRepository
		return EditSchedulePresenter(
			scheduleId,
			modesRepository,
			module.userAccountDataProvider.value,
			GetDevicesInteractor(module.devicesProvider),
			schedulesRepository,
			GetModesInteractor(module.modesRepository),
			GetAutomationsInteractor(module.generalAutomationsRepository),
			GetGeofeoncesInteractor(module.geofencesRepository),
			GetSchedulesInteractor(module.schedulesRepository),
			GetReplaceableDeviceActionTypesInteractor(
				GetSupportedDeviceActionsInteractor(module.deviceCapabilitiesProvider.value)
			),
			TestAutomationInteractor(module.getAutomationsRepository()),
			RoutinesApiPublicComponentHolder.internal.provideGetEnabledDeviceAutomationActionsInteractor()
		)
	}

	/**
	 * Clears only the two listeners registered in onViewCreated, before the super call; the
	 * binding is dropped last.
	 */
	override fun onDestroyView() {
		with(requireActivity().supportFragmentManager) {
			clearFragmentResultListener("EditScheduleTypeRequestKey")
			clearFragmentResultListener("EditScheduleModesRequestKey")
		}
		super.onDestroyView()
		binding = null
	}

    /**
     * The delete button appears only in Edit mode, and the toolbar title is chosen between two
     * strings by the same test.
     */
    override fun setMode(mode: EditScheduleContract.ScheduleScreenMode) {
        binding?.apply {
            deleteAutomation.visibility = if (mode == EditScheduleContract.ScheduleScreenMode.Edit)
                View.VISIBLE else View.GONE
            supportActionBar?.setTitle(
                if (mode == EditScheduleContract.ScheduleScreenMode.Edit)
                    R.string.a67d85e3bd91876173776dc6f189ff7ac
                else
                    R.string.ad1b9a87cc56d24af88d76427d12d5780
            )
        }
    }

    /**
     * The title embeds the schedule name. Only the delete button runs the callback; the negative
     * button has no listener and only closes the dialog.
     */
    override fun showDeleteConfirmationDialog(scheduleName: String, deleteAction: () -> Unit) {
        AlertDialog.Builder(this.requireContext())
            .setTitle(getString(R.string.aaa8b083a4a6bf80b2e5a1e0fc561c55d, scheduleName))
            .setPositiveButton(
                R.string.select_bar_label_delete
            ) { _, _ -> deleteAction() }
            .setNegativeButton(R.string.activity_cancel, null as DialogInterface.OnClickListener?)
            .create()
            .show()
    }
}
