/*
 * Drives a form that creates, edits or deletes one emergency contact of a single location. On bind
 * it reads the cached location; if a shared contact matches contactId, the form is prefilled and
 * delete is shown, otherwise delete is hidden. Save and delete each run in presenterScope and show
 * loading. On success the view finishes; on any exception loading stops and an error is shown.
 * Field edits switch the finish action on or off.
 */
package com.lansalor.app.settings.emergencyresponse.location.emergencycontact.fillcontact

import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import kotlinx.coroutines.launch

/**
 * A null contactId means a new contact is being created; deleting needs it set.
 */
class SettingsEmergencyResponseEmergencyContactsFillingPresenter(
    private val contactId: String? = null,
    private val locationId: String,
    private val repository: EmergencyLocationsRepository,
    private val deleteEmergencyContactInteractor: DeleteEmergencyContactInteractor
) : SettingsEmergencyResponseEmergencyContactsFillingContract.Presenter() {

    override fun bind(view: SettingsEmergencyResponseEmergencyContactsFillingContract.View) {
        super.bind(view)
        setUp()
    }

    private fun setUp() {
        presenterScope.launch {
            val emergencyLocation = GetEmergencyLocationFromCacheInteractor(repository).invoke(locationId)
            // With a null contactId the predicate never matches, so the elvis branch hides delete;
            // the same happens when the location is not cached.
            emergencyLocation?.sharedWith?.find { contactId != null && it.userId?.value == contactId }
                ?.let { contact ->
                    // The stored number carries the leading '1' prefix, which is not shown in the form
                    val trimmedNumber = if (contact.phone.first() == REMOVE_PREFIX_CHAR) {
                        // For example, a stored "15551234" is shown as "5551234".
                        contact.phone.substring(1)
                    } else {
                        contact.phone
                    }
                    view?.fillFields(contact.firstName, contact.lastName, trimmedNumber)
                    view?.setToolbarTitle(emergencyLocation.name)
                    view?.setDeleteContactVisible(true)
                }
                ?: view?.setDeleteContactVisible(false)

        }
    }

    override fun onContactSave(firstName: String, lastName: String, phoneNumber: String) {
        // The form number gets the '1' prefix unless it already starts with it: "5551234" becomes
        // "15551234", while "15551234" stays as is.
        val outputContact = Contact(
            firstName = firstName,
            lastName = lastName,
            locations = listOf(locationId),
            phone = if (phoneNumber.first() != VALID_PREFIX_CHAR) "$VALID_PREFIX_CHAR$phoneNumber"
            else phoneNumber,
            priority = 1,
            contactType = ContactType.EMERGENCY
        )

        presenterScope.launch {
            view?.startLoading()
            try {
                // A known contactId updates that contact; otherwise a new one is created.
                contactId
                    ?.let {
                        SaveEmergencyContactInteractor(repository).invoke(outputContact, it)
                    }
                    ?: run {
                        CreateEmergencyContactInteractor(repository).invoke(outputContact)
                    }
                // Reached only if the interactor returned without throwing.
                view?.finish()
            } catch (e: Exception) {
                view?.stopLoading()
                view?.showSaveError()
            }
        }
    }

    override fun onContactDelete() {
        presenterScope.launch {
            view?.startLoading()
            try {
                // A null contactId makes requireNotNull throw, which the catch below turns into
                // the error message.
                deleteEmergencyContactInteractor.execute(LocationIdentifier(locationId), requireNotNull(contactId?.let { Contact.Identifier(it) }))
                view?.finish()
            } catch (e: Exception) {
                view?.stopLoading()
                view?.showSaveError()
            }
        }
    }

    override fun onContactDataChanged(firstName: String, lastName: String, phoneNumber: String) {
        // Finishing is enabled only when all three fields are non-blank.
        val isValid = lastName?.isNotBlank() == true &&
                firstName?.isNotBlank() == true &&
                phoneNumber?.isNotBlank() == true

        view?.enabledFinishing(isValid)
    }

    companion object {
        /**
         * Adding and stripping use the same character, so a number saved by this form comes back
         * unchanged when the form is prefilled.
         */
        const val VALID_PREFIX_CHAR = '1'
        const val REMOVE_PREFIX_CHAR = '1'
    }

}
