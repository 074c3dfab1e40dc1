/*
 * Declares member-injection entry points for one dialog and two fragments; the UI component
 * implements this, so each screen injects from that component.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.privacycenter.ui.fragments.account.AccountFragment
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesFragment
import com.lansalor.privacycenter.ui.fragments.geofence.rename.RenameGeofenceDeviceDialog

/**
 * Internal component for injecting the privacy center fragments and dialogs.
 */
internal interface PrivacyCenterSubjectComponent {
   fun inject(fragment: AccountFragment)
   fun inject(dialog: RenameGeofenceDeviceDialog)
   fun inject(fragment: EditGeofenceDevicesFragment)
}
