/*
 * Shows one location's emergency-response data as a members section and a pets section, and passes
 * edit clicks back through an action listener. createArguments stores the location ID, and
 * createPresenter reads it from its bundle to build the presenter with the emergency locations
 * repository. The presenter then drives the screen through the view interface: setLocation renders
 * both sections, startLoading and stopLoading swap content and spinner, and handleEvent shows
 * snackbars. Every view update goes through the nullable binding, which exists only between
 * onCreateView and onDestroyView, so calls outside that span do nothing.
 */
package com.lansalor.app.settings.emergencyresponse.location.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsEmergencyAccessLocationEditBinding
import com.lansalor.app.databinding.ViewSettingsEmergencyAccessLocationEditMembersSectionBinding
import com.lansalor.app.databinding.ViewSettingsEmergencyAccessLocationEditPetsSectionBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.emergencyresponse.EmergencyDataEventToStringConverter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.emergencyresponse.location.edit.member.MemberListItemAdapter
import com.lansalor.app.settings.emergencyresponse.location.edit.member.MemberRecyclerViewAdapter
import com.lansalor.app.settings.emergencyresponse.location.edit.pet.PetRecyclerViewAdapter
import com.lansalor.app.widget.recycler.ColorDividerItemDecorator
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil

class SettingsEmergencyResponseLocationEditFragment : BaseSettingsViewFragment(),
    SettingsEmergencyResponseLocationEditView {

    companion object {
        private const val BUNDLE_ID = "BUNDLE_ID"

        /**
         * Builds the argument bundle under the same key that createPresenter reads back.
         */
        fun createArguments(locationId: String) = bundleOf(
            BUNDLE_ID to locationId
        )
    }

    /**
     * Set by setActionListener. Until then it is null, so edit clicks are ignored.
     */
    private var actionListener: SettingsEmergencyResponseLocationEditView.OnActionListener? = null
    private var binding: SettingsEmergencyAccessLocationEditBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = SettingsEmergencyAccessLocationEditBinding.inflate(inflater)
        binding = localBinding

        // The back arrow uses the activity's own back handling, not the router.
        localBinding.arloToolbar.setBackClickListener {
            activity?.onBackPressed()
        }

        with(localBinding.sectionMembers) {
            recyclerViewMemberInfo.layoutManager = LinearLayoutManager(requireContext())
            // The pets list below gets the same divider setup, so both sections look alike.
            recyclerViewMemberInfo.addItemDecoration(
                ColorDividerItemDecorator(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    resources.getDimensionPixelOffset(R.dimen.inset_large),
                    0
                )
            )
        }

        with(localBinding.sectionPets) {
            recyclerViewPetInfo.layoutManager = LinearLayoutManager(requireContext())
            recyclerViewPetInfo.addItemDecoration(
                ColorDividerItemDecorator(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    resources.getDimensionPixelOffset(R.dimen.inset_large),
                    0
                )
            )
        }

        return localBinding.root
    }

    override fun onDestroyView() {
        // Clearing the binding turns later setLocation, loading and subtitle calls into no-ops
        // instead of touching views that are gone.
        binding = null
        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // A null bundle and a missing key both throw IllegalArgumentException, so the bundle must
        // carry the ID from createArguments.
        return SettingsEmergencyResponseLocationEditPresenter(
            EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository(),
            bundle?.getString(BUNDLE_ID, null)
                ?: throw IllegalArgumentException("Couldn't find location ID")
        )
    }

    override fun createRouter(): SettingsEmergencyResponseLocationEditRouter {
        return SettingsEmergencyResponseLocationEditRouter(navigator)
    }

    override fun setLocation(location: EmergencyLocation) {
        // Kotlin picks the render overload from each section binding's type.
        binding?.let { localBinding ->
            with(localBinding.sectionMembers) {
                render(this, location)
            }
            with(localBinding.sectionPets) {
                render(this, location)
            }
        }
    }

    private fun render(
        binding: ViewSettingsEmergencyAccessLocationEditMembersSectionBinding,
        location: EmergencyLocation
    ) {
        // Only owned locations show this section. An unowned one hides it and returns before the
        // adapter and click listener are set.
        if (!location.isOwned) {
            binding.root.visibility = View.GONE
            return
        }
        // With zero members, the list is hidden, the empty text is shown and the button gets the
        // second label. One or more members reverses all three.
        val showInfo = location.members.isNotEmpty()

        // Members are converted to list items first, while pets go straight to their adapter.
        val adapter = MemberListItemAdapter(resources)
        val listItems = location.members.map {
            adapter.convert(it)
        }
        binding.recyclerViewMemberInfo.adapter = MemberRecyclerViewAdapter(listItems)
        binding.recyclerViewMemberInfo.visibility = if (showInfo) View.VISIBLE else View.GONE
        // Setting a new adapter lifts layout suppression, so suppression is reapplied on every
        // render, after the adapter is assigned.
        binding.recyclerViewMemberInfo.suppressLayout(true)
        binding.textMembersEmpty.visibility = if (showInfo) View.GONE else View.VISIBLE

        // The label depends only on whether entries exist. Both sections use the same pair of
        // string ids.
        val buttonText = if (showInfo) com.lansalor.commonresources.R.string.abcaf4fa2061eaf9ec17871a90fb9c2ce else com.lansalor.commonresources.R.string.a237081420b477db8e509ce7b245fb6ee
        binding.buttonMemberInfoEdit.setText(buttonText)
        // The listener is read at click time, so one set after rendering is still used.
        binding.buttonMemberInfoEdit.setOnClickListener {
            actionListener?.onMembersEditClick()
        }
        // Visibility is set back explicitly because an earlier render of an unowned location may
        // have left the section GONE.
        binding.root.visibility = View.VISIBLE
    }

    private fun render(
        binding: ViewSettingsEmergencyAccessLocationEditPetsSectionBinding,
        location: EmergencyLocation
    ) {
        // Same owned-only rule as the members section.
        if (!location.isOwned) {
            binding.root.visibility = View.GONE
            return
        }
        val showInfo = location.pets.isNotEmpty()

        // An empty pets list still gets an adapter, but the list stays hidden and the empty text
        // shows instead.
        binding.recyclerViewPetInfo.adapter = PetRecyclerViewAdapter(location.pets)
        binding.recyclerViewPetInfo.visibility = if (showInfo) View.VISIBLE else View.GONE
        binding.recyclerViewPetInfo.suppressLayout(true)
        binding.textPetsEmpty.visibility = if (showInfo) View.GONE else View.VISIBLE

        val buttonText = if (showInfo) com.lansalor.commonresources.R.string.abcaf4fa2061eaf9ec17871a90fb9c2ce else com.lansalor.commonresources.R.string.a237081420b477db8e509ce7b245fb6ee
        binding.buttonPetInfoEdit.setText(buttonText)
        binding.buttonPetInfoEdit.setOnClickListener {
            actionListener?.onPetsEditClick()
        }
        binding.root.visibility = View.VISIBLE
    }

    override fun setActionListener(listener: SettingsEmergencyResponseLocationEditView.OnActionListener) {
        actionListener = listener
    }

    override fun handleEvent(event: EmergencyDataUpdatedEvent) {
        // The fragment's root view hosts the snackbar. If the view is already gone, the event is
        // dropped.
        view?.let { container ->
            val message = EmergencyDataEventToStringConverter(resources).convert(event)
            // Theme attribute ids for the snackbar colors
            container.showSnackbar(
                message,
                AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarBackground),
                AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarTextColor))
        }
    }

    override fun setToolbarSubtitle(subtitle: String) {
        binding?.arloToolbar?.setSubtitle(subtitle)
    }

    /**
     * The content and the progress bar are set to opposite states, so only one of them is visible
     * at a time.
     */
    private fun setLoading(loading: Boolean) {
        binding?.let { localBinding ->
            localBinding.containerContent.visibility = if (loading) View.GONE else View.VISIBLE
            localBinding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * startLoading and stopLoading are the only callers of setLoading.
     */
    override fun startLoading() {
        setLoading(true)
    }

    override fun stopLoading() {
        setLoading(false)
    }
}
