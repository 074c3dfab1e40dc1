/*
 * Form screen for entering one family member's details during emergency-response setup. The
 * presenter is built from the injected factory, seeded with the location id and the members
 * already added, both taken from the navigation arguments. Field edits, picker results and button
 * clicks go to the presenter, mostly as InfoChangedAction values. The presenter answers through
 * the contract methods below to fill fields, toggle buttons, show loading or errors, and navigate.
 * Screen transitions and pop-ups are delegated to the injected router.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import com.lansalor.settings.emergency.ui.responders.toUiString
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settings.emergency.ui.setup.addfamilymember.model.InfoChangedAction
import com.lansalor.settings.emergency.ui.views.utils.updateValue
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentAddFamilyMemberBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.extensions.text.updateText
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.web.viewer.WebActivity
import com.google.android.material.snackbar.Snackbar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class AddFamilyMemberFragment :
    BaseNavigationViewFragment<AddFamilyMemberContract.View, AddFamilyMemberContract.Presenter>(
        R.layout.fragment_add_family_member
    ), AddFamilyMemberContract.View {

    @Inject
    lateinit var addFamilyMemberPresenterFactory: AddFamilyMemberPresenter.AddFamilyMemberPresenterFactory

    @Inject
    lateinit var router: AddFamilyMemberRouter

    private val args: AddFamilyMemberFragmentArgs by navArgs()
    /**
     * Only the full month name and year are shown, in the device locale; for example a date in
     * March 1990 renders as "March 1990" in English, and the day is dropped.
     */
    private val birthDateFormat: SimpleDateFormat = SimpleDateFormat(BIRTH_DATE_FORMAT, Locale.getDefault())

    /**
     * Nullable, and every use goes through safe calls, so presenter callbacks that arrive while no
     * view exists do nothing.
     */
    private val viewBinding: FragmentAddFamilyMemberBinding? by viewBinding(FragmentAddFamilyMemberBinding::bind)

    /**
     * Reads the injected factory, so it relies on the injection done in onAttach having already
     * run.
     */
    override fun createPresenter() = addFamilyMemberPresenterFactory.create(args.userLocationId, args.addedFamilyMembers)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.run {
            // Prefixes the resource text with an asterisk, so a text "X" is shown as "*X".
            provideInfoInEnglish.text =
                PROVIDE_INFO_IN_ENGLISH_FORMAT.format(getString(com.lansalor.commonresources.R.string.a21cbaf311d65e057c738a4ac87c5f251))

            dialogToolbar.setBackClickListener { onHandleBackPress() }
            // Saving is left to the presenter, which decides when to call navigateToAddPetScreen
            // or showError.
            continueButton.setOnClickListener { presenter?.onSave() }
            // Skip bypasses the presenter entirely and goes straight to the pet screen for the
            // same location.
            skip.setOnClickListener {
                router.navigateToAddPetScreen(findNavController(), args.userLocationId)
            }
            addAnotherFamilyMember.setOnClickListener {
                presenter?.onAddAdditionalMemberClick()
            }

            name.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // A null Editable becomes an empty string, so the presenter always gets a non-null
                // name.
                override fun afterTextChanged(name: Editable?) {
                    presenter?.onInfoChanged(InfoChangedAction.OnNameChangedAction(name?.toString() ?: ""))
                }
            })
            birthday.setOnClickListener {
                presenter?.showBirthDatePicker()
            }
            gender.setOnClickListener {
                // The pop-up is given the gender view, and the chosen value is reported as an
                // action.
                router.openGenderPopUp(requireContext(), viewBinding?.gender) { gender ->
                    presenter?.onInfoChanged(InfoChangedAction.OnGengerChangedAction(gender))
                }
            }
            privacyNotice.setOnClickListener {
                WebActivity.start(requireContext(), getString(R.string.emergency_response_privacy_policy))
            }
            // Disabled, so its value changes only through code such as the default set below and
            // setMember.
            language.isEnabled = false

            // Registered before the default value is set below, so that assignment, if it fires
            // this watcher, reaches the presenter too.
            language.addValueTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(info: Editable?) {
                    presenter?.onInfoChanged(InfoChangedAction.OnLanguageChangedAction(info?.toString() ?: ""))
                }
            })

            language.setValue(getString(R.string.emergency_response_language))

            additionalInformation.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(info: Editable?) {
                    presenter?.onInfoChanged(InfoChangedAction.OnAdditionalInformationChanged(info?.toString() ?: ""))
                }
            })
        }
    }

    override fun startLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.GONE
    }

    /**
     * dateOfBirth is passed to Date as a millisecond timestamp, then formatted with
     * birthDateFormat; a null gender string falls back to empty text.
     */
    override fun setMember(member: UiFamilyMember) {
        viewBinding?.run {
            name.updateText(member.name)
            birthday.setValue(birthDateFormat.format(Date(member.dateOfBirth)))
            gender.setValue(member.gender.toUiString(resources) ?: "")
            language.updateValue(member.language)
            additionalInformation.updateText(member.additionalInfo)
        }
    }

    /**
     * Only toggles enablement; the button stays visible either way.
     */
    override fun isAddAnotherFamilyMemberAvailable(isAvailable: Boolean) {
        viewBinding?.addAnotherFamilyMember?.isEnabled = isAvailable
    }

    override fun setContinueEnabled(isEnabled: Boolean) {
        viewBinding?.continueButton?.isEnabled = isEnabled
    }

    /**
     * Errors appear as a long snackbar on the root view; nothing is shown if the binding is gone.
     */
    override fun showError() {
        viewBinding?.run {
            Snackbar.make(root, com.lansalor.commonresources.R.string.error_operation_failed, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * The picker starts at the current birth date, and the choice goes back to the presenter as an
     * action; this method does not write the birthday field itself, which is filled through
     * setMember.
     */
    override fun openDatePickerDialog(dateOfBirth: Long) {
        router.openDatePickerDialog(requireContext(), dateOfBirth) { selectedDate ->
            presenter?.onInfoChanged(InfoChangedAction.OnBirthDateChangedAction(selectedDate))
        }
    }

    override fun navigateToAddPetScreen() {
        router.navigateToAddPetScreen(findNavController(), args.userLocationId)
    }

    /**
     * The list is passed along with the same location id so the next screen can be created with
     * the members added so far.
     */
    override fun navigateToAddAnotherFamilyMember(alreadyAddedFamilyMembers: List<UiFamilyMember>) {
        router.navigateToAddAnotherFamilyMember(findNavController(), args.userLocationId, alreadyAddedFamilyMembers)
    }

    companion object {
        const val BIRTH_DATE_FORMAT = "MMMM yyyy"
        private const val PROVIDE_INFO_IN_ENGLISH_FORMAT = "*%s"
    }
}
