package com.lansalor.app.dashboard

/**
 * A [DashboardActivity] wrapper interface
 */
interface DashboardActivityHost {
   /**
    * Show the dashboard education flow
    */
   fun showDashboardEducation()
}
