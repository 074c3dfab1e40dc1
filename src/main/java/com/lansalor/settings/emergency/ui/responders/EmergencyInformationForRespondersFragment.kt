/*
 * Shows a location's family members and pets as a list and routes taps and edit results to an
 * actions listener. `createPresenter` builds the presenter from the `locationId` navigation
 * argument and the emergency locations repository. `setInformation` turns the members and pets
 * into list items, and each tap goes to the matching `actionsListener` method. Navigation to the
 * edit screens uses the directions class. Results come back as fragment results on the activity's
 * fragment manager and are dispatched by request key and id. `binding` is only set between
 * `onCreateView` and `onDestroyView`, so the view calls made through `?.` do nothing outside that
 * window.
 */
package com.lansalor.settings.emergency.ui.responders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.settings.emergency.providers.EmergencyDependenciesProviderImpl
import com.lansalor.settingsemergencyresponse.databinding.EmergencySettingsInformationsForRespondersBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.google.android.material.snackbar.Snackbar

class EmergencyInformationForRespondersFragment :
    BaseNavigationViewFragment<EmergencyInformationForRespondersContract.View, EmergencyInformationForRespondersContract.Presenter>(),
    EmergencyInformationForRespondersContract.View {

    private var binding: EmergencySettingsInformationsForRespondersBinding? = null
    /**
     * Set from outside through `setActionsListener`; while it is null, item taps and edit results
     * are silently dropped.
     */
    private var actionsListener: EmergencyInformationForRespondersContract.ActionsListener? = null

    override fun createPresenter(): EmergencyInformationForRespondersContract.Presenter {
        // `navArgs` reads the fragment's arguments through `fromBundle`, so a missing or null
        // `locationId` ends in an `IllegalArgumentException` here.
        val args by navArgs<EmergencyInformationForRespondersFragmentArgs>()
        return EmergencyInformationForRespondersPresenter(
            args.locationId, EmergencyDependenciesProviderImpl.emergencyLocationsRepository
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EmergencySettingsInformationsForRespondersBinding.inflate(inflater, container, false)
        // The binding was assigned just above, so the `!!` cannot see null at this point.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.setNavigationOnClickListener {
            finish()
        }
        // This must run after the view exists, because the listeners are bound to
        // `viewLifecycleOwner`; they are dropped when the view is destroyed and re-registered on
        // the next `onViewCreated`.
        registerForEditFlowResults()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each call replaces the whole list with a new adapter rather than updating it. The bridge
     * listener reads `actionsListener` at tap time, so a later `setActionsListener` call still
     * takes effect for rows already shown.
     */
    override fun setInformation(members: List<UiFamilyMember>, pets: List<UiPet>) {
        val dateAdapter: Adapter<Long, String> = BirthDateAdapter()
        val itemsListener = object : EmergencyInformationForRespondersItemsCreator.ActionsListener {
            override fun onFamilyMemberEdit(member: UiFamilyMember) {
                actionsListener?.onFamilyMemberEdit(member)
            }

            override fun onFamilyMemberAdd() {
                actionsListener?.onFamilyMemberAdd()
            }

            override fun onPetEdit(pet: UiPet) {
                actionsListener?.onPetEdit(pet)
            }

            override fun onPetAdd() {
                actionsListener?.onPetAdd()
            }
        }
        val items: List<Item> =
            EmergencyInformationForRespondersItemsCreator(requireContext(), members, pets, dateAdapter, itemsListener)
                .create()
        binding?.itemsList?.adapter = EntryAdapter(
            requireContext(), ArrayList(items)
        )
    }

    override fun setActionsListener(listener: EmergencyInformationForRespondersContract.ActionsListener?) {
        this.actionsListener = listener
    }

    override fun toFamilyMemberEdit(member: UiFamilyMember) {
        findNavController().navigate(
            EmergencyInformationForRespondersFragmentDirections.toFamilyMemberEdit(member)
        )
    }

    /**
     * This goes to the same destination as editing, and a null member is the only thing that tells
     * it apart from editing.
     */
    override fun toFamilyMemberCreation() {
        findNavController().navigate(
            EmergencyInformationForRespondersFragmentDirections.toFamilyMemberEdit(null)
        )
    }

    override fun toPetEdit(pet: UiPet) {
        findNavController().navigate(
            EmergencyInformationForRespondersFragmentDirections.toPetEdit(pet)
        )
    }

    override fun toPetCreation() {
        findNavController().navigate(
            EmergencyInformationForRespondersFragmentDirections.toPetEdit(null)
        )
    }

    override fun showLocationUpdateError() {
        // When there is no view there is nothing to anchor the `Snackbar` to, so the error is not
        // shown.
        binding?.root?.let {
            Snackbar.make(it, R.string.error_operation_failed, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun startLoading() {
        binding?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progress?.visibility = View.GONE
    }

    private fun registerForEditFlowResults() {
        registerForFamilyMemberEditFlowResults()
        registerForPetEditFlowResults()
    }

    private fun registerForFamilyMemberEditFlowResults() {
        // One listener serves both request keys, and `requestKey` picks between save and delete. A
        // result with no member stored under `EDIT_FAMILY_MEMBER_RESULT_KEY` is ignored.
        val listener = FragmentResultListener { requestKey, result ->
            val familyMember = result.getParcelable<UiFamilyMember>("EDIT_FAMILY_MEMBER_RESULT_KEY")
            familyMember?.let {
                when (requestKey) {
                    "EDIT_FAMILY_MEMBER_EDIT_REQUEST_KEY" -> {
                        // An id of -1 marks a member that has not been saved yet
                        if (familyMember.id != -1) {
                            actionsListener?.onFamilyMemberChanged(familyMember)
                        } else {
                            actionsListener?.onFamilyMemberAdded(familyMember)
                        }
                    }
                    "EDIT_FAMILY_MEMBER_DELETE_REQUEST_KEY" -> {
                        actionsListener?.onFamilyMemberDeleted(familyMember)
                    }
                }
            }
        }

        // The listeners sit on the activity's fragment manager, so the edit screens must post
        // their results there under these exact keys. Registering a key again replaces the earlier
        // listener for that key.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "EDIT_FAMILY_MEMBER_EDIT_REQUEST_KEY", viewLifecycleOwner, listener
        )
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "EDIT_FAMILY_MEMBER_DELETE_REQUEST_KEY", viewLifecycleOwner, listener
        )
    }

    private fun registerForPetEditFlowResults() {
        val listener = FragmentResultListener { requestKey, result -> handlePetEditFlowResults(result, requestKey) }

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PET_EDIT_REQUEST_KEY", viewLifecycleOwner, listener
        )
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PET_DELETE_REQUEST_KEY", viewLifecycleOwner, listener
        )
    }

    /**
     * Under `PET_EDIT_REQUEST_KEY`, a pet with id -1 goes to `onPetAdded` and a pet with id 3 goes
     * to `onPetChanged`. `PET_DELETE_REQUEST_KEY` calls `onPetDeleted`. Any other key, or a bundle
     * with no pet, does nothing.
     */
    private fun handlePetEditFlowResults(
        result: Bundle, requestKey: String
    ) {
        val pet = result.getParcelable<UiPet>("PET_RESULT_KEY")
        pet?.let {
            if (requestKey == "PET_DELETE_REQUEST_KEY") {
                actionsListener?.onPetDeleted(pet)
            } else if (requestKey == "PET_EDIT_REQUEST_KEY") {
                // An id of -1 marks a pet that has not been saved yet
                if (pet.id != -1) {
                    actionsListener?.onPetChanged(pet)
                } else {
                    actionsListener?.onPetAdded(pet)
                }
            }
        }
    }
}
