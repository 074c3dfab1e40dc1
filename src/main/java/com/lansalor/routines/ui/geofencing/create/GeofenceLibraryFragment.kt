/*
 * Hosts the geofence library screen. It creates its presenter from RoutinesModule dependencies and
 * renders the data it receives into a templates adapter and an entry list. Results from the action
 * and event-type screens arrive through fragment result listeners on the activity's fragment
 * manager and are relayed to the stored action listener. Navigation requested by the presenter
 * goes through the router, which builds NavDirections and hands them to the nav controller.
 */
package com.lansalor.routines.ui.geofencing.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.CreateGeofenceFragmentBinding
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import com.lansalor.routines.ui.geofencing.adapter.GeofencingTemplatesAdapter
import com.lansalor.routines.ui.geofencing.factory.CreateGeofenceEntryItemsFactory
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

internal class GeofenceLibraryFragment :
    BaseNavigationViewFragment<GeofenceLibraryContract.View, GeofenceLibraryContract.Presenter>(),
    GeofenceLibraryContract.View {

    /**
     * Set through setActionListener; every callback reaches it with a safe call, so events that
     * arrive while it is null are dropped.
     */
    private var actionListener: GeofenceLibraryContract.ActionListener? = null
    /**
     * Non-null only from the end of onCreateView until onDestroyView, so setGeofenceData,
     * startLoading and stopLoading change nothing while no view exists.
     */
    private var binding: CreateGeofenceFragmentBinding? = null
    /**
     * One handler is shared by the list's item-click listener and the entry-item factory, so row
     * clicks reach the items built in setGeofenceData.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set fragment result listeners
        requireActivity().supportFragmentManager.setFragmentResultListener("ACTION_FRAGMENT_REQUEST_KEY", this) { _, bundle ->
            (bundle.get("ACTION_RESULT_KEY") as? Action)?.let { action ->
                actionListener?.onActionAdded(action)
            }
        }
        // Deletion uses its own request key but the same result key as addition.
        requireActivity().supportFragmentManager.setFragmentResultListener("ACTION_FRAGMENT_DELETE_REQUEST_KEY", this) { _, bundle ->
            (bundle.get("ACTION_RESULT_KEY") as? Action)?.let { action ->
                actionListener?.onActionDeleted(action)
            }
        }
        // The value is cast directly, so the sender must put a GeofenceEventType under
        // EditGeofenceTypeResultKey.
        requireActivity().supportFragmentManager.setFragmentResultListener("EditGeofenceTypeRequestKey", this) { _, bundle ->
            actionListener?.onGeofenceTypeChanged(bundle["EditGeofenceTypeResultKey"] as GeofenceEventType)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        val binding = CreateGeofenceFragmentBinding.inflate(inflater)

        setupToolbar()

        binding.geofenceItems.setOnItemClickListener(clickHandler)
        binding.geofenceItems.dividerHeight = 0

        this.binding = binding
        return binding.root
    }

    private fun setupToolbar() {
        supportActionBar?.setTitle(R.string.geofence_library_title)
        // The home (up) item triggers back(); other items return false and stay unhandled. The
        // provider follows the view lifecycle and is active only while resumed.
        addMenuProvider(
            onMenuItemSelected = { menuItem ->
                when (menuItem.itemId) {
                    android.R.id.home -> { back(); true }
                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed view hierarchy is not kept reachable.
        binding = null
        super.onDestroyView()
    }

    /**
     * The presenter receives the modes repository and an interactor that finds replaceable action
     * types from the supported device actions of the capabilities provider.
     */
    override fun createPresenter(): GeofenceLibraryContract.Presenter =
        GeofenceLibraryPresenter(
            RoutinesModule.modesRepository,
            GetReplaceableDeviceActionTypesInteractor(GetSupportedDeviceActionsInteractor(RoutinesModule.deviceCapabilitiesProvider.value))
        )

    override fun setActionListener(actionListener: GeofenceLibraryContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Rebuilds both adapters on every call. Factory callbacks use `?: Unit` because the safe call
     * yields Unit? while the overrides must return Unit.
     */
    override fun setGeofenceData(geofence: Geofence, modes: List<Mode>) {
        val factory = CreateGeofenceEntryItemsFactory(
            requireContext(),
            geofence,
            clickHandler,
            object : CreateGeofenceEntryItemsFactory.ActionListener {
                override fun onEditGeofenceType() = actionListener?.onEditGeofenceType() ?: Unit
                override fun onAddAction() = actionListener?.onAddAction() ?: Unit
            }
        )
        // Items are built even without a view but are applied only when the binding exists.
        val createdItems = factory.create()

        binding?.apply {
            templates.adapter = GeofencingTemplatesAdapter(modes, object : GeofencingTemplatesAdapter.ActionListener {
                override fun onGeofenceTemplateSelected(modeType: ModeType) { actionListener?.onGeofenceTemplateSelected(modeType) }
            })
            geofenceItems.adapter = EntryAdapter(requireContext(), ArrayList(createdItems))
        }
    }

    /**
     * Each access returns a fresh Router; its methods call findNavController, so they need the
     * fragment to be hosted in a navigation graph.
     */
    override val router: GeofenceLibraryContract.Router
        get() = object : GeofenceLibraryContract.Router {
            override fun toEditGeofence(geofence: Geofence) {
                val action = GeofenceLibraryFragmentDirections.actionEditGeofence(geofence)
                findNavController().navigate(action)
            }

            override fun toEditEventType(eventType: GeofenceEventType) {
                val action = GeofenceLibraryFragmentDirections.actionEditType(eventType)
                findNavController().navigate(action)
            }

            override fun toAddAction() {
                // Opens the action settings in GEOFENCES mode with a null action, meaning a new
                // action rather than an edit.
                val action = GeofenceLibraryFragmentDirections.addAction(ActionSettingsMode.GEOFENCES, null)
                findNavController().navigate(action)
            }
        }

    /**
     * Loading state only toggles the progress view's visibility between VISIBLE and GONE.
     */
    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = android.view.View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = android.view.View.GONE
    }
}
