/*
 * Shows a location's extra settings as a list and passes temperature unit choices back to the
 * presenter. createPresenter builds the presenter from the location id argument, the current user
 * id, a view data converter and two interactors. The presenter then pushes rows through setData
 * and registers itself through setActionListener. List clicks go through the listener adapter,
 * which emits them as a flow. The fragment collects that flow in the view lifecycle scope and
 * dispatches each action in handleAction.
 */
package com.lansalor.app.settings.locations.details.extra

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsUi4LocationExtraFragmentBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.locations.details.extra.action.ExtraLocationSettingsAction
import com.lansalor.app.settings.locations.details.extra.action.ExtraLocationSettingsActionListenerAdapter
import com.lansalor.app.settings.locations.details.extra.converter.createLocationExtraSettingsViewDataConverter
import com.lansalor.app.settings.locations.details.extra.domain.interactor.GetLocationExtraSettingsDataInteractor
import com.lansalor.app.settings.locations.details.extra.domain.interactor.UpdateLocationTemperatureUnitInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.common.domain.user.model.UserIdentifier
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.LazyThreadSafetyMode

class SettingsUI4LocationExtraFragment : BaseSettingsViewFragment(R.layout.settings_ui4_location_extra_fragment),
    SettingsUI4LocationExtraView {

    companion object {

        /**
         * Written by createArguments and read back in createPresenter, so both sides must keep
         * using this key.
         */
        private const val LOCATION_ID_KEY = "location_id"

        fun createArguments(locationId: LocationIdentifier): Bundle =
            bundleOf(LOCATION_ID_KEY to locationId.id)
    }

    private val binding by viewBinding(SettingsUi4LocationExtraFragmentBinding::bind)

    /**
     * Created on first use, which needs an attached fragment because of requireContext. NONE skips
     * synchronization, so access must stay on one thread.
     */
    private val entryAdapter: EntryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EntryAdapter(requireContext(), arrayListOf())
    }

    /**
     * Created with the fragment, not the view, so the same adapter and its item flow outlive view
     * recreation.
     */
    private val actionListenerAdapter = ExtraLocationSettingsActionListenerAdapter.create()

    private var actionListener: SettingsUI4LocationExtraView.OnActionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding may be null, and in that case the list gets neither the adapter nor the
        // click listener.
        binding?.run {
            listView.adapter = entryAdapter
            listView.onItemClickListener = actionListenerAdapter.onItemClickListener
        }
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // starts anew on each onViewCreated.
        actionListenerAdapter
            .itemAction
            .onEach(::handleAction)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // A missing argument throws IllegalArgumentException, so the fragment must be created with
        // createArguments. The id string is wrapped in LocationIdentifier and unwrapped again
        // before it reaches the presenter.
        val locationId: String = requireArguments().getString(LOCATION_ID_KEY)
            ?.let(::LocationIdentifier)
            ?.id
            ?: throw IllegalArgumentException("Location identifier does not passed")
        return SettingsUI4LocationExtraPresenter(
            userId = VuezoneModel.getUserID(),
            locationId = locationId,
            viewDataConverter = createLocationExtraSettingsViewDataConverter(context = requireContext()),
            getLocationDataInteractor = GetLocationExtraSettingsDataInteractor.create(),
            updateLocationTemperatureUnitInteractor = UpdateLocationTemperatureUnitInteractor.create()
        )
    }

    override fun setData(viewData: SettingsUI4LocationExtraViewData) {
        entryAdapter.updateItems(viewData.items)
    }

    override fun setActionListener(listener: SettingsUI4LocationExtraView.OnActionListener?) {
        this.actionListener = listener
    }

    override fun displayOperationFailedError() {
        displayError(getString(R.string.error_try_again))
    }

    /**
     * Actions that arrive before the presenter sets a listener, or after it clears it, are
     * dropped.
     */
    private fun handleAction(action: ExtraLocationSettingsAction) {
        when (action) {
            is ExtraLocationSettingsAction.OnTemperatureUnitSelected -> {
                actionListener?.onTemperatureUnitSelected(action.unit)
            }
        }
    }
}
