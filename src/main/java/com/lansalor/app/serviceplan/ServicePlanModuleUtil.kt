/*
 * Returns the service plan repository by going through the app singleton's module provider to its
 * plan module.
 */
package com.lansalor.app.serviceplan

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.utils.AppSingleton

fun provideServicePlanRepository(): ServicePlanRepository =
    AppSingleton.getInstance().moduleProvider.servicePlanModule.servicePlanRepository
