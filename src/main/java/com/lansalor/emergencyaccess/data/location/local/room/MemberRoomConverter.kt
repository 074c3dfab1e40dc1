/*
 * Maps household members between the stored entity and the domain model. Every field is copied as
 * it is except gender, which is text in the entity and an enum in the domain.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import com.lansalor.emergencyaccess.domain.location.model.Gender
import com.lansalor.emergencyaccess.domain.location.model.Member
import com.lansalor.emergencyaccess.data.location.local.room.entity.Member as DbMember

class MemberRoomConverter {

    fun convert(roomMember: DbMember): Member {
        return Member(
            name = roomMember.name,
            birthdate = roomMember.birthdate,
            gender = convertGender(roomMember.gender),
            languages = roomMember.languages,
            photoUrl = roomMember.photoUrl,
            additionalInfo = roomMember.additionalInfo
        )
    }

    fun convertBack(member: Member): DbMember {
        return DbMember(
            name = member.name,
            birthdate = member.birthdate,
            gender = convertGenderBack(member.gender),
            languages = member.languages,
            photoUrl = member.photoUrl,
            additionalInfo = member.additionalInfo
        )
    }

    /**
     * Matching ignores case, so "MALE" and "Male" both give Male. Null, "DECLINE_TO_STATE" and any
     * other unknown text all fall to DeclineToState.
     */
    private fun convertGender(gender: String?): Gender {
        return when (gender?.lowercase()) {
            "male" -> Gender.Male
            "female" -> Gender.Female
            "other" -> Gender.Other
            else -> Gender.DeclineToState
        }
    }

    /**
     * Values are written in upper case. convertGender lowercases before matching, so each stored
     * value reads back as the same enum.
     */
    private fun convertGenderBack(gender: Gender): String {
        return when (gender) {
            Gender.Male -> "MALE"
            Gender.Female -> "FEMALE"
            Gender.Other -> "OTHER"
            Gender.DeclineToState -> "DECLINE_TO_STATE"
        }
    }
}
