package com.lansalor.app.settings.connectedaccounts

/**
 * A partner account the user can connect, with whether it has been set up. Only accounts with
 * a connect flow in the app are offered while not set up.
 */
sealed class ConnectedAccountPresenseState(val hasAccountBeenSetup: Boolean, val showIfNotSetup: Boolean) {

    class GoogleAppFlip(hasAccountBeenSetup: Boolean) : ConnectedAccountPresenseState(hasAccountBeenSetup, false)

    class AmazonAppToApp(hasAccountBeenSetup: Boolean) : ConnectedAccountPresenseState(hasAccountBeenSetup, true)

    class Ifttt(hasAccountBeenSetup: Boolean) : ConnectedAccountPresenseState(hasAccountBeenSetup, false)

    class SmartThings(hasAccountBeenSetup: Boolean) : ConnectedAccountPresenseState(hasAccountBeenSetup, false)
}
