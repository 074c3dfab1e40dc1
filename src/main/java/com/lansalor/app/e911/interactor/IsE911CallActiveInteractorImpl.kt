/*
 * Reports an E911 call as active exactly when the shared E911CallManager instance has a non-null
 * active session.
 */
package com.lansalor.app.e911.interactor

import com.lansalor.app.e911.E911CallManager
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor

class IsE911CallActiveInteractorImpl : IsE911CallActiveInteractor {

    // region [1 FUNCTION]
    override operator fun invoke(): Boolean {
        return E911CallManager.getInstance().activeE911Session != null
    }
    // endregion
}
