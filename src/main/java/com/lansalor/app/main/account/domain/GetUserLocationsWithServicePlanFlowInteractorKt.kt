/*
 * Creates a fresh interactor with the default repository wiring on every call.
 */
package com.lansalor.app.main.account.domain

fun provideGetUserLocationsWithServicePlanFlowInteractor(): GetUserLocationsWithServicePlanFlowInteractor {
    return GetUserLocationsWithServicePlanFlowInteractorImpl()
}
