/*
 * Drives the connected-accounts screen. On bind, it registers itself as the view's action listener
 * and loads the account list, then reports success, empty or failure back to the view. Each
 * removal runs in presenterScope. A successful response that carries redirect URLs means the
 * unlink must be finished in the Alexa app or at a fallback URL; otherwise the view is told the
 * account is gone. The view can be detached at any time, so every callback goes through the
 * nullable view.
 */
package com.lansalor.privacycenter.ui.fragments.account.connected

import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.domain.GetConnectedAccountsInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.RemoveConnectedAccountInteractorFactory
import com.lansalor.privacycenter.domain.model.ConnectedAccount
import com.lansalor.privacycenter.domain.network.model.AppToAppLinkRedirect
import com.lansalor.privacycenter.domain.network.model.RedirectUrls
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import com.lansalor.privacycenter.ui.fragments.account.connected.interactors.DoesAlexaAppSupportAppToAppInteractor
import kotlinx.coroutines.launch

class ConnectedAccountsPresenter(
    private val getConnectedAccountsInteractor: GetConnectedAccountsInteractor,
    private val removeConnectedAccountInteractorFactory: RemoveConnectedAccountInteractorFactory,
    private val doesAlexaAppSupportAppToAppInteractor: DoesAlexaAppSupportAppToAppInteractor,
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
) : PrivacyCenterPresenter<ConnectedAccountsView>(internetAvailabilityFlowFactory), ConnectedAccountsView.ActionListener {

    /**
     * Set after each completed load. A failed load leaves the previous value in place.
     */
    private var isConnectedAccountsIsEmpty = false

    override fun bind(view: ConnectedAccountsView) {
        super.bind(view)
        // The listener is assigned before loading starts, so the view can trigger reloads and
        // removals as soon as it is bound.
        view.actionListener = this
        // Every bind starts a fresh load, so rebinding the same view reloads the list.
        onGetConnectedAccounts()
    }

    override fun updateViewWithInternetStatus(isInternetAvailable: Boolean) {
        super.updateViewWithInternetStatus(isInternetAvailable)
    }

    override fun onGetConnectedAccounts() {
        presenterScope.launch {
            view?.startLoading()
            try {
                val connectedAccounts = getConnectedAccountsInteractor.invoke()
                isConnectedAccountsIsEmpty = connectedAccounts.isEmpty()
                if (connectedAccounts.isNotEmpty()) {
                    view?.onGetConnectedAccountsSuccess(connectedAccounts)
                } else {
                    view?.onGetConnectedAccountsEmpty()
                }
            } catch (e: Throwable) {
                // The failure is reported and logged only when a view is still attached when the
                // error arrives.
                if (view != null) {
                    view?.onGetConnectedAccountsFailure()
                    ArloLog.w(TAG, "Get connected accounts failed: ", e)
                }
            }
            // Reached after both success and a caught failure, so the loading indicator is always
            // cleared once the coroutine gets here.
            view?.stopLoading()
        }
    }

    override fun onRemoveConnectedAccount(connectedAccount: ConnectedAccount, currentAccountsSize: Int) {
        presenterScope.launch {
            view?.setRemoveConnectedAccountLoadingState(connectedAccount, true)
            try {
                val response = removeConnectedAccountInteractorFactory.createInteractor(connectedAccount.id).invoke()
                if (response.success) {
                    // Null data gives null redirectUrls and takes the local-success branch. Data
                    // of any other type makes the cast throw, which the catch below reports as a
                    // failure.
                    val redirectUrls = (response.data as AppToAppLinkRedirect?)?.redirectUrls
                    if (redirectUrls != null) {
                        // The account has to be unlinked on the Alexa side
                        view?.setRemoveConnectedAccountLoadingState(connectedAccount, false)
                        launchAlexaRemoveAccount(redirectUrls)
                    } else {
                        // A size of 1 means the removed account was the last one, so the empty
                        // state is shown alongside the removal success.
                        if (currentAccountsSize == 1) {
                            view?.onGetConnectedAccountsEmpty()
                        }
                        view?.onRemoveConnectedAccountSuccess(connectedAccount)
                    }
                } else {
                    view?.onRemoveConnectedAccountFailure(connectedAccount)
                    ArloLog.w(TAG, "Remove connected account failed: ")
                }
            } catch (e: Throwable) {
                if (view != null) {
                    view?.onRemoveConnectedAccountFailure(connectedAccount)
                    ArloLog.w(TAG, "Remove connected account failed: ", e)
                }
            }
        }
    }

    private fun launchAlexaRemoveAccount(redirectUrls: RedirectUrls) {
        // The interactor picks between the Alexa app deep link and the fallback URL.
        if (doesAlexaAppSupportAppToAppInteractor()) {
            view?.launchFromURI(redirectUrls.alexaAndroidAppUrl)
        } else {
            view?.launchFromURI(redirectUrls.fallbackUrl)
        }
    }

    companion object {
        private val TAG = ConnectedAccountsPresenter::class.simpleName!!
    }

}
