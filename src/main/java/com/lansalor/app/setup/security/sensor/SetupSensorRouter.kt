/*
 * Shows setup alert dialogs for a fragment on the disarm-hub and paired-device routes. Each
 * positive button becomes the caller's callback or, for a hub update, a restarted setup
 * fast-forwarded to finish onboarding. Disarm dialogs go through their own creator classes; the
 * rest build an AlertModel and show it with AlertCreator. Every method calls requireContext,
 * requireActivity or getString on the fragment, so it must be attached when a route is taken.
 */
package com.lansalor.app.setup.security.sensor

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.security.guided.SecurityDevicePairedRouter
import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryType
import com.lansalor.app.setup.security.sensor.disarmhub.DisarmSecurityHubRouter
import com.lansalor.app.setup.security.sensor.disarmhub.SetDisarmAlertCreator
import com.lansalor.app.setup.security.sensor.disarmhub.SetDisarmErrorAlertCreator
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class SetupSensorRouter(val fragment: Fragment) : DisarmSecurityHubRouter, SecurityDevicePairedRouter {

    override fun toDisarmDialog(onPositiveBtnClick: () -> Unit) {
        SetDisarmAlertCreator(fragment.requireContext()) {
            onPositiveBtnClick.invoke()
        }.createAndShowAlert(fragment)
    }

    override fun toDisarmErrorDialog(onPositiveBtnClick: () -> Unit) {
        SetDisarmErrorAlertCreator(fragment.requireContext()) {
            onPositiveBtnClick.invoke()
        }.createAndShowAlert(fragment)
    }

    override fun toSetupFinishDialog(remainingDeviceCount: Int, onPositiveBtnClick: () -> Unit) {
        val builder = AlertModel().apply {
            setTitle(fragment.getString(R.string.a92289aaf6deacde35cf1f59d4fbb1b20))
            // The count is passed as text, so 3 fills the placeholder as "3".
            setMessage(fragment.getString(R.string.a182184eae2e709d701ec99fb0a562c95, "$remainingDeviceCount"))
            setPositiveButton(AlertButton(
                fragment.getString(R.string.activity_ok_yes)) { _, _ -> onPositiveBtnClick.invoke() })
            // The negative button carries no listener, so onPositiveBtnClick runs only from the
            // positive button.
            setNegativeButton(AlertButton(fragment.getString(R.string.activity_ok_no), null))
        }
        // Unlike the other dialogs, this one is shown against the host activity rather than the
        // fragment.
        AlertCreator(builder).createAndShowAlert(fragment.requireActivity())
    }

    override fun toSecurityHubOfflineDialog() {
        val builder = AlertModel().apply {
            // The same extra string fills the placeholder in both title and message.
            setTitle(String.format(fragment.getString(R.string.maple_onboaridng_security_hub_offline_title), fragment.getString(R.string.aa433c85132a09ec5af0c8dfd0a518ee8)))
            setMessage(String.format(fragment.getString(R.string.maple_onboaridng_security_hub_offline_desc), fragment.getString(R.string.aa433c85132a09ec5af0c8dfd0a518ee8)))
            setPositiveButton(AlertButton(fragment.getString(R.string.activity_ok_got_it), null))
        }
        AlertCreator(builder).createAndShowAlert(fragment)
    }

    override fun toSecurityHubUpdateDialog(securityCategoryType: SecurityCategoryType, uniqueId: String) {
        val builder = AlertModel().apply {
            setTitle(fragment.getString(R.string.add77086d942b7711c252d61b74084eac))
            // Used as an expression with no else, so a new SecurityCategoryType case will not
            // compile until it gets a message here.
            val message = when (securityCategoryType) {
                SecurityCategoryType.MultiSensor -> fragment.getString(R.string.ace15b775ac3bf44496d3ab519aa3fc82)
                SecurityCategoryType.Keypad -> fragment.getString(R.string.maple_keypad_onboarding_update_check)
                SecurityCategoryType.Siren -> fragment.getString(R.string.maple_siren_onboarding_update_check)
            }
            setMessage(message)
            // The unique id is passed under the "com.lansalor.app.UNIQUE_ID" extra, so the restarted
            // setup can pick up the same device.
            setPositiveButton(AlertButton(fragment.getString(R.string.ab068e712659a0fc89c03352d0d439794)) { _, _ ->
                val extras = bundleOf(
                    "com.lansalor.app.UNIQUE_ID" to uniqueId
                )
                // Starts a new SetupActivity; this call leaves the current activity running.
                fragment.startActivity(SetupActivity.fastForward(
                    FastForward.FINISH_ONBOARDING,
                    fragment.requireActivity(),
                    extras))
            })
            setNegativeButton(AlertButton(fragment.getString(R.string.activity_ok_no), null))
        }
        AlertCreator(builder).createAndShowAlert(fragment)
    }

}
