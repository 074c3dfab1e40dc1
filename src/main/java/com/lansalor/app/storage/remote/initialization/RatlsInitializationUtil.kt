/*
 * Decides whether a base station is ready for RATLS use by chaining checks that stop at the first
 * failure. First, the cached status must report RATLS enabled. Next, some connection route must be
 * found: a local storage service lookup, a valid public IP with remote access enabled, or a valid
 * private IP in the station's config. Last, peer, device and ICA certificates must all be stored.
 * Only the local lookup suspends; every other check reads cached or stored state.
 */
package com.lansalor.app.storage.remote.initialization

import android.content.Context

import androidx.lifecycle.Observer

import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.communication.local.mdns.LocalServiceRepo
import com.lansalor.app.storage.remote.direct.RatlsIpValidator
import com.lansalor.app.storage.remote.status.RatlsStatusRepo
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.security.SecurityUtils
import com.lansalor.ratls.connection.ConnectionInfo

import kotlinx.coroutines.suspendCancellableCoroutine

object RatlsInitializationUtil {

    @JvmStatic
    suspend fun isBaseStationInitialized(basestation: BaseStation): Boolean {
        // A missing cached status counts as disabled, so a station whose status was never cached
        // reports false.
        if (!isRatlsEnabled(basestation)) return false
        if (!isConnectionInfoAvailable(basestation)) return false
        // The peer and device certificate checks are keyed by uniqueId, so a null uniqueId makes
        // the result false.
        return isPeerCertificateExists(basestation) && isDeviceCertificateExists(basestation) && isIcaCertificateExists()
    }

    private fun isRatlsEnabled(basestation: BaseStation) =
        RatlsStatusRepo.getCached(basestation)?.isRatlsEnabled == true

    /**
     * The short-circuit order means the suspending local lookup always runs first. The remote and
     * config checks are reached only when that lookup yields null.
     */
    private suspend fun isConnectionInfoAvailable(basestation: BaseStation) =
        isLocalConnectionInfoAvailable(basestation) || isRemoteConnectionInfoAvailable(basestation) || isLocalConnectionInfoFromRatlsConfigExist(basestation)

    private suspend fun isLocalConnectionInfoAvailable(basestation: BaseStation) =
        isLocalConnectionInfoExist(basestation)

    // Waits for the first local storage service lookup result; the lookup is cancelled with the coroutine.
    private suspend fun isLocalConnectionInfoExist(basestation: BaseStation) = suspendCancellableCoroutine<ConnectionInfo?> { cont ->
        val s = CancellableSingleResumeContinuation(cont)
        val context = AppSingleton.getInstance() as Context
        // requireNotNull throws IllegalArgumentException when deviceId is null, instead of
        // returning false.
        val l = LocalServiceRepo.getLocalService(
            context,
            requireNotNull(basestation.deviceId),
            LocalServiceInfo.LocalServiceType.storage,
            object: Observer<LocalServiceInfo?> {
                override fun onChanged(info: LocalServiceInfo?) {
                    // A null result resumes with null rather than waiting for a later update,
                    // which makes the check false.
                    if (info != null) {
                        s.resumeWith(Result.success(ConnectionInfo(info.hostName, info.port)))
                    } else {
                        s.resumeWith(Result.success(null))
                    }
                }
            }
        )

        // Cancelling the coroutine cancels the handle returned by the lookup, so the observer does
        // not outlive the wait.
        s.invokeOnCancellation { l.cancel() }
    } != null

    /**
     * A station without a config reports false.
     */
    private fun isLocalConnectionInfoFromRatlsConfigExist(basestation: BaseStation) =
        basestation.ratlsConfig?.let { RatlsIpValidator().validate(it.privateIp) } ?: false

    private fun isRemoteConnectionInfoAvailable(basestation: BaseStation): Boolean {
        // Remote access must be enabled in the cached status and the config's public IP must pass
        // validation.
        return (RatlsStatusRepo.getCached(basestation)?.isRemoteAccessEnabled == true
                && isRemoteConnectionInfoExist(basestation))
    }

    private fun isRemoteConnectionInfoExist(basestation: BaseStation): Boolean {
        return basestation.ratlsConfig?.let {
            if (!RatlsIpValidator().validate(it.publicIp)) return@let false
            return@let true
        } ?: false
    }

    private fun isPeerCertificateExists(basestation: BaseStation): Boolean {
        return basestation.uniqueId?.let {
            SecurityUtils.getInstance().certificateStorage.peerCertificateExists(it)
        } ?: false
    }

    private fun isDeviceCertificateExists(basestation: BaseStation): Boolean {
        return basestation.uniqueId?.let {
            SecurityUtils.getInstance().certificateStorage.deviceCertificateExists(it)
        } ?: false
    }

    /**
     * This check takes no station argument, so a single stored ICA certificate satisfies it for
     * every base station.
     */
    private fun isIcaCertificateExists(): Boolean {
        return SecurityUtils.getInstance().certificateStorage.icaCertificateExists()
    }
}
