/*
 * Holds the display values for one member row; photo and secondary info may be absent.
 */
package com.lansalor.app.settings.emergencyresponse.location.edit.member

data class MemberListItem(val photoUrl: String?,
                          val name: String,
                          val primaryInfo: String,
                          val secondaryInfo: String?)
