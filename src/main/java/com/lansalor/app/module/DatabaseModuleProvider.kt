/*
 * Makes a DatabaseModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.module

import com.lansalor.app.Database.di.DatabaseModule

interface DatabaseModuleProvider {
    val databaseModule: DatabaseModule
}
