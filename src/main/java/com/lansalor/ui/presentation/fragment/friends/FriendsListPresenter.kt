/*
 * Loads call-a-friend contacts each time the view becomes visible. On bind it registers itself as
 * the view's action listener, and it launches each fetch in presenterScope.
 */
package com.lansalor.ui.presentation.fragment.friends

import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.base.clean.ui.BasePresenter

import javax.inject.Inject

import kotlinx.coroutines.launch

class FriendsListPresenter @Inject constructor(private val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor) :
    BasePresenter<FriendsListView>(), FriendsListView.ActionListener {

    override fun bind(view: FriendsListView) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        fetchFriendsList()
    }

    private fun fetchFriendsList() {
        presenterScope.launch {
            // The result goes to whichever view is bound when the fetch finishes, or nowhere if
            // none is bound.
            view?.showFriends(getCallAFriendContactsInteractor.invoke())
        }
    }
}
