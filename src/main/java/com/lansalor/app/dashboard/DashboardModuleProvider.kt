/*
 * Gives access to a DashboardModule through any implementation of this interface.
 */
package com.lansalor.app.dashboard

interface DashboardModuleProvider {

    val dashboardModule: DashboardModule

}
