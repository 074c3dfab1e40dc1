/*
 * Maps a domain Member to a MemberListItem, folding birthdate, gender and languages into one
 * comma-separated primary line.
 */
package com.lansalor.app.settings.directdispatch.location.edit.member

import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.location.model.Member
import java.text.SimpleDateFormat

class MemberListItemAdapter(private val dateFormatter: SimpleDateFormat) : Adapter<Member, MemberListItem> {

    override fun convert(input: Member): MemberListItem {
        return MemberListItem(
                input.photoUrl,
                input.name,
                createPrimaryInfo(input.birthdate, input.gender, input.languages),
                input.additionalInfo
        )
    }

    /**
     * A null birthdate or gender is skipped and the languages follow: gender "F", no birthdate and
     * languages [en, de] give "F, en, de", while all absent gives an empty string.
     */
    private fun createPrimaryInfo(birthdate: Long?, gender: String?, languages: List<String>) =
            sequenceOf(birthdate?.let { dateFormatter.format(it) }, gender)
                    .filterNotNull()
                    .plus(languages)
                    .joinToString()

}
