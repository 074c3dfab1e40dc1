/*
 * Runs the phone-number step of emergency response setup. bind pushes the country settings and the
 * button state to the view, and onPhoneNumberChanged keeps the typed number and toggles the
 * continue button. onContinueClick does the lookup, save and navigation in a coroutine in the
 * presenter scope. The typed number is the only mutable state, and the prefix is resolved once
 * from the country code. Both the country code and the location id come per instance through the
 * assisted factory.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.domain.interactors.GetUserInfoInteractor
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.model.PhoneNumberPrefix
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

/**
 * Takes the phone number of the location's owner. A number the location already has as a contact
 * needs no new verification, so the flow moves on to video verification (when allowed) or to the
 * end; a new number is added as the owner's contact and then has to be verified.
 */
internal class EnterPhoneNumberPresenter @AssistedInject constructor(
    @param:Assisted(COUNTRY_CODE_KEY) private val countryCode: String,
    @param:Assisted(USER_LOCATION_ID_KEY) private val userLocationId: String,
    private val refreshEmergencyLocationsInteractor: RefreshEmergencyLocationsInteractor,
    private val getUserInfoInteractor: GetUserInfoInteractor,
    getPhoneCodeByCountryCodeInteractor: GetPhoneCodeByCountryCodeInteractor,
    private val createEmergencyContactInteractor: CreateEmergencyContactInteractor,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
    private val isVideoVerificationAllowedInteractor: IsVideoVerificationAllowedInteractor
) : EnterPhoneNumberContract.Presenter() {

    /**
     * Resolved once at construction, so this presenter keeps the prefix of the country it was
     * created with.
     */
    private val phoneNumberPrefix: PhoneNumberPrefix = getPhoneCodeByCountryCodeInteractor(countryCode)

    /**
     * The typed number without separators and without the country prefix.
     */
    private var phoneNumber: String = ""

    /**
     * A later bind reapplies the button state from the number already typed, so the state holds
     * across view rebinds while the presenter lives.
     */
    override fun bind(view: EnterPhoneNumberContract.View) {
        super.bind(view)
        view.setUpCountryCodeSettings(countryCode)
        view.setUpCountryPhonePrefix(phoneNumberPrefix.phoneNumberPrefixStringRepresentation)
        // Empty or whitespace-only input keeps continue disabled.
        view.setContinueButtonEnabled(phoneNumber.isNotBlank())
    }

    override fun onPhoneNumberChanged(phoneNumberString: String) {
        phoneNumber = phoneNumberString
        getView()?.setContinueButtonEnabled(phoneNumber.isNotBlank())
    }

    /**
     * Example: a prefix value of "+1" and a typed "5551234567" give "+15551234567", the exact
     * string compared with cached contacts and sent as the contact's phone.
     */
    override fun onContinueClick() {
        // The stored phone is the prefix value followed directly by the typed number.
        val phone = "${phoneNumberPrefix.phoneNumberPrefixValue}$phoneNumber"
        // Disabled before the launch so a second tap cannot start a second save. The failure paths
        // below re-enable it from the current number, but a successful navigation leaves it off.
        getView()?.setContinueButtonEnabled(false)
        getPresenterScope().launch {
            try {
                // Matching is exact string equality on the combined phone, so a contact stored in
                // any other format counts as a new number.
                val existingContact = findContact(phone)
                if (existingContact != null) {
                    if (isVideoVerificationAllowedInteractor(userLocationId)) {
                        getView()?.navigateToVideoVerification(userLocationId)
                    } else {
                        getView()?.navigateToAllSet()
                    }
                    return@launch
                }

                // userInfo may be null; the name parts then fall back to empty strings instead of
                // stopping the save.
                val userInfo = getUserInfoInteractor.execute()
                // Priority 1 and the OWNER type mark this as the user's own number, linked only to
                // this location.
                createEmergencyContactInteractor(
                    Contact(
                        firstName = userInfo?.firstName.orEmpty(),
                        lastName = userInfo?.lastName.orEmpty(),
                        locations = listOf(userLocationId),
                        phone = phone,
                        priority = 1,
                        contactType = ContactType.OWNER
                    )
                )
                // The new contact gets its id from the back end, so the locations are read again.
                refreshEmergencyLocationsInteractor()
                // Looked up again in the refreshed cache. contactId is null when the refreshed
                // location has no contact with this phone or that contact has no id.
                val contactId = findContact(phone)?.userId?.id
                if (contactId != null) {
                    getView()?.navigateToNumberVerification(contactId)
                } else {
                    // This path neither navigates nor throws, so the button is re-enabled to let
                    // the user retry.
                    ArloLog.e(TAG, "Created contact not found in location $userLocationId")
                    getView()?.setContinueButtonEnabled(phoneNumber.isNotBlank())
                }
            } catch (e: Exception) {
                // Any failure in the lookup, user info, creation or refresh ends here; the user
                // stays on the screen with continue re-enabled.
                ArloLog.e(TAG, "Failed to save the phone number", e)
                getView()?.setContinueButtonEnabled(phoneNumber.isNotBlank())
            }
        }
    }

    /**
     * Returns null when the location is not cached, has no sharedWith list, or has no contact with
     * exactly this phone.
     */
    private suspend fun findContact(phone: String): Contact? =
        getEmergencyLocationFromCacheInteractor(userLocationId)
            ?.sharedWith
            ?.find { it.phone == phone }

    /**
     * Both assisted parameters are Strings, so the keys tell Dagger which factory argument goes to
     * which constructor parameter.
     */
    @AssistedFactory
    interface EnterPhoneNumberPresenterFactory {
        fun create(
            @Assisted(COUNTRY_CODE_KEY) countryCode: String,
            @Assisted(USER_LOCATION_ID_KEY) userLocationId: String,
        ): EnterPhoneNumberPresenter
    }

    companion object {
        private const val COUNTRY_CODE_KEY = "COUNTRY_CODE_KEY"
        private const val USER_LOCATION_ID_KEY = "USER_LOCATION_ID_KEY"
    }
}
