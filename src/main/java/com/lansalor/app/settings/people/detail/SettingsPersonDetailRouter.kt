/*
 * Opens a dialog for editing a person's first and last name and passes the two edited names back
 * to the caller through a callback.
 */
package com.lansalor.app.settings.people.detail

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.people.edit.SettingsEditPersonNameFragment

class SettingsPersonDetailRouter(
    navigator: SettingsRouter.Navigator
) : SettingsRouter(navigator), SettingsPersonDetailContract.Router {
    override fun toProfileNameEdit(
        firstName: String,
        lastName: String,
        resultCallback: (String?, String?) -> Unit
    ) {
        // Bundle.getString gives null for a missing key, so either name may reach resultCallback
        // as null. The lambda then returns null as its result.
        navigator.startDialogFragmentForResult(
            SettingsEditPersonNameFragment.newInstance(firstName, lastName),
            "SettingsEditPersonNameFragment",
            "SettingsEditPersonNameFragment-REQUEST_KEY"
        ) { result ->
            resultCallback(
                result.getString("BUNDLE_FIRST_NAME_KEY"),
                result.getString("BUNDLE_LAST_NAME_KEY")
            )
            null
        }
    }
}
