/*
 * Shows a full-screen dialog for creating or editing one family member, acting as the passive view
 * of a presenter built from the navigation argument. User input goes out as raw values through the
 * ActionsListener that the presenter registers via setActionsListener. The presenter pushes state
 * back through setMember, setSaveEnabled, setDeleteMemberAvailable and setIsMemberCreationFlow.
 * Results leave as fragment results on the activity's fragment manager, and then the dialog pops
 * itself off the back stack. All view updates go through the nullable binding, so calls that
 * arrive after onDestroyView do nothing.
 */
package com.lansalor.settings.emergency.ui.responders.family

import android.app.DatePickerDialog
import android.icu.util.Calendar
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.emergencyaccess.domain.location.model.Gender
import com.lansalor.settings.emergency.ui.BaseNavigationViewDialog
import com.lansalor.settings.emergency.ui.responders.BirthDateAdapter
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import com.lansalor.settings.emergency.ui.responders.toUiString
import com.lansalor.settings.emergency.ui.views.utils.updateValue
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.DialogFragmentAddFamilyBinding
import com.lansalor.ui.extensions.text.updateText
import com.lansalor.web.viewer.WebActivity

class EditFamilyMemberDialogFragment :
    BaseNavigationViewDialog<FamilyMemberEditContract.View, FamilyMemberEditContract.Presenter>(),
    FamilyMemberEditContract.View {
    /**
     * Read lazily from the fragment arguments; familyMember may be null.
     */
    private val args: EditFamilyMemberDialogFragmentArgs by navArgs()

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var viewBinding: DialogFragmentAddFamilyBinding? = null
    /**
     * Stays null until the presenter registers itself, and every input callback is dropped by the
     * safe call until then.
     */
    private var actionListener: FamilyMemberEditContract.ActionsListener? = null

    private val birthDateAdapter: BirthDateAdapter = BirthDateAdapter()
    /**
     * Last member pushed by setMember; it is used only to seed the birth date picker.
     */
    private var member: UiFamilyMember? = null

    /**
     * The presenter receives the navigation argument as given, including null.
     */
    override fun createPresenter(): FamilyMemberEditContract.Presenter =
        FamilyMemberEditPresenter(args.familyMember)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogFragmentAddFamilyBinding.inflate(inflater, container, false).also {
            viewBinding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the dialog window to fill the screen instead of keeping the default dialog
        // size.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)

        viewBinding?.apply {
            dialogToolbar.setTitleBold()
            dialogToolbar.setBackClickListener { finish() }

            // A null Editable is forwarded as an empty string, the same as for the other text
            // fields.
            name.addTextChangedListener { actionListener?.onNameChanged(it?.toString() ?: "") }
            birthday.setOnClickListener { showBirthDatePicker() }
            gender.setOnClickListener { showGenderSelection() }
            privacyNotice.setOnClickListener {
                WebActivity.start(requireContext(), getString(R.string.emergency_response_privacy_policy))
            }
            // The field is disabled for the user, but its watcher still forwards any value set in
            // code.
            language.isEnabled = false
            language.addValueTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    actionListener?.onLanguageChanged(s?.toString() ?: "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Set after the watcher is attached, so this initial value is forwarded too if a
            // listener is already registered.
            language.setValue(getString(R.string.emergency_response_language))
            additionalInformation.addTextChangedListener {
                actionListener?.onAdditionalInformationChanged(it?.toString() ?: "")
            }
            finish.setOnClickListener {
                actionListener?.onSave()
            }

            delete.setOnClickListener { actionListener?.onDelete() }
        }
    }

    override fun finish() {
        findNavController().popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewBinding = null
    }

    override fun startLoading() {}

    override fun stopLoading() {}

    /**
     * Chooses between two common title resources, and between the finish and save labels for the
     * button.
     */
    override fun setIsMemberCreationFlow(isCreationFlow: Boolean) {
        viewBinding?.apply {
            dialogToolbar.title = (
                getString(
                    if (isCreationFlow) {
                        com.lansalor.commonresources.R.string.afcdc9860ecc7bf10a1efc5bed8fca0a2
                    } else {
                        com.lansalor.commonresources.R.string.a87dd05b12e022a7173eaca354d8ff830
                    }
                )
            )
            finish.text = getString(
                if (isCreationFlow) {
                    com.lansalor.commonresources.R.string.activity_finish
                } else {
                    com.lansalor.commonresources.R.string.activity_save
                }
            )
        }
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
        viewBinding?.finish?.isEnabled = isEnabled
    }

    override fun setDeleteMemberAvailable(isAvailable: Boolean) {
        viewBinding?.delete?.isVisible = isAvailable
    }

    /**
     * Stored before the binding is touched, so the date picker can still be seeded from it.
     */
    override fun setMember(member: UiFamilyMember) {
        this.member = member
        viewBinding?.apply {
            name.updateText(member.name)
            birthday.setValue(birthDateAdapter.convert(member.dateOfBirth))
            gender.setValue(member.gender.toUiString(resources) ?: "")
            language.updateValue(member.language)
            additionalInformation.updateText(member.additionalInfo)
        }
    }

    override fun setActionsListener(listener: FamilyMemberEditContract.ActionsListener?) {
        this.actionListener = listener
    }

    override fun finishWithMember(member: UiFamilyMember) {
        // A listener registered on the activity's fragment manager for this request key receives
        // the member under FAMILY_MEMBER_RESULT_KEY; the result is set before finish pops this
        // dialog.
        requireActivity().supportFragmentManager.setFragmentResult(
            FAMILY_MEMBER_EDIT_REQUEST_KEY,
            bundleOf(FAMILY_MEMBER_RESULT_KEY to member)
        )
        finish()
    }

    override fun finishWithMemberDelete(member: UiFamilyMember) {
        requireActivity().supportFragmentManager.setFragmentResult(
            FAMILY_MEMBER_DELETE_REQUEST_KEY,
            bundleOf(FAMILY_MEMBER_RESULT_KEY to member)
        )
        finish()
    }

    private fun showBirthDatePicker() {
        // Seeded from the member's birth date, or from the current time when no member has been
        // set yet.
        val calendar = Calendar.getInstance()
        member?.let { calendar.timeInMillis = it.dateOfBirth }

        val datePicker = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                actionListener?.onBirthDateChanged(calendar.timeInMillis)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePicker.show()
    }

    private fun showGenderSelection() {
        // Anchored to the gender field and aligned to its bottom end.
        val popup = PopupMenu(requireContext(), viewBinding?.gender, Gravity.END or Gravity.BOTTOM)
        popup.inflate(R.menu.gender_selection_menu)
        popup.setOnMenuItemClickListener {
            // An unknown item returns false, so the click is not consumed and no gender is sent.
            val gender = when (it.itemId) {
                R.id.genderMale -> Gender.Male
                R.id.genderFemale -> Gender.Female
                R.id.genderOther -> Gender.Other
                R.id.genderNotSelected -> Gender.DeclineToState
                else -> return@setOnMenuItemClickListener false
            }

            actionListener?.onGenderChanged(gender)
            true
        }
        popup.show()
    }

    companion object {
        /**
         * The request key tells an edit apart from a delete; both put the member under the same
         * result key.
         */
        const val FAMILY_MEMBER_EDIT_REQUEST_KEY = "EDIT_FAMILY_MEMBER_EDIT_REQUEST_KEY"
        const val FAMILY_MEMBER_DELETE_REQUEST_KEY = "EDIT_FAMILY_MEMBER_DELETE_REQUEST_KEY"
        const val FAMILY_MEMBER_RESULT_KEY = "EDIT_FAMILY_MEMBER_RESULT_KEY"
    }
}
