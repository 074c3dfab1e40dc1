/*
 * Loads call-a-friend contacts each time a view binds and pushes them to that view.
 */
package com.lansalor.app.main.emergency.callfriend

import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.base.clean.ui.BasePresenter

import kotlinx.coroutines.launch

class CallFriendPresenter(
    private val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor
) : BasePresenter<CallFriendView>() {

    override fun bind(view: CallFriendView) {
        super.bind(view)
        loadAndShowFriends()
    }

    private fun loadAndShowFriends() {
        presenterScope.launch {
            // The view is read once when the coroutine starts: if it is null, the interactor is
            // not called; otherwise the result goes to that same view instance.
            view?.let {
                val friends = getCallAFriendContactsInteractor()
                it.showFriends(friends)
            }
        }
    }
}
