/*
 * Drives the emergency contacts screen for one location. On bind, it gives the view an action
 * listener and loads the location's shared contacts from cache. Add and edit go through the view's
 * router along with the view's result callbacks. Refresh reloads the locations before reading the
 * cache again.
 */
package com.lansalor.app.settings.emergencyresponse.location.emergencycontact

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor

import kotlinx.coroutines.launch

class SettingsEmergencyResponseEmergencyContactsPresenter(override val locationId: String, private val repository: EmergencyLocationsRepository) : SettingsEmergencyResponseEmergencyContactsContract.Presenter() {

    val actionListener = object: SettingsEmergencyResponseEmergencyContactsContract.ActionListener{
        override fun onEditContact(contactId: String) {
            // Does nothing when no view is bound; the view's callback is passed by reference to
            // receive the result Bundle.
            view?.let { it.router.toEditContact(locationId, contactId, it::resultEditContactCallback) }
        }

        override fun onAddNewContact() {
            view?.let { it.router.toAddContact(locationId, it::resultAddContactCallback) }
        }

        override fun refresh() {
            presenterScope.launch {
                // The refresh call comes first so the cache read after it can see the reloaded
                // locations; a null location or sharedWith leaves the view unchanged.
                RefreshEmergencyLocationsInteractor(repository)()
                GetEmergencyLocationFromCacheInteractor(repository)(locationId)?.sharedWith?.let {
                    view?.updateContacts(it)
                }
            }
        }
    }

    override fun bind(view: SettingsEmergencyResponseEmergencyContactsContract.View) {
        super.bind(view)
        view.setActionListener(actionListener)
        populateContactList()
    }

    private fun populateContactList(){
        presenterScope.launch {
            GetEmergencyLocationFromCacheInteractor(repository)(locationId)?.sharedWith?.let {
                view?.updateContacts(it)
            }
        }
    }
}
