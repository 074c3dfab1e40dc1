/*
 * Shows a developer settings list with one entry that, when tapped, calls the actions listener the
 * presenter registered through setActionsListener. The presenter is built from the location id
 * that createArguments stores in the arguments, and no presenter is created without it. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.lansalor.app.settings.develop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.lansalor.app.R
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.view.ArloToolbar

class DeveloperSettingsFragment : SettingsListViewFragment(R.layout.settings_default_listview),
    DeveloperSettingsContract.View {

    /**
     * Non-null only between onCreateView and onDestroyView, and always read with ?. so that calls
     * outside that window do nothing.
     */
    private var binding: SettingsDefaultListviewBinding? = null
    private var actionsListener: DeveloperSettingsContract.ActionsListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            // Binds to the root returned by the base class, and the binding stays null if that
            // root is null.
            binding = SettingsDefaultListviewBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // configure click handler for the listview
        val entryAdapterItemClickHandler = EntryAdapterItemClickHandler()
        binding?.settingsListview?.onItemClickListener = entryAdapterItemClickHandler

        // create entry list
        val createDefaultAutomations = EntryItem(
            "Create default automations",
            "Creates default automations for the current location"
        )
        // The listener is read at click time, so taps made before setActionsListener, or after it
        // is cleared to null, are ignored.
        entryAdapterItemClickHandler.setOnClickListener(createDefaultAutomations) { actionsListener?.onCreateDefaultAutomations() }

        setItems(
            listOf(
                createDefaultAutomations
        ))
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)

        arloToolbar.setTitle("Developer settings")
    }

    override fun createPresenter(arguments: Bundle?): SettingsPresenter<*>? {
        // Same key that createArguments writes.
        val userLocationId = arguments?.getString("USER_LOCATION_ID")
        if (userLocationId != null) {
            return DeveloperSettingsPresenter(
                locationId = userLocationId,
                userLocationsRepository = provideUserLocationsRepository(),
                httpApi = HttpApi.getInstance(),
                deviceUtils = DeviceUtils.getInstance(),
            )
        }

        ArloLog.d(TAG, "createPresenter: no locationId found in arguments - $arguments")

        // With no presenter, nothing calls setActionsListener, so the entry has no effect when
        // tapped.
        return null
    }

    override fun setActionsListener(listener: DeveloperSettingsContract.ActionsListener?) {
        this.actionsListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep a reference to the destroyed view hierarchy.
        binding = null
    }

    companion object {
        /**
         * Callers must pass these arguments so that createPresenter can find the location id.
         */
        fun createArguments(locationId: String) = bundleOf("USER_LOCATION_ID" to locationId)
    }
}
