/*
 * Implements the edit-geofence-type view as a fragment. Injection in onAttach supplies a presenter
 * factory, which is given the event type from the navigation arguments. Data from the presenter is
 * turned into list entries by EditGeofenceTypeEntryItemsFactory and shown through an EntryAdapter.
 * List and save clicks are forwarded to the ActionListener set through setActionListener.
 * setResult posts the chosen type as a fragment result on the activity's fragment manager and then
 * closes the screen.
 */
package com.lansalor.routines.ui.geofencing.edit.type

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs

import com.lansalor.routines.R
import com.lansalor.routines.databinding.EditGeofenceTypeFragmentBinding
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.ui.di.component.RoutinesUiComponentHolder
import com.lansalor.routines.ui.geofencing.factory.EditGeofenceTypeEntryItemsFactory
import com.lansalor.routines.ui.router.GeofenceDevicesRouter
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.supportActionBar
import com.lansalor.ui.view.menu.addMenuProvider

import javax.inject.Inject

class EditGeofenceTypeFragment :
    BaseNavigationViewFragment<EditGeofenceTypeContract.View, EditGeofenceTypeContract.Presenter>(R.layout.edit_geofence_type_fragment),
    EditGeofenceTypeContract.View {

    /**
     * The binding is nullable, so every access uses safe calls; when it is null, updates such as
     * loading or save-enabled changes are skipped without error.
     */
    private val binding by viewBinding(EditGeofenceTypeFragmentBinding::bind)
    private val args: EditGeofenceTypeFragmentArgs by navArgs()

    /**
     * One handler instance is both the list's item click listener and passed to every item built
     * in setGeofenceData, so taps on list rows reach the item actions.
     */
    private val clickHandler: EntryAdapterItemClickHandler = EntryAdapterItemClickHandler()

    @Inject
    lateinit var editGeofenceTypePresenterFactory: EditGeofenceTypePresenter.EditGeofenceTypePresenterFactory

    @Inject
    lateinit var geofenceDevicesRouter: GeofenceDevicesRouter

    /**
     * Stays null until setActionListener is called; save or item clicks before that do nothing.
     */
    private var actionListener: EditGeofenceTypeContract.ActionListener? = null

    /**
     * Kept so setGeofenceData can swap in new items; cleared in onDestroyView so later updates are
     * dropped by the safe call.
     */
    private var adapter: EntryAdapter? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the presenter factory and router are set before
        // any lifecycle work that follows.
        RoutinesUiComponentHolder.internal.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        binding?.run {
            save.setOnClickListener { actionListener?.onEditDone() }
            geofenceTypes.onItemClickListener = clickHandler
            geofenceTypes.dividerHeight = 0
            // The list starts empty; its entries arrive only through setGeofenceData.
            adapter = EntryAdapter(requireContext(), ArrayList()).also { geofenceTypes.adapter = it }
        }
        supportActionBar?.setTitle(com.lansalor.commonresources.R.string.aebdc8093fcb41e7d5472a38c2cd5681a)
        setupToolbar()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Bound to viewLifecycleOwner at RESUMED, so the menu handler is active only while the
        // view is resumed and is removed with the view. Home/up closes the screen without posting
        // a result.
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

    override fun onDestroyView() {
        // Drops the adapter created with the old view's context; later setGeofenceData calls then
        // update nothing.
        adapter = null
        super.onDestroyView()
    }

    override fun setActionListener(actionListener: EditGeofenceTypeContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Rebuilds the whole item list on each call. Factory callbacks are forwarded to
     * actionListener, so tapping a type reports it through onTypeChanged.
     */
    override fun setGeofenceData(eventType: GeofenceEventType, devices: List<GeofenceDevice>) {
        val items = EditGeofenceTypeEntryItemsFactory(
            context = requireContext(),
            currentEventType = eventType,
            smartDevices = devices,
            clickHandler = clickHandler,
            actionsListener = object : EditGeofenceTypeEntryItemsFactory.ActionsListener {

                override fun onEventTypeChanged(eventType: GeofenceEventType) {
                    actionListener?.onTypeChanged(eventType)
                }

                override fun onGeofenceDevicesEdit() {
                    actionListener?.onGeofenceDevicesEdit()
                }
            }
        ).create()
        adapter?.updateItems(items)
    }

    override fun setResult(eventType: GeofenceEventType) {
        // Posted on the activity's supportFragmentManager, not the fragment's own, so the receiver
        // must listen there under REQUEST_KEY; the type is stored under RESULT_KEY.
        with(requireActivity()) {
            supportFragmentManager.setFragmentResult(
                REQUEST_KEY, bundleOf(
                    RESULT_KEY to eventType
                )
            )
        }
        // Closes only after the result is posted, so the listener gets it on return.
        finish()
    }

    override fun setSaveActionEnabled(enabled: Boolean) {
        binding?.save?.isEnabled = enabled
    }

    override fun displayError(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The presenter is built with the event type passed in through the navigation arguments.
     */
    override fun createPresenter(): EditGeofenceTypeContract.Presenter =
        editGeofenceTypePresenterFactory.create(args.geofenceEventType)

    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = android.view.View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = android.view.View.GONE
    }

    /**
     * The getter builds a new object on each access. Each call opens device management in the
     * hosting activity.
     */
    override val router: EditGeofenceTypeContract.Router get() = object : EditGeofenceTypeContract.Router {
        override fun toGeofenceDevicesManagement() {
            geofenceDevicesRouter.toGeofenceDevicesManagement(requireActivity())
        }
    }

    companion object {
        /**
         * The caller uses these keys to receive the chosen event type from setResult.
         */
        const val REQUEST_KEY = "EditGeofenceTypeRequestKey"
        const val RESULT_KEY = "EditGeofenceTypeResultKey"
    }
}
