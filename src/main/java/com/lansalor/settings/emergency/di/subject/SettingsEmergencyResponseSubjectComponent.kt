/*
 * Declares one inject overload for each emergency-response settings and setup screen, from contact
 * filling and location information through the setup steps to video verification. Each overload
 * takes a nullable fragment or dialog fragment. A screen calls inject(this), and Kotlin picks the
 * overload by the argument's static type. Because of that, a new screen needs its own overload
 * here before it can receive its dependencies this way.
 */
package com.lansalor.settings.emergency.di.subject

import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingDialogFragment
import com.lansalor.settings.emergency.ui.location.LocationInformationFragment
import com.lansalor.settings.emergency.ui.setup.addfamilymember.AddFamilyMemberFragment
import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetFragment
import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationFragment
import com.lansalor.settings.emergency.ui.setup.addressvalidation.AddressValidationFragment
import com.lansalor.settings.emergency.ui.setup.allset.AllSetFragment
import com.lansalor.settings.emergency.ui.setup.enterphone.EnterPhoneNumberFragment
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment
import com.lansalor.settings.emergency.ui.setup.howitworks.HowEmergencyResponseWorksHostFragment
import com.lansalor.settings.emergency.ui.setup.phonevalidation.PhoneVerificationFragment
import com.lansalor.settings.emergency.ui.setup.provideinfoinenglish.ProvideInfoInEnglishDialogFragment
import com.lansalor.settings.emergency.ui.setup.videoverification.education.SetUpVideoVerificationEducationFragment
import com.lansalor.settings.emergency.ui.setup.videoverification.select.SetUpVideoVerificationSelectFragment

internal interface SettingsEmergencyResponseSubjectComponent {
    /**
     * The two dialog fragments in this list, here and for the English-information prompt, are
     * DialogFragment subclasses, unlike the other plain fragment screens.
     */
    fun inject(dialogFragment: SettingsEmergencyResponseEmergencyContactsFillingDialogFragment?)
    fun inject(fragment: LocationInformationFragment?)
    fun inject(fragment: AddFamilyMemberFragment?)
    fun inject(fragment: EmergencyResponseSetupPetFragment?)
    fun inject(fragment: AddressCreationFragment?)
    fun inject(fragment: AddressValidationFragment?)
    fun inject(fragment: AllSetFragment?)
    fun inject(fragment: EnterPhoneNumberFragment?)
    fun inject(fragment: EmergencyResponseSetupFlowFragment?)
    fun inject(fragment: HowEmergencyResponseWorksHostFragment?)
    fun inject(fragment: PhoneVerificationFragment?)
    fun inject(dialogFragment: ProvideInfoInEnglishDialogFragment?)
    fun inject(fragment: SetUpVideoVerificationEducationFragment?)
    fun inject(fragment: SetUpVideoVerificationSelectFragment?)
}
