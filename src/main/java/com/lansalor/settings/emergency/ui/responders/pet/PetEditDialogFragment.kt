/*
 * Shows the pet editor as a full-screen navigation dialog that passes user input to a presenter
 * and renders whatever the presenter sends back. Text watchers and button clicks go to the
 * ActionsListener the presenter registers, and the presenter answers through setPet,
 * setSaveEnabled and the flow setters. Results leave as fragment results on the activity's
 * fragment manager, with separate request keys for save and delete. The dialog then pops itself
 * off the navigation back stack. The view binding exists only between onCreateView and
 * onDestroyView, so every setter tolerates a null binding.
 */
package com.lansalor.settings.emergency.ui.responders.pet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.settings.emergency.ui.BaseNavigationViewDialog
import com.lansalor.settings.emergency.ui.responders.UiPet
import com.lansalor.settingsemergencyresponse.databinding.EmergencySettingsPetEditBinding
import com.lansalor.ui.extensions.text.updateText

class PetEditDialogFragment : BaseNavigationViewDialog<PetEditContract.View, PetEditContract.Presenter>(),
    PetEditContract.View {

    /**
     * Nullable because input can arrive before the presenter registers itself or after it
     * detaches; edits made then are dropped.
     */
    private var actionsListener: PetEditContract.ActionsListener? = null

    private var binding: EmergencySettingsPetEditBinding? = null

    override fun createPresenter(): PetEditContract.Presenter {
        // The pet argument may be null, which the presenter treats as creating a new pet.
        val args by navArgs<PetEditDialogFragmentArgs>()
        return PetEditPresenter(args.pet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EmergencySettingsPetEditBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the previous line.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stretches the dialog window to fill the screen; the safe calls skip this when there is
        // no dialog or window.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)

        binding?.run {

            // The second text goes in its own paragraph after a blank line and starts with an
            // asterisk.
            description.text = "${getString(R.string.ae3a3dc087e10750899db3cad4900a873)}\n\n" +
                    "*${getString(R.string.a21cbaf311d65e057c738a4ac87c5f251)}"

            dialogToolbar.setBackClickListener {
                finish()
            }

            name.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        // A null Editable is reported as an empty name, so the presenter never
                        // receives null.
                        actionsListener?.onNameChanged(s?.toString() ?: "")
                    }
                }
            )

            type.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        // A blank type makes the presenter disable Save, in the same way as a
                        // blank name.
                        actionsListener?.onTypeChange(s?.toString() ?: "")
                    }
                }
            )

            additionalInformation.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        actionsListener?.onAdditionalInformationChanged(s?.toString() ?: "")
                    }
                }
            )

            finish.setOnClickListener {
                // The presenter gates saving through setSaveEnabled, which toggles this button.
                actionsListener?.onSave()
            }

            delete.setOnClickListener {
                actionsListener?.onDelete()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding once the view is destroyed turns later presenter calls into no-ops
        // instead of touching a dead view.
        binding = null
    }

    override fun startLoading() {}

    override fun stopLoading() {}

    /**
     * The title and the button label differ between adding and editing: the button reads finish
     * while creating and save while editing.
     */
    override fun setIsPetCreationFlow(isCreationFlow: Boolean) {
        binding?.run {
            dialogToolbar?.title = (
                getString(
                    if (isCreationFlow) {
                        R.string.a84c8b78af88c451ddf1ce90008c93bb6
                    } else {
                        R.string.aebb6800ec8bccb9edb0a2f50d24b39ae
                    }
                )
            )
            finish.setText(getString(if (isCreationFlow) {
                R.string.activity_finish
            } else {
                R.string.activity_save
            }))
        }
    }

    override fun setDeletePetAvailable(isAvailable: Boolean) {
        // GONE rather than INVISIBLE, so the hidden delete button takes no layout space.
        binding?.delete?.visibility = if (isAvailable) View.VISIBLE else View.GONE
    }

    /**
     * Called after every field change, so it writes text back into fields whose watchers are still
     * attached. How updateText handles unchanged text decides whether those watchers fire again.
     */
    override fun setPet(pet: UiPet) {
        binding?.run {
            name.updateText(pet.name)
            type.updateText(pet.type)
            additionalInformation.updateText(pet.additionalInfo)
        }
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
        binding?.finish?.isEnabled = isEnabled
    }

    override fun setActionsListener(listener: PetEditContract.ActionsListener?) {
        actionsListener = listener
    }

    override fun finishWithPet(pet: UiPet) {
        // The result goes through the activity's fragment manager, so the listener for
        // PET_EDIT_REQUEST_KEY must be registered there. bundleOf also requires UiPet to be
        // Parcelable or Serializable.
        requireActivity().supportFragmentManager.setFragmentResult(
            PET_EDIT_REQUEST_KEY,
            bundleOf(PET_RESULT_KEY to pet)
        )
        finish()
    }

    override fun finishWithPetDelete(pet: UiPet) {
        // Delete uses its own request key but the same result key, so a listener tells save from
        // delete by the request key alone.
        requireActivity().supportFragmentManager.setFragmentResult(
            PET_DELETE_REQUEST_KEY,
            bundleOf(PET_RESULT_KEY to pet)
        )
        finish()
    }

    override fun finish() {
        // Both result paths and the toolbar back button close the dialog by popping the navigation
        // back stack.
        findNavController().popBackStack()
    }

    /**
     * These keys are shared with whatever listens for this dialog's results and must match on both
     * sides.
     */
    companion object {
        const val PET_EDIT_REQUEST_KEY = "PET_EDIT_REQUEST_KEY"
        const val PET_DELETE_REQUEST_KEY = "PET_DELETE_REQUEST_KEY"
        const val PET_RESULT_KEY = "PET_RESULT_KEY"
    }
}
