/*
 * Contract between the connected-accounts screen and its presenter. The presenter calls the
 * display methods with load and removal outcomes, and the view forwards user actions through
 * ActionListener, which the presenter assigns when it binds.
 */
package com.lansalor.privacycenter.ui.fragments.account.connected

import com.lansalor.privacycenter.domain.model.ConnectedAccount
import com.lansalor.privacycenter.ui.PrivacyCenterView

interface ConnectedAccountsView : PrivacyCenterView {

    var actionListener: ActionListener?

    fun onGetConnectedAccountsSuccess(connectedAccounts: List<ConnectedAccount>)

    fun onGetConnectedAccountsEmpty()

    fun onGetConnectedAccountsFailure()

    fun onRemoveConnectedAccountSuccess(connectedAccount: ConnectedAccount)

    fun onRemoveConnectedAccountFailure(connectedAccount: ConnectedAccount)

    fun onRemoveAllConnectedAccountsSuccess()

    fun onRemoveAllConnectedAccountsFailure()

    fun setRemoveConnectedAccountLoadingState(
        connectedAccount: ConnectedAccount,
        loading: Boolean
    )

    fun showMessage(message: String)

    fun launchFromURI(uri: String)

    interface ActionListener {
        fun onGetConnectedAccounts()

        // currentAccountsSize should be the list size before removal. The presenter treats a value
        // of 1 as removing the last account and then shows the empty state.
        fun onRemoveConnectedAccount(
            connectedAccount: ConnectedAccount,
            currentAccountsSize: Int
        )
    }
}
