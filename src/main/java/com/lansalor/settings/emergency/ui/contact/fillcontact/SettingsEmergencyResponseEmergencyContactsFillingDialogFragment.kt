/*
 * Full-screen dialog for creating or editing an emergency contact at a location, driven by its
 * presenter. getInstance puts the location ID and an optional contact ID into the arguments, and
 * createPresenter reads them back together with the country code. Each edit to the three text
 * fields sends the current text to the presenter, which replies through the View methods, for
 * example by enabling Finish or filling the fields. Finish sends the cleaned-up values to
 * onContactSave, and finish() posts a success result under REQUEST_KEY before closing.
 */
package com.lansalor.settings.emergency.ui.contact.fillcontact

import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.lansalor.settings.emergency.di.EmergencySettingsModule
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.SettingsEmergencyResponseContactsFragmentBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.FullScreenDialogBaseViewFragment
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

internal class SettingsEmergencyResponseEmergencyContactsFillingDialogFragment : FullScreenDialogBaseViewFragment<SettingsEmergencyResponseEmergencyContactsFillingContract.View, SettingsEmergencyResponseEmergencyContactsFillingContract.Presenter>(R.layout.settings_emergency_response_contacts_fragment), SettingsEmergencyResponseEmergencyContactsFillingContract.View {

    /**
     * Nullable, and every use goes through ?., so presenter calls that arrive while no view exists
     * do nothing.
     */
    private val viewBinding: SettingsEmergencyResponseContactsFragmentBinding? by viewBinding(SettingsEmergencyResponseContactsFragmentBinding::bind)

    @Inject
    lateinit var presenterFactory: SettingsEmergencyResponseEmergencyContactsFillingPresenter.SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory

    /**
     * A null CONTACT_ID means a new contact. A missing LOCATION_ID throws
     * IllegalArgumentException, so the fragment must be built through getInstance.
     */
    override fun createPresenter(): SettingsEmergencyResponseEmergencyContactsFillingPresenter {
        return presenterFactory.create(
                arguments?.getString(CONTACT_ID),
                arguments?.getString(LOCATION_ID) ?: throw IllegalArgumentException("Couldn't find location ID"),
                EmergencySettingsModule.dependencies.provideCountryCode()
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Sets the lateinit presenterFactory. It must run before createPresenter reads the
        // factory, or the read throws.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.apply {
            toolbar.setBackClickListener { dismiss() }
            toolbar.setTitleBold()
            // The arguments decide the title: with no contact ID it shows the create string,
            // otherwise the edit string. setToolbarTitle can replace it later.
            toolbar.title = (
                    if (requireArguments().getString(CONTACT_ID) == null) {
                        getString(com.lansalor.commonresources.R.string.a9664603723221303cc89f03586a148da)
                    } else {
                        getString(com.lansalor.commonresources.R.string.a1e3a1d27edf256d08aeff65a23241305)
                    }
            )

            firstName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = contactDataChanged()
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
            lastName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = contactDataChanged()
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
            // The formatting watcher goes in first, so it inserts separators as the user types.
            // The presenter therefore sees formatted text such as "555-1234", not digits only.
            phoneInclude.phone.addTextChangedListener(PhoneNumberFormattingTextWatcher())
            phoneInclude.phone.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = contactDataChanged()
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })

            finish.setOnClickListener { finishClicked() }
            delete.setOnClickListener { deleteClicked() }
        }
    }

    private fun finishClicked() {
        // stripSeparators removes the formatting, so "555-1234" becomes "5551234". Empty fields
        // still pass the null check below; only a missing binding stops the save.
        val phoneNumber = viewBinding?.phoneInclude?.phone?.text?.toString()?.let { PhoneNumberUtils.stripSeparators(it) }
        val firstName = viewBinding?.firstName?.text?.toString()
        val lastName = viewBinding?.lastName?.text?.toString()

        if (phoneNumber != null && firstName != null && lastName != null) {
            presenter?.onContactSave(firstName, lastName, phoneNumber)
        }
    }

    private fun deleteClicked() {
        presenter?.onContactDelete()
    }

    /**
     * Sends raw text, separators included, unlike finishClicked, which strips them.
     */
    private fun contactDataChanged() {
        viewBinding?.apply {
            presenter?.onContactDataChanged(firstName.text.toString(), lastName.text.toString(), phoneInclude.phone.text.toString())
        }
    }

    /**
     * A null argument leaves that field unchanged. Each setText fires the watchers, so filling the
     * fields also calls onContactDataChanged once per filled field.
     */
    override fun fillFields(firstName: String?, lastName: String?, phoneNumber: String?) {
        firstName?.let { viewBinding?.firstName?.setText(it) }
        lastName?.let { viewBinding?.lastName?.setText(it) }
        phoneNumber?.let { viewBinding?.phoneInclude?.phone?.setText(it) }
    }

    override fun isFinishingEnabled(enabled: Boolean) {
        viewBinding?.finish?.isEnabled = enabled
    }

    /**
     * Disables Finish while work runs, which blocks repeated saves. stopLoading turns it back on
     * whatever state the fields are in.
     */
    override fun startLoading() {
        isFinishingEnabled(enabled = false)
        viewBinding?.progressLayout?.progress?.visible()
    }

    override fun stopLoading() {
        isFinishingEnabled(enabled = true)
        viewBinding?.progressLayout?.progress?.gone()
    }

    /**
     * The Snackbar is anchored to the Finish button, so no error shows when the binding is gone.
     */
    override fun showSaveError() {
        viewBinding?.finish?.let { finishButton ->
            Snackbar.make(finishButton, com.lansalor.commonresources.R.string.emergency_contacts_settings_edit_error, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun setToolbarTitle(name: String) {
        viewBinding?.toolbar?.title = name
    }

    override fun setDeleteContactVisible(isVisible: Boolean) {
        viewBinding?.delete?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setUpCountryPhonePrefix(countryPhoneNumberPrefix: String) {
        viewBinding?.phoneInclude?.phoneCountryCode?.text = countryPhoneNumberPrefix
    }

    /**
     * The caller receives true under SUCCESS_RESULTS_KEY through the fragment result API,
     * listening on REQUEST_KEY. The result is set before dismiss.
     */
    override fun finish() {
        setFragmentResult(REQUEST_KEY, bundleOf(SUCCESS_RESULTS_KEY to true))
        dismiss()
    }

    companion object {
        private const val CONTACT_ID = "CONTACT_ID"
        private const val LOCATION_ID = "LOCATION_ID"

        const val REQUEST_KEY: String = "request_key"
        const val SUCCESS_RESULTS_KEY = "result_key"

        /**
         * When contactId is left null, bundleOf stores a null entry, getString returns null, and
         * the screen opens in create mode.
         */
        fun getInstance(locationId: String, contactId: String? = null): SettingsEmergencyResponseEmergencyContactsFillingDialogFragment {
            val bundle = bundleOf(
                    LOCATION_ID to locationId,
                    CONTACT_ID to contactId
            )
            return SettingsEmergencyResponseEmergencyContactsFillingDialogFragment().apply {
                arguments = bundle
            }
        }
    }
}
