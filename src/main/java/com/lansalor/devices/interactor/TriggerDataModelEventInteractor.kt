/*
 * Declares two invoke forms that take a nullable change type. One of them also takes a nullable
 * bsID.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.utils.DataModelEventClass

interface TriggerDataModelEventInteractor {
    operator fun invoke(change: DataModelEventClass.ChangeType?, bsID: String?)

    operator fun invoke(change: DataModelEventClass.ChangeType?)
}
