/*
 * Maps a connected account between this package's network model and the domain model, field by
 * field and with no changes. The domain type is written fully qualified because both classes share
 * the simple name ConnectedAccount.
 */
package com.lansalor.privacycenter.data.account.connected.remote

internal class ConnectedAccountRetrofitConverter {

    /**
     * Used on each item of a fetched list; copies all seven fields, keeps a null logo URL as null
     * and does no validation.
     */
    fun convert(retrofitConnectedAccount: ConnectedAccount) =
        com.lansalor.privacycenter.domain.model.ConnectedAccount(
            id = retrofitConnectedAccount.id,
            applicationId = retrofitConnectedAccount.applicationId,
            partnerName = retrofitConnectedAccount.partnerName,
            applicationLogoUrl = retrofitConnectedAccount.applicationLogoUrl,
            created = retrofitConnectedAccount.created,
            lastAccessed = retrofitConnectedAccount.lastAccessed,
            smartCloudPartner = retrofitConnectedAccount.smartCloudPartner
        )

    /**
     * Inverse of convert: since every constructor property is copied, convertBack(convert(x))
     * equals x under data-class equality.
     */
    fun convertBack(connectedAccount: com.lansalor.privacycenter.domain.model.ConnectedAccount) =
        ConnectedAccount(
            id = connectedAccount.id,
            applicationId = connectedAccount.applicationId,
            partnerName = connectedAccount.partnerName,
            applicationLogoUrl = connectedAccount.applicationLogoUrl,
            created = connectedAccount.created,
            lastAccessed = connectedAccount.lastAccessed,
            smartCloudPartner = connectedAccount.smartCloudPartner
        )
}
