/*
 * Declares the member-injection entry for the call-a-friend settings fragment, which the internal
 * component implements.
 */
package com.lansalor.app.settings.callafriend.di.subject

import com.lansalor.app.settings.callafriend.SettingsUserLocationCallAFriendFragment

internal interface CallAFriendSubjectComponent {
   fun inject(fragment: SettingsUserLocationCallAFriendFragment)
}
