/*
 * Drives the call-a-friend settings screen for one location: on bind it reads the location name
 * from the cache and the stored friend contacts, then reacts to view actions that add, replace,
 * delete or pick contacts. The in-memory contacts list is the working copy. Entering edit mode
 * snapshots it into contactsBeforeEdition so a back press can revert, and confirming writes the
 * list through the set interactor. After each change, updateActionsAvailability rewrites the list
 * and pushes the mode and button states to the view.
 */
package com.lansalor.app.settings.callafriend

import com.lansalor.app.e911.FriendContact
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.emergencyaccess.domain.contacts.SetCallAFriendContactsInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class SettingsUserLocationCallAFriendPresenter @AssistedInject constructor(
    @Assisted(LOCATION_ID_KEY) private val locationId: String,
    private val locationRepository: UserLocationsRepository,
    @Assisted(PHONE_CONTACT_PROVIDER_KEY) private val phoneContactProvider: PhoneContactProvider,
    @Assisted(GET_FRIENDS_INTERACTOR_KEY) private val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor,
    @Assisted(SET_FRIENDS_INTERACTOR_KEY) private val setCallAFriendContactsInteractor: SetCallAFriendContactsInteractor
) : SettingsPresenter<SettingsUserLocationCallAFriendView>(),
    SettingsUserLocationCallAFriendView.ActionListener {

    @AssistedFactory
    interface SettingsUserLocationCallAFriendPresenterFactory {

        fun create(
            @Assisted(LOCATION_ID_KEY) locationId: String,
            @Assisted(PHONE_CONTACT_PROVIDER_KEY) phoneContactProvider: PhoneContactProvider,
            @Assisted(GET_FRIENDS_INTERACTOR_KEY) getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor,
            @Assisted(SET_FRIENDS_INTERACTOR_KEY) setCallAFriendContactsInteractor: SetCallAFriendContactsInteractor,
        ): SettingsUserLocationCallAFriendPresenter

    }

    companion object {
        /**
         * Passed to the view in setData, and used to turn off picking once the list holds this
         * many contacts.
         */
        private const val CONTACTS_MAX_COUNT: Int = 3
        private const val LOCATION_ID_KEY = "location_id_key"
        private const val PHONE_CONTACT_PROVIDER_KEY =
            "phone_contact_provider_key"
        private const val GET_FRIENDS_INTERACTOR_KEY =
            "get_friends_interactor_key"
        private const val SET_FRIENDS_INTERACTOR_KEY =
            "set_friends_interactor_key"
    }

    /**
     * Mutated in place, so every action works on the latest edits.
     */
    private val contacts = mutableListOf<FriendContact>()
    /**
     * A non-empty snapshot means a back press reverts the edit session instead of leaving the
     * screen.
     */
    private val contactsBeforeEdition = mutableListOf<FriendContact>()
    private var actionMode = FriendContactMode.OVERVIEW

    override fun bind(view: SettingsUserLocationCallAFriendView) {
        super.bind(view)
        view.setActionListener(this)

        presenterScope.launch {
            // The view data and stored contacts are applied only once the cached location is
            // found; if it is missing, the coroutine throws.
            GetUserLocationByIdFromCacheInteractor(locationRepository)(
                locationId = locationId
            )?.let { location ->
                view.setData(
                    locationName = location.locationName,
                    contactsMaxCount = CONTACTS_MAX_COUNT
                )
                // Stored contacts are mapped to view models and replace the working list in place.
                contacts.replaceContent(
                    with(FriendContactModelMapper()) {
                        map(getCallAFriendContactsInteractor())
                    }
                )
                view.setContacts(contacts)
                updateActionsAvailability()
            } ?: throw IllegalStateException("Could not find location with id $locationId")
        }
    }

    override fun onContactChangedAction(index: Int, contact: FriendContact) {
        // An index past the end appends. With 2 contacts (lastIndex 1), index 2 adds a contact and
        // index 1 replaces the second one.
        if (contacts.lastIndex < index) {
            contacts.add(contact)
        } else {
            contacts[index] = contact
        }

        actionMode = FriendContactMode.MODIFIED

        updateActionsAvailability()
    }

    override fun onContactDeleteAction(index: Int) {
        contacts.removeAt(index)
        view?.setContacts(contacts)

        updateActionsAvailability()
    }

    override fun onPickContactAction() {
        // The provider suspends until a phone contact is selected. Cancellation is ignored, while
        // other failures are logged and shown as an error.
        presenterScope.launch {
            try {
                val newContact = phoneContactProvider.provideSelectedContact()
                contacts.add(newContact)

                actionMode = FriendContactMode.MODIFIED

                view?.setContacts(contacts)

                updateActionsAvailability()
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    ArloLog.e(TAG, "", e)
                    view?.displayOperationFailedError()
                }
            }
        }
    }

    override fun onEditContactsAction() {
        actionMode = FriendContactMode.EDIT

        // The snapshot is taken before any edit, so onBackAction can restore the list as it was.
        saveContactsState()

        updateActionsAvailability()
    }

    override fun onConfirmChangesAction() {
        // Loading starts before the coroutine is launched, and finally stops it whether the save
        // succeeds, fails or is cancelled.
        view?.startLoading()

        presenterScope.launch {
            try {
                // The whole working list is mapped back to domain models and saved in one call.
                setCallAFriendContactsInteractor.execute(
                    with(FriendContactModelMapper()) {
                        mapInverse(contacts)
                    }
                )

                actionMode = FriendContactMode.OVERVIEW

                updateActionsAvailability()

                view?.apply {
                    // Dropping the snapshot makes the next back press finish the screen rather
                    // than revert.
                    contactsBeforeEdition.clear()
                    setContacts(contacts)
                    showChangesSavedMessage()
                }
            } catch (e: Throwable) {
                if (e !is CancellationException) {
                    ArloLog.e(TAG, "", e)
                    view?.displayOperationFailedError()
                }
            } finally {
                view?.stopLoading()
            }
        }
    }

    override fun onBackAction(): Boolean {
        // If edit mode was entered with no contacts, the snapshot is empty, so back finishes the
        // screen instead of reverting.
        return if (contactsBeforeEdition.isNotEmpty()) {
            actionMode = FriendContactMode.OVERVIEW

            restoreContactsState()

            view?.setContacts(contacts)

            updateActionsAvailability()

            true
        } else {
            view?.finish()

            false
        }
    }

    private fun saveContactsState() {
        contactsBeforeEdition.clear()
        contactsBeforeEdition.addAll(contacts)
    }

    /**
     * The list is restored and the snapshot cleared, so a second back press leaves the screen.
     */
    private fun restoreContactsState() {
        contacts.clear()
        contacts.addAll(contactsBeforeEdition)
        contactsBeforeEdition.clear()
    }

    override fun unbind() {
        // The listener is detached before super.unbind, so view callbacks no longer reach this
        // presenter.
        view?.setActionListener(null)
        super.unbind()
    }

    private fun updateActionsAvailability() {
        val filteredContacts = contacts.filter { it.isEmptyContact() }
        contacts.clear()
        contacts.addAll(filteredContacts)

        view?.apply {
            setActionMode(actionMode)

            // For example, an empty list in OVERVIEW disables the action, while the same list in
            // EDIT keeps it enabled.
            setActionEnabled(
                isEnabled = contacts.isNotEmpty()
                        || actionMode == FriendContactMode.EDIT
            )

            // With 2 contacts picking stays enabled; at 3 it turns off.
            setPickContactActionEnabled(contacts.size < CONTACTS_MAX_COUNT)
        }
    }

}
