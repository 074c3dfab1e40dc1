package com.lansalor.app.dashboard

/**
 * A [DashboardActivity] wrapper interface used to communicate with child fragments
 */
interface DashboardFragmentHost {
   /**
    * Set a dashboard action listener for handling navigation when a fragment is directly launched
    */
   fun setDashboardActionListener(listener: OnDashboardActionListener)

   /**
    * A listener interface for observing dashboard action in a host DashboardActivity
    */
   interface OnDashboardActionListener {
      // The host calls this to move a directly launched fragment to its first event.
      fun jumpToFirstEvent()
   }
}
