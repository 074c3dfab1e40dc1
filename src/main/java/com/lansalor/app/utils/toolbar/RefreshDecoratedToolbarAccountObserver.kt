package com.lansalor.app.utils.toolbar

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lansalor.app.account.Account
import com.lansalor.base.observable.Observer
import com.lansalor.ui.toolbar.DecoratedToolbarController

/**
 * Added to an activity's lifecycle: while the activity is started, every change of the signed-in
 * account refreshes the decorations of its toolbar, on the main thread.
 */
class RefreshDecoratedToolbarAccountObserver(
    private val activity: Activity,
    private val decoratedToolbarController: DecoratedToolbarController
) : DefaultLifecycleObserver, Observer<Account> {

    override fun onStart(owner: LifecycleOwner) {
        // The current account is reported at once, so the toolbar is up to date on every start.
        Account.addObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        Account.removeObserver(this)
    }

    override fun onChanged(value: Account?) {
        activity.runOnUiThread {
            decoratedToolbarController.refresh()
        }
    }
}
