package com.lansalor.feed.ui.toolbar

/**
 * Feed calls back into the host through the listener passed to setFeedActionListener.
 */
public interface FeedFragmentHost {

    public interface OnFeedActionListener {
        public fun onLocationSelected(locationId: String)
        public fun onNotificationReceived(feedID: String, action: String?)
        public fun refreshAllEvents()
        public fun exitBulkEdit()
        public fun jumpToFirstEvent()
    }

    /**
     * Every callback except onNotificationReceived is stubbed, so implementers only need to handle
     * notifications.
     */
    public interface OnNotificationReceiveListener : OnFeedActionListener {
        override fun onLocationSelected(locationId: String) {
        }

        override fun refreshAllEvents() {
        }

        override fun exitBulkEdit() {
        }

        override fun jumpToFirstEvent() {
        }
    }

    /**
     * Sets a feed action listener to help Feed notify the host app
     *
     * @param listener Feed action listener listens to actions related to Feed
     */
    public fun setFeedActionListener(listener: OnFeedActionListener?)
}
