/*
 * Provides the navigation steps of the security PIN settings screens, each building a fragment or
 * an intent and passing it to the inherited navigator. The set-name, set-PIN and duress-intro
 * flows open as dialog fragments. When a result callback is given, they open through
 * startDialogFragmentForResult with the request key the target fragment derives, and the callback
 * receives the string stored under "REQUEST_RESULT_BUNDLE_KEY" in the result bundle. The primary,
 * duress and secondary edit screens open as full fragments through SupportFragmentKlassBundle, and
 * sharing goes through the system chooser.
 */
package com.lansalor.app.settings.securitypin.ui.detials

import android.content.Intent
import com.lansalor.app.emergency.startContinueEmergencyResponseSetup
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.ui.edit.SettingsDuressPinEditFragment
import com.lansalor.app.settings.securitypin.ui.edit.SettingsDuressPinIntroFragment
import com.lansalor.app.settings.securitypin.ui.edit.SettingsPrimaryPinEditFragment
import com.lansalor.app.settings.securitypin.ui.edit.SettingsSecondaryPinEditFragment
import com.lansalor.app.settings.securitypin.ui.edit.SettingsSetPinFragment
import com.lansalor.app.settings.securitypin.ui.edit.SettingsSetPinNameFragment

class SettingsSecurityPinRouter(navigator: SettingsRouter.Navigator) :
    SettingsRouter(navigator) {
    /**
     * Sends shareContent as a plain-text ACTION_SEND. chooserTitle is put only on the inner intent
     * as EXTRA_TITLE.
     */
    fun toSharePinThirdPartyApp(chooserTitle: String, shareContent: String) {
        val sharePinToMessageIntent = Intent()
        sharePinToMessageIntent.action = Intent.ACTION_SEND
        sharePinToMessageIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        sharePinToMessageIntent.putExtra(Intent.EXTRA_TITLE, chooserTitle)
        sharePinToMessageIntent.setType("text/plain")
        // A null title here leaves the chooser with the platform's default heading.
        val chooser = Intent.createChooser(sharePinToMessageIntent, null)
        navigator.startActivity(chooser)
    }

    /**
     * Without a callback the dialog is opened and no result is collected. With one, the request
     * key comes from SettingsSetPinNameFragment.getRequestKey(flowType), so the listener waits on
     * the same key that fragment derives for this flow. The result lambda returns null after
     * invoking the callback, and the callback gets null when the bundle holds no such string.
     */
    fun toSetPinNameScreen(
        hubId: String, pinId: String?, flowType: SecurityPinFlowType,
        securityPin: String? = null,
        resultCallback: ((pinId: String?) -> Unit)? = null
    ) {
        if (resultCallback == null) {
            navigator.startDialogFragment(
                SettingsSetPinNameFragment.newInstance(hubId, pinId, flowType, securityPin),
                "SettingsSetPinNameFragment"
            )
        } else {
            navigator.startDialogFragmentForResult(
                SettingsSetPinNameFragment.newInstance(hubId, pinId, flowType, securityPin),
                "SettingsSetPinNameFragment",
                SettingsSetPinNameFragment.getRequestKey(flowType),
            ) { resultCallback(it.getString("REQUEST_RESULT_BUNDLE_KEY")); null }
        }
    }

    /**
     * Mirrors toSetPinNameScreen with SettingsSetPinFragment. expectedPin comes before flowType,
     * so a positional caller must supply it; it can be left at its null default only when flowType
     * is passed by name.
     */
    fun toSetPinScreen(
        hubId: String, pinId: String?,
        expectedPin: String? = null, flowType: SecurityPinFlowType,
        resultCallback: ((pinId: String?) -> Unit)? = null
    ) {
        if (resultCallback == null) {
            navigator.startDialogFragment(
                SettingsSetPinFragment.newInstance(hubId, pinId, expectedPin, flowType),
                "SettingsSetPinFragment"
            )
        } else {
            navigator.startDialogFragmentForResult(
                SettingsSetPinFragment.newInstance(hubId, pinId, expectedPin, flowType),
                "SettingsSetPinFragment",
                SettingsSetPinFragment.getRequestKey(flowType),
            ) { resultCallback(it.getString("REQUEST_RESULT_BUNDLE_KEY")); null }
        }
    }

    /**
     * The request key is always taken for SecurityPinFlowType.DURESS_PIN_CREATE, because this
     * method takes no flow type.
     */
    fun toDuressPinIntro(
        hubId: String,
        resultCallback: ((pinId: String?) -> Unit)? = null
    ) {
        if (resultCallback == null) {
            navigator.startDialogFragment(
                SettingsDuressPinIntroFragment.newInstance(hubId),
                "SettingsDuressPinIntroFragment"
            )
        } else {
            navigator.startDialogFragmentForResult(
                SettingsDuressPinIntroFragment.newInstance(hubId),
                "SettingsDuressPinIntroFragment",
                SettingsDuressPinIntroFragment.getRequestKey(SecurityPinFlowType.DURESS_PIN_CREATE),
            ) { resultCallback(it.getString("REQUEST_RESULT_BUNDLE_KEY")); null }
        }
    }

    /**
     * The three edit methods share one shape and differ only in the fragment class. Each passes
     * locationId, which may be null, together with the required pinId and hubId to that fragment's
     * createArguments, and pushes the result as a full-screen fragment.
     */
    fun toEditPrimaryPinScreen(
        locationId: String?, pinId: String, hubId: String,
    ) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsPrimaryPinEditFragment.createArguments(
                    locationId, pinId,
                    hubId,
                ),
                SettingsPrimaryPinEditFragment::class.java
            )
        )
    }

    fun toEditDuressPinScreen(
        locationId: String?, pinId: String, hubId: String,
    ) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsDuressPinEditFragment.createArguments(
                    locationId, pinId,
                    hubId,
                ),
                SettingsDuressPinEditFragment::class.java
            )
        )
    }

    fun toEditSecondaryPinScreen(
        locationId: String?, pinId: String, hubId: String,
    ) {
        navigator.startFragment(
            SupportFragmentKlassBundle(
                SettingsSecondaryPinEditFragment.createArguments(
                    locationId, pinId,
                    hubId,
                ),
                SettingsSecondaryPinEditFragment::class.java
            )
        )
    }

    /**
     * locationId is passed as both the second and the third argument, along with the navigator's
     * context and fragment manager.
     */
    fun toEmergencyResponseSetupScreen(locationId: String) {
        startContinueEmergencyResponseSetup(
            navigator.context, locationId, locationId,
            navigator.getFM()
        )
    }
}
