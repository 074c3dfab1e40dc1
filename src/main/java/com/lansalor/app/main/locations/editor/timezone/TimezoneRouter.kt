/*
 * Routes out of the timezone step. next moves on to icon selection with the chosen timezone copied
 * into the edit data and the same flow type. openTimezonePicker starts the settings activity on
 * its timezone picker through the fragment's result launcher.
 */
package com.lansalor.app.main.locations.editor.timezone

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.editor.base.EditorRouter
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.settings.timezone.SettingsTimeZoneScreenParams
import com.lansalor.locations.domain.model.LocationTimeZone

class TimezoneRouter constructor(
    private val fragment: Fragment,
    private val editData: LocationEditData,
    private val flowType: NavigationFlowType,
    private val  activityResultLauncher : ActivityResultLauncher<Intent>
) : EditorRouter<LocationTimeZone>(fragment) {

    override fun next(data: LocationTimeZone?) {
        navController.navigate(
            TimezoneFragmentDirections.actionTimezoneFragmentToSelectIconFragment(
                editData.copy(timezone = data), flowType
            )
        )
    }

    fun openTimezonePicker(timezone: LocationTimeZone?) {
        // The fast-forward extra opens the activity directly on the timezone picker, and the
        // current timezone travels in the picker parameters.
        val intent = Intent(fragment.requireContext(), SettingsFragmentsActivity::class.java)
            .putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_TIME_ZONE_PICKER)
            .putExtra(
                "ARG_TIMEZONE_PICKER",
                SettingsTimeZoneScreenParams.TimeZonePicker(timezone)
            )
        // The result returns to the fragment's launcher callback, which reads
        // RESULT_SELECTED_TIMEZONE.
        activityResultLauncher.launch(intent)
    }
}
