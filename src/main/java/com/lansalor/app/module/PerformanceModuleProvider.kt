/*
 * Makes a PerformanceModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.module

import com.lansalor.app.performance.PerformanceModule

interface PerformanceModuleProvider {
    val performanceModule: PerformanceModule
}
