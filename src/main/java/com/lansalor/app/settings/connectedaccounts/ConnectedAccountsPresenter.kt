/*
 * Loads the user's connected partner accounts and maps them onto a fixed set of four account
 * states for the view. bind creates the router, registers the action listener and starts the first
 * load. The router must be assigned there before any tap arrives, since it is lateinit. A tap on
 * the Alexa row starts the connect flow and passes the load function as its callback.
 */
package com.lansalor.app.settings.connectedaccounts

import com.lansalor.privacycenter.domain.GetConnectedAccountsInteractor
import com.lansalor.ui.extensions.string.toLowerCaseLocaleInsensitive
import kotlinx.coroutines.launch

class ConnectedAccountsPresenter(
    private val getConnectedAccountsInteractor: GetConnectedAccountsInteractor
) : ConnectedAccountsContract.Presenter() {
    private lateinit var router: ConnectedAccountsContract.Router

    private val viewActionListener = object : ConnectedAccountsContract.OnActionListener {
        override fun onAccountClicked(account: ConnectedAccountPresenseState) {
            when (account) {
                is ConnectedAccountPresenseState.AmazonAppToApp -> router.startAlexaConnectFlow(::getConnectedAccountsStatuses)

                is ConnectedAccountPresenseState.GoogleAppFlip -> {}
                is ConnectedAccountPresenseState.Ifttt -> {}
                is ConnectedAccountPresenseState.SmartThings -> {}
            }
        }

        override fun onPrivacySettingsClicked() {
            view?.finish()
            router.navigateToPrivacySettings()
        }
    }

    /**
     * These are the lowercase forms that partner names are compared against after
     * toLowerCaseLocaleInsensitive.
     */
    private companion object {
        const val IFTTT_PARTNER_NAME = "ifttt"
        const val ALEXA_PARTNER_NAME = "alexa"
        const val SMART_THINGS_PARTNER_NAME = "smart things"
        const val GOOGLE_PARTNER_NAME = "google"
    }

    override fun bind(view: ConnectedAccountsContract.View) {
        super.bind(view)

        router = ConnectedAccountsRouter(view.navigator)
        view.setActionListener(viewActionListener)

        getConnectedAccountsStatuses()
    }

    private fun getConnectedAccountsStatuses() {
        presenterScope.launch {
            view?.startLoading()

            val connectedAccounts = getConnectedAccountsInteractor()
            val accountNames = connectedAccounts.map {
                it.partnerName.toLowerCaseLocaleInsensitive()
            }

            // Each state is built from whether its partner name occurs anywhere in the result, so
            // order and duplicates do not matter, and a name matching no constant is ignored.
            // Example: names converting to "alexa" and "ifttt" give AmazonAppToApp and Ifttt built
            // with true, and GoogleAppFlip and SmartThings built with false.
            val possibleAccounts = listOf(
                ConnectedAccountPresenseState.GoogleAppFlip(accountNames.contains(GOOGLE_PARTNER_NAME)),
                ConnectedAccountPresenseState.AmazonAppToApp(accountNames.contains(ALEXA_PARTNER_NAME)),
                ConnectedAccountPresenseState.Ifttt(accountNames.contains(IFTTT_PARTNER_NAME)),
                ConnectedAccountPresenseState.SmartThings(accountNames.contains(SMART_THINGS_PARTNER_NAME))
            )

            view?.stopLoading()
            view?.setConnectedAccounts(possibleAccounts)
        }
    }
}
