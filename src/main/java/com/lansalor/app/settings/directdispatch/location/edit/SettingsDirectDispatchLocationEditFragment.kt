/*
 * Shows one emergency location on a settings screen. It reads the location ID from its arguments
 * and builds a presenter over the emergency locations repository, then draws the location, members
 * and pets sections whenever setLocation is called. Edit clicks are passed on to the action
 * listener given through setActionListener, and startLoading/stopLoading swap the content for a
 * progress bar. The view binding exists only between onCreateView and onDestroyView, so each
 * view-touching callback checks it first and quietly returns if it is null.
 */
package com.lansalor.app.settings.directdispatch.location.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsEmergencyAccessLocationEditBinding
import com.lansalor.app.databinding.ViewSettingsEmergencyAccessLocationEditLocationSectionBinding
import com.lansalor.app.databinding.ViewSettingsEmergencyAccessLocationEditMembersSectionBinding
import com.lansalor.app.databinding.ViewSettingsEmergencyAccessLocationEditPetsSectionBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.directdispatch.EmergencyDataEventToStringConverter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.directdispatch.location.edit.member.MemberListItemAdapter
import com.lansalor.app.settings.directdispatch.location.edit.member.MemberRecyclerViewAdapter
import com.lansalor.app.settings.directdispatch.location.edit.pet.PetRecyclerViewAdapter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.app.utils.extension.snackbar.showSnackbar
import com.lansalor.app.widget.recycler.ColorDividerItemDecorator
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import java.text.SimpleDateFormat

