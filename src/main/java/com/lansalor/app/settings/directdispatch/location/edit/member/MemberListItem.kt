/*
 * Holds the display fields for one row of the member list.
 */
package com.lansalor.app.settings.directdispatch.location.edit.member

data class MemberListItem(val photoUrl: String?, val name: String, val primaryInfo: String, val secondaryInfo: String?)
