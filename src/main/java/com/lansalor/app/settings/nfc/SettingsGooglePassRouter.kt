/*
 * Navigation for the Google pass settings screens, opening the pass-name editor as a dialog and
 * handing its string result back to the caller.
 */
package com.lansalor.app.settings.nfc

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.nfc.edit.SettingsEditGooglePassNameFragment

class SettingsGooglePassRouter(
    navigator: SettingsRouter.Navigator
) : SettingsRouter(navigator) {
    fun toEditPassNameScreen(
        passName: String,
        resultCallback: (newPassName: String) -> Unit
    ) {
        navigator.startDialogFragmentForResult(
            SettingsEditGooglePassNameFragment.newInstance(passName),
            "SettingsEditGooglePassNameFragment",
            "SettingsEditGooglePassNameFragment-REQUEST_KEY"
        ) {
            // If the result bundle has no string under this key, resultCallback is skipped, and
            // the lambda always returns null.
            it.getString("REQUEST_RESULT_BUNDLE_KEY")?.also { result ->
                resultCallback(result)
            }
            null
        }
    }

}
