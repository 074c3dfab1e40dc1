/*
 * Contract for a unit that sets itself up given the AppSingleton.
 */
package com.lansalor.app.di

import com.lansalor.app.utils.AppSingleton

interface Module {
    fun initialize(app: AppSingleton)
}
