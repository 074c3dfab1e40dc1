/*
 * Converts a domain Member into a MemberListItem for display. It copies the photo, name and
 * additional info as they are. It builds the primary line from the birthdate, the gender text and
 * the languages.
 */
package com.lansalor.app.settings.emergencyresponse.location.edit.member

import android.content.res.Resources

import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.location.model.Member
import com.lansalor.settings.emergency.ui.responders.toUiString

import java.text.SimpleDateFormat

class MemberListItemAdapter(private val resources: Resources): Adapter<Member, MemberListItem> {

    private companion object {
        private const val BIRTHDATE_FORMAT = "MM/yyyy"
    }

    private val birthdateFormatter = SimpleDateFormat(BIRTHDATE_FORMAT)

    override fun convert(input: Member): MemberListItem {
        return MemberListItem(input.photoUrl, input.name,
                createPrimaryInfo(input.birthdate, input.gender.toUiString(resources), input.languages),
                input.additionalInfo)
    }

    private fun createPrimaryInfo(date: Long?, gender: String?, languages: List<String>):String {
        // A missing birthdate or gender is dropped, the languages are appended, and everything is
        // joined with ", ". For example, a March 1980 birthdate, a gender text "Male" and the
        // languages [English] give "03/1980, Male, English". With nothing present, the result is
        // an empty string.
        return sequenceOf(date?.let { birthdateFormatter.format(it) }, gender).filterNotNull()
                .plus(languages).joinToString()
    }

}
