/*
 * Drives a screen for adding, editing or removing one emergency contact of a location. On bind it
 * shows the country phone prefix, then looks the contact up in the cached location to prefill the
 * fields and show or hide the delete action. Saving builds a Contact with the prefix prepended,
 * then updates the contact when contactId is set and creates one otherwise. Deleting needs a
 * contact id. Save and delete both finish the view on success, and on failure they stop loading
 * and show an error.
 */
package com.lansalor.settings.emergency.ui.contact.fillcontact

import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.GetPhoneWithoutCountryPrefixInteractor
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.model.PhoneNumberPrefix
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

/**
 * A null contactId means a new contact. A non-null one selects edit mode, which switches saving to
 * an update and allows deletion.
 */
class SettingsEmergencyResponseEmergencyContactsFillingPresenter @AssistedInject constructor(
    @Assisted(CONTACT_ID) private val contactId: String?,
    @Assisted(LOCATION_ID) private val locationId: String,
    @Assisted(COUNTRY_CODE) private val countryCode: String,
    getPhoneCodeByCountryCodeInteractor: GetPhoneCodeByCountryCodeInteractor,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
    private val createEmergencyContactInteractor: CreateEmergencyContactInteractor,
    private val saveEmergencyContactInteractor: SaveEmergencyContactInteractor,
    private val deleteEmergencyContactInteractor: DeleteEmergencyContactInteractor,
    private val getPhoneWithoutCountryPrefixInteractor: GetPhoneWithoutCountryPrefixInteractor
) : SettingsEmergencyResponseEmergencyContactsFillingContract.Presenter() {

    /**
     * This is resolved once at construction from countryCode. The same prefix is then used for
     * prefilling, for display and for saving.
     */
    private val phoneNumberPrefix: PhoneNumberPrefix =
        getPhoneCodeByCountryCodeInteractor(countryCode)

    override fun bind(view: SettingsEmergencyResponseEmergencyContactsFillingContract.View) {
        super.bind(view)

        setUp()

        view.setUpCountryPhonePrefix(phoneNumberPrefix.phoneNumberPrefixStringRepresentation)
    }

    private fun setUp() {
        getPresenterScope().launch {
            // The delete action is hidden when the location is not cached, has no sharedWith list,
            // or has no entry whose userId matches contactId. A null contactId always ends up
            // here.
            getEmergencyLocationFromCacheInteractor(locationId)
                ?.sharedWith
                ?.find { contactId != null && it.userId?.id == contactId }
                ?.let { contact ->
                    val phone = getPhoneWithoutCountryPrefixInteractor(
                        contact.phone,
                        phoneNumberPrefix.phoneNumberPrefixValue
                    )
                    getView()?.fillFields(
                        contact.firstName,
                        contact.lastName,
                        phone
                    )
                    getView()?.setDeleteContactVisible(true)
                } ?: getView()?.setDeleteContactVisible(false)
        }
    }

    override fun onContactSave(firstName: String, lastName: String, phoneNumber: String) {
        // The phone is the prefix value followed by the entered digits. For example, a prefix
        // value of +44 and an input of 7700900123 give +447700900123. Priority is fixed at 1, and
        // the contact is linked only to this location.
        val contact = Contact(
            firstName = firstName,
            lastName = lastName,
            locations = listOf(locationId),
            phone = "${phoneNumberPrefix.phoneNumberPrefixValue}$phoneNumber",
            priority = 1,
            contactType = ContactType.EMERGENCY
        )
        getPresenterScope().launch {
            getView()?.startLoading()

            try {
                // An existing contact is updated, otherwise a new one is created
                contactId?.let {
                    saveEmergencyContactInteractor(contact, it)
                } ?: run {
                    createEmergencyContactInteractor(contact)
                }
                getView()?.finish()
            } catch (e: Exception) {
                // Loading is stopped only on failure, because on success the screen finishes
                // instead.
                getView()?.stopLoading()
                getView()?.showSaveError()
            }
        }
    }

    override fun onContactDelete() {
        getPresenterScope().launch {
            getView()?.startLoading()

            try {
                deleteEmergencyContactInteractor.execute(
                    locationId = LocationIdentifier(locationId),
                    contactId = requireNotNull(contactId?.let(Contact::Identifier))
                )
                getView()?.finish()
            } catch (e: Exception) {
                getView()?.stopLoading()
                getView()?.showSaveError()
            }
        }
    }

    /**
     * Finishing is enabled only when all three fields hold non-blank text. A null field counts as
     * blank.
     */
    override fun onContactDataChanged(firstName: String?, lastName: String?, phoneNumber: String?) {
        getView()?.isFinishingEnabled(
            !lastName.isNullOrBlank() &&
                    !firstName.isNullOrBlank() &&
                    !phoneNumber.isNullOrBlank()
        )
    }

    /**
     * These keys let Dagger tell apart the three assisted parameters, which all share the String
     * type.
     */
    companion object {
        private const val CONTACT_ID = "CONTACT_ID"
        private const val LOCATION_ID = "LOCATION_ID"
        private const val COUNTRY_CODE = "COUNTRY_CODE"
    }

    /**
     * Dagger implements this factory. Callers pass the contact id, location id and country code,
     * and the interactors are injected.
     */
    @AssistedFactory
    interface SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory {
        fun create(
            @Assisted(CONTACT_ID) contactId: String?,
            @Assisted(LOCATION_ID) locationId: String,
            @Assisted(COUNTRY_CODE) countryCode: String
        ): SettingsEmergencyResponseEmergencyContactsFillingPresenter
    }
}
