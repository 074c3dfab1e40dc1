/*
 * Shows a camera's night-vision settings as a list, with one shared action handler linking the
 * list to the view model. The adapter's listeners feed the handler, and the fragment collects the
 * handler's action flow and turns each event into a view-model call. The view model's state flow
 * supplies the items and an optional one-shot action, which drives the progress dialog, an error
 * report or an alert and then triggers a refresh.
 */
package com.lansalor.app.settings.lowlight.ui4

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsUi4CameraNightVisionBinding
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.settings.lowlight.ui4.model.NightVisionAdapterItemAction
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.view.ArloToolbar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SettingsNightVisionFragment :
        SettingsBaseFragment(R.layout.settings_ui4_camera_night_vision) {

    private val viewBinding by viewBinding(SettingsUi4CameraNightVisionBinding::bind)

    /**
     * One handler per fragment instance, shared by the adapter's listeners and the view model the
     * factory builds.
     */
    private val itemActionHandler = SettingsNightVisionActionHandler.create()

    /**
     * Built lazily on first access, so the arguments must already hold the unique-id string by the
     * time onViewCreated or onResume first touches it.
     */
    private val viewModel: SettingsUi4CameraNightVisionViewModel by viewModels {
        SettingsNightVisionViewModelFactory(
                cameraInfo = DeviceUtils.getInstance()
                        .getCameraByUniqueId(requireArguments().getString("com.lansalor.app.UNIQUE_ID")),
                itemActionHandler = itemActionHandler
        )
    }

    /**
     * Created once per fragment instance and reused by recreated views; NONE skips locking since
     * access here comes from main-thread lifecycle callbacks and lifecycleScope collectors.
     */
    private val adapter: EntryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EntryAdapter(requireContext(), ArrayList()).apply {
            setOnSwitchClickedListener(itemActionHandler.onSwitchClickedListener)
            setOnCheckClickedListener(itemActionHandler.onCheckClickedListener)
            setOnSeekBarChangedListener(itemActionHandler.onSeekBarChangedListener)
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)

        arloToolbar.setTitle(com.lansalor.commonresources.R.string.camera_settings_label_night_vision)
        arloToolbar.setBackClickListener { requireActivity().onBackPressed() }
    }

    override fun onResume() {
        super.onResume()

        viewModel.refreshData(requireContext())
    }

    override fun onPause() {
        hideSoftKeyboard(activity)

        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the binding is null the list gets no adapter, though both flows below are still
        // collected.
        viewBinding?.listView?.adapter = adapter

        // Each state replaces the whole item list, and a non-null action is handled afterwards,
        // which requests another refresh.
        viewModel.items
                .onEach { state ->
                    adapter.updateItems(state.items)

                    state.action?.let {
                        handleAction(it)
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Both collectors end with the view's lifecycle, so a recreated view starts new ones
        // instead of stacking duplicates.
        itemActionHandler.actionFlow.onEach {
            handleAdapterAction(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * HideProgressAndReloadData hides the dialog just like HideProgress; the reload comes from the
     * refresh at the end, which runs after every action.
     */
    private fun handleAction(action: NightVisionViewState.Action) {
        when (action) {
            NightVisionViewState.Action.HideProgress -> {
                progressDialogManager.hideProgress()
            }
            NightVisionViewState.Action.HideProgressAndReloadData -> {
                progressDialogManager.hideProgress()
            }
            NightVisionViewState.Action.ShowProgress -> {
                progressDialogManager.showProgress()
            }
            is NightVisionViewState.Action.ShowError -> {
                // A resource id is resolved to text here, while raw text is passed on unchanged.
                VuezoneModel.reportUIError(
                        null,
                        when (val message = action.message) {
                            is NightVisionViewState.Action.ErrorMessage.Id -> resources.getString(message.resId)
                            is NightVisionViewState.Action.ErrorMessage.Raw -> message.value
                        })
                progressDialogManager.hideProgress()
            }
            is NightVisionViewState.Action.ShowAlert -> {
                (OperationFaliedErrorAlertCreator(action.reason,
                        requireContext())).createAndShowAlert(requireActivity())
                progressDialogManager.hideProgress()
            }
        }

        viewModel.refreshData(requireContext())
    }

    /**
     * The colour-scheme action is passed whole, the other two only as their value or flag.
     */
    private fun handleAdapterAction(action: NightVisionAdapterItemAction) {
        when (action) {
            is NightVisionAdapterItemAction.ColorSchemeSwitched -> {
                viewModel.colorSchemeChanged(action)
            }
            is NightVisionAdapterItemAction.LightSensitivityChanged -> {
                viewModel.alsChanged(action.sensitivityValue)
            }
            is NightVisionAdapterItemAction.NightVisionModeSwitched -> {
                viewModel.nightModeSwitched(action.isEnabled)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The handler belongs to the fragment and outlives the view, so it is cleared here.
        itemActionHandler.reset()
    }
}
