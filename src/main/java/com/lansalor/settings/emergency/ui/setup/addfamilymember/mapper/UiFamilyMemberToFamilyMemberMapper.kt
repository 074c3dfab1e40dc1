/*
 * Converts a UI family member into the domain Member model; as a (UiFamilyMember) -> Member
 * function it can be injected and passed wherever such a function is expected.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember.mapper

import com.lansalor.emergencyaccess.domain.location.model.Member
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import javax.inject.Inject

class UiFamilyMemberToFamilyMemberMapper @Inject constructor() :
    (UiFamilyMember) -> Member {

    override fun invoke(uiFamilyMember: UiFamilyMember) =
        Member(
            name = uiFamilyMember.name,
            birthdate = uiFamilyMember.dateOfBirth,
            gender = uiFamilyMember.gender,
            languages = listOf(uiFamilyMember.language),
            photoUrl = uiFamilyMember.photoUrl,
            additionalInfo = uiFamilyMember.additionalInfo
        )
}
