/*
 * Provides a SettingsRouter.Navigator in which every navigation request is dropped and getFM
 * returns null. A subclass overrides only the calls it supports.
 */
package com.lansalor.app.settings.base.router

import android.content.Intent
import android.os.Bundle
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

abstract class SimpleNavigator : SettingsRouter.Navigator {

    /**
     * Callers that need a FragmentManager get null unless a subclass supplies one.
     */
    override fun getFM(): FragmentManager? {
        return null
    }

    /**
     * Result callbacks are never invoked here, so a caller waiting for a result gets nothing back.
     */
    override fun startDialogFragmentForResult(dialogFragment: DialogFragment?, tag: String?, requestKey: String?, resultCallback: ((Bundle) -> Void)?) = Unit

    override fun startActivityForResult(intent: Intent?, resultCallback: Consumer<Bundle>?) = Unit

    override fun startDialogFragment(dialogFragment: DialogFragment?, tag: String?) = Unit

    override fun startActivity(intent: Intent?) = Unit

    override fun startFragmentForResult(bundle: SupportFragmentKlassBundle?, requestKey: String?, resultCallback: ((Bundle) -> Void)?) = Unit

    override fun startFragment(bundle: SupportFragmentKlassBundle) = Unit
}
