/*
 * Models a linked partner application with its logo, creation and last-access times, and a
 * smart-cloud flag.
 */
package com.lansalor.privacycenter.domain.model

data class ConnectedAccount(val id: Long,
                            val applicationId: String,
                            val partnerName: String,
                            val applicationLogoUrl: String?,
                            val created: Long,
                            val lastAccessed: Long,
                            val smartCloudPartner: Boolean) {
    /**
     * Only id decides equality and hash, so updated copies still match the original.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        javaClass != other?.javaClass -> false
        else -> id == (other as ConnectedAccount).id
    }

    override fun hashCode() = id.hashCode()
}
