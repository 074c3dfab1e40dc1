/*
 * Fires a data model change event through VuezoneModel on the calling thread; both overloads
 * delegate directly, with no checks.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.interactor.TriggerDataModelEventInteractor
import com.lansalor.devices.utils.DataModelEventClass

class TriggerDataModelEventInteractorImpl: TriggerDataModelEventInteractor {
    override fun invoke(change: DataModelEventClass.ChangeType?) {
        VuezoneModel.TriggerDataModelEvent(change)
    }

    /**
     * Also passes bsID, which VuezoneModel receives unchanged as its second argument.
     */
    override fun invoke(change: DataModelEventClass.ChangeType?, bsID: String?) {
        VuezoneModel.TriggerDataModelEvent(change, bsID)
    }

}
