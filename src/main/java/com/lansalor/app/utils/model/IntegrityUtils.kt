/*
 * Finishes an activity when a new ArloDataModelIntegrityChecker reports a failed data model check;
 * the extension form checks its receiver.
 */
package com.lansalor.app.utils.model

import androidx.appcompat.app.AppCompatActivity

import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker

fun checkDataModelIntegrity(activity: AppCompatActivity) {
    val integrityChecker = ArloDataModelIntegrityChecker()
    if (!integrityChecker.checkDataModelIntegrity()) {
        activity.finish()
    }
}

/**
 * The rename is needed because the extension compiles to the same JVM signature as the function
 * above, taking the activity as its first parameter.
 */
@JvmName("checkActivityDataModelIntegrity")
fun AppCompatActivity.checkDataModelIntegrity() = checkDataModelIntegrity(this)