class SettingsDirectDispatchLocationEditFragment :
    BaseSettingsViewFragment(),
    SettingsDirectDispatchLocationEditView {
    /**
     * Needs a Context, so it is built in onAttach; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var propertyTypeAdapter: LocationPropertyTypeStringAdapter

    /**
     * Nullable so the view tree is not held after onDestroyView, which sets it back to null.
     */
    private var binding: SettingsEmergencyAccessLocationEditBinding? = null

    private var actionListener: SettingsDirectDispatchLocationEditView.OnActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built here rather than in onCreateView so one instance is reused across view recreations
        // while the fragment stays attached.
        propertyTypeAdapter = LocationPropertyTypeStringAdapter(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SettingsEmergencyAccessLocationEditBinding.inflate(inflater)
        this.binding = binding

        // One inset is shared by the member and pet list dividers so both lists line up.
        val inset = resources.getDimensionPixelOffset(R.dimen.inset_large)

        binding.arloToolbar.setBackClickListener {
            activity?.onBackPressed()
        }

        // Vertical list with dividers between rows only; showLastDivider = false leaves no line
        // under the final row.
        binding.sectionMembers.recyclerViewMemberInfo.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                ColorDividerItemDecorator(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    inset,
                    showLastDivider = false
                )
            )
        }

        binding.sectionPets.recyclerViewPetInfo.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                ColorDividerItemDecorator(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    inset,
                    showLastDivider = false
                )
            )
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so any later presenter callback sees null and returns instead of
        // touching dead views.
        binding = null

        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        val locationsRepository = AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyLocationsRepository
        // A missing ID fails fast; arguments must come from createArguments so the BUNDLE_ID key
        // matches.
        val locationId = bundle?.getString(BUNDLE_ID, null) ?: throw IllegalArgumentException("Couldn't find location ID")
        return SettingsDirectDispatchLocationEditPresenter(locationsRepository, locationId)
    }

    override fun createRouter(): SettingsDirectDispatchLocationEditRouter {
        return SettingsDirectDispatchLocationEditRouter(navigator)
    }

    override fun setLocation(location: EmergencyLocation) {
        // Calls arriving while no view exists are dropped, not queued.
        val binding = binding ?: return

        binding.sectionLocation.render(location)
        binding.sectionMembers.render(location)
        binding.sectionPets.render(location)
    }

    private fun ViewSettingsEmergencyAccessLocationEditLocationSectionBinding.render(location: EmergencyLocation) {
        textLocationName.text = location.name
        // A null property type or address sets the text to null, which shows as empty.
        textLocationType.text = location.propertyType?.let(propertyTypeAdapter::convert)
        textLocationAddress.text = location.address?.let(LocationAddressStringAdapter()::convert)

        // The click listener is set either way, but a hidden button cannot be tapped, so only
        // owned locations can start an edit.
        buttonLocationEdit.isVisible = location.isOwned
        buttonLocationEdit.setOnClickListener {
            actionListener?.onLocationEditClick()
        }
    }

    private fun ViewSettingsEmergencyAccessLocationEditMembersSectionBinding.render(location: EmergencyLocation) {
        // Non-owned locations hide the whole section and skip adapter setup entirely.
        if (!location.isOwned) {
            root.isGone = true
            return
        }

        // A new formatter is made on each render; dates show as month/day/year in the device's
        // default locale.
        val memberListItemAdapter = MemberListItemAdapter(SimpleDateFormat("MM/dd/yyyy"))
        val hasMembers = location.members.isNotEmpty()
        val memberInfoItems = location.members.map(memberListItemAdapter::convert)

        recyclerViewMemberInfo.adapter = MemberRecyclerViewAdapter(memberInfoItems)
        recyclerViewMemberInfo.isVisible = hasMembers
        // Layout passes and scrolling on this list are suppressed after the adapter is set.
        recyclerViewMemberInfo.suppressLayout(true)
        textMembersEmpty.isVisible = !hasMembers

        // The button label depends on whether any members exist, picking one of two string
        // resources.
        buttonMemberInfoEdit.setText(if (hasMembers) R.string.abcaf4fa2061eaf9ec17871a90fb9c2ce else R.string.a237081420b477db8e509ce7b245fb6ee)
        buttonMemberInfoEdit.setOnClickListener {
            actionListener?.onMembersEditClick()
        }

        // Shown again explicitly because an earlier render of a non-owned location may have hidden
        // it.
        root.isVisible = true
    }

    private fun ViewSettingsEmergencyAccessLocationEditPetsSectionBinding.render(location: EmergencyLocation) {
        if (!location.isOwned) {
            root.isGone = true
            return
        }

        val hasPets = location.pets.isNotEmpty()

        // The pet list goes straight to its adapter, with no conversion step as the members
        // section has.
        recyclerViewPetInfo.adapter = PetRecyclerViewAdapter(location.pets)
        recyclerViewPetInfo.isVisible = hasPets
        recyclerViewPetInfo.suppressLayout(true)
        textPetsEmpty.isVisible = !hasPets

        // Same label rule as the members button, keyed on whether the pet list is empty.
        buttonPetInfoEdit.setText(if (hasPets) R.string.abcaf4fa2061eaf9ec17871a90fb9c2ce else R.string.a237081420b477db8e509ce7b245fb6ee)
        buttonPetInfoEdit.setOnClickListener {
            actionListener?.onPetsEditClick()
        }

        root.isVisible = true
    }

    /**
     * Until this is called, the safe calls in the click handlers make every edit button do
     * nothing.
     */
    override fun setActionListener(listener: SettingsDirectDispatchLocationEditView.OnActionListener) {
        actionListener = listener
    }

    override fun handleEvent(event: EmergencyDataUpdatedEvent) {
        // An event that arrives with no view is dropped without showing a message.
        val view = view ?: return

        val converter = EmergencyDataEventToStringConverter(resources)
        val message = converter.convert(event)

        // Background and text colours are theme attributes resolved to resource IDs, so the
        // snackbar follows the current theme.
        view.showSnackbar(
            message,
            backgroundId = AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarBackground),
            colorId = AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarTextColor)
        )
    }

    private fun setLoading(isLoading: Boolean) {
        val binding = binding ?: return

        // Content and spinner always get opposite visibility, so exactly one of them shows.
        binding.containerContent.isGone = isLoading
        binding.progressBar.isVisible = isLoading
    }

    override fun startLoading() = setLoading(true)

    override fun stopLoading() = setLoading(false)

    companion object {
        private const val BUNDLE_ID = "BUNDLE_ID"

        // The only writer of BUNDLE_ID, paired with the read in createPresenter.
        fun createArguments(locationId: String): Bundle {
            return bundleOf(
                BUNDLE_ID to locationId
            )
        }
    }
}
