/*
 * Fragment that shows the emergency location tied to one user location: it inflates the layout,
 * wires a list view to an EntryAdapter and the shared click handler, and creates a presenter from
 * the location id in its arguments. The presenter calls back through setActionListener,
 * setLocationName and setEmergencyLocation; the last rebuilds the rows via
 * SettingsUserLocationE911EntryItemAdapter and refreshes the list. The arguments must come from
 * createArguments, or createPresenter fails.
 */
package com.lansalor.app.settings.locations.e911.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsE911Binding
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.Item

import java.util.ArrayList

class SettingsUserLocationE911Fragment : BaseSettingsViewFragment(R.layout.settings_e911),
    SettingsUserLocationE911View {

    companion object {
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        fun createArguments(locationId: String): Bundle {
            return bundleOf(
                USER_LOCATION_ID_BUNDLE_KEY to locationId
            )
        }
    }

    private var _binding: SettingsE911Binding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding
        get() = _binding!!

    private var actionListener: SettingsUserLocationE911View.OnActionListener? = null
    /**
     * Built lazily with the current items list, so updates change that list's content instead of
     * assigning a new list.
     */
    private val entryAdapter by lazy { EntryAdapter(requireContext(), items) }
    private var items: ArrayList<Item> = ArrayList()
    /**
     * Lazy, so clickHandler, declared below, is already initialized when this adapter is first
     * built; a plain initializer here would pass it as null.
     */
    private val itemAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SettingsUserLocationE911EntryItemAdapter(resources, clickHandler) {
            actionListener?.onEditEmergencyLocationAction()
        }
    }
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onCreateView(
        inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?
    ): View {
        return SettingsE911Binding.inflate(inflater).apply {
            _binding = this
            arloToolbar.setBackClickListener { onBack() }
            settingsE911Listview.apply {
                divider = null
                adapter = entryAdapter
                // Item taps go to clickHandler, where the item adapter registers a listener for
                // each entry.
                onItemClickListener = clickHandler
            }
        }.root
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // error throws IllegalStateException when the fragment was created without
        // createArguments.
        val locationId =
            arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY) ?: error("No location id provided")
        return SettingsUserLocationE911Presenter(
            locationId = locationId,
            emergencyLocationStorage = E911LocationStorage.getInstance(),
            repository = provideUserLocationsRepository()
        )
    }

    override fun createRouter(): SettingsUserLocationE911Router {
        return SettingsUserLocationE911Router(navigator)
    }

    override fun setActionListener(listener: SettingsUserLocationE911View.OnActionListener?) {
        actionListener = listener
    }

    override fun setLocationName(name: String) {
        binding.arloToolbar.subtitle = name
    }

    override fun setEmergencyLocation(emergencyLocation: EmergencyLocation) {
        items.replaceContent(itemAdapter.convert(emergencyLocation))
        entryAdapter.notifyDataSetChanged()
    }
}
