/*
 * Maps the picture data between the common account model and the domain Data, copying only path in
 * each direction; null paths copy across as null.
 */
package com.lansalor.app.privacycenter.data.profile.photo.remote

import com.lansalor.app.privacycenter.domain.model.Data
import com.lansalor.commonaccount.Model.ProfilePicture.Data as CommonData

class DataConverter {
    fun convert(data: CommonData): Data {
        return Data(
            path = data.path
        )
    }

    fun convertBack(data: Data): CommonData {
        val remoteData = CommonData()
        remoteData.path = data.path
        return remoteData
    }
}
