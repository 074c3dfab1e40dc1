/*
 * Declares one invoke that takes three non-null strings: category, action and label.
 */
package com.lansalor.devices.interactor

interface SendEventGAInteractor {
    operator fun invoke(category: String, action: String, label: String)
}
