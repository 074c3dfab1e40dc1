package com.lansalor.app.setup.essential2.setupnetwork

/**
 * The network list of the strongest networks; its secondary action leaves the list for another
 * network instead of entering one by hand.
 */
class StrongestNetworkListFragment : AvailableNetworkListFragment() {

    override fun onSecondaryActionClick() {
        onFindAnotherNetworkClicked()
    }
}
