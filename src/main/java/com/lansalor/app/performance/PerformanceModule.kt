/*
 * Gives the app one performance tracking controller, backed by Firebase, made when the module is
 * built.
 */
package com.lansalor.app.performance

import com.lansalor.app.performance.firebase.FirebasePerformanceTrackingController
import com.lansalor.app.utils.module.Module
import com.lansalor.performance.PerformanceTrackingController

class PerformanceModule : Module {

    val performanceTrackingController: PerformanceTrackingController = FirebasePerformanceTrackingController()
}
