/*
 * Builds the current user's pass object id, e.g. ISSUER_ID.42-maple-nfc-generic for user 42.
 */
package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.Configuration
import com.lansalor.app.utils.VuezoneModel

class GetGoogleObjectIdInteractor() {
    operator fun invoke() : String = "${Configuration.ISSUER_ID}." +
            "${VuezoneModel.getUserID()}-maple-nfc-generic"
}
