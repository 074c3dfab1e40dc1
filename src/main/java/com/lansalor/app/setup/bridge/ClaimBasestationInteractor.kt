/*
 * Claims a base station for the signed-in account with a single claim request, then refreshes that
 * device's record before finishing. invoke turns the callback-based HTTP call into a suspending
 * call. When the claim responds, a device fetch starts, and the coroutine resumes only once that
 * fetch returns. The request body comes from createClaimInfo, which builds it from the constructor
 * values and nests the object from createTimezoneObj.
 */
package com.lansalor.app.setup.bridge

import com.lansalor.app.automation.LocationInfo
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.devices.generateOwnedDeviceUniqueId
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.app.logger.common.ArloContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class ClaimBasestationInteractor(
    private val userLocation: UserLocation?,
    private val device: BaseStation,
    private val name: String?,
    private val timezone: NetgearTimeZone,
    private val location: LocationInfo?,
    private val arloContext: ArloContext? = ArloContext.withNewTransId()
) : SuspendInteractor<Unit> {

    /**
     * The caller stays suspended across both requests. A rejected claim is raised as a plain
     * Throwable whose message is the server's error text, and that text may be null.
     */
    override suspend operator fun invoke() =
        suspendCoroutine<Unit> {
            // device.deviceId must be set before invoking, because the claim callback forces it
            // with !! to build the fetch id.
            HttpApi.getInstance().claimDevice(
                false, device, null, createClaimInfo(), arloContext,
                object : IAsyncResponseProcessor {
                    override fun onHttpFinished(
                        isSuccess: Boolean,
                        code: Int,
                        errMessage: String?
                    ) {
                        // The outcome of the claim request decides the result; the device refresh only has to finish.
                        DevicesFetcher.callGetDevice(
                            generateOwnedDeviceUniqueId(device.deviceId!!),
                            object : IAsyncResponseProcessor {
                                override fun onHttpFinished(
                                    fetchSuccess: Boolean,
                                    fetchCode: Int,
                                    fetchMessage: String?
                                ) {
                                    if (isSuccess) {
                                        it.resume(Unit)
                                    } else {
                                        it.resumeWithException(Throwable(errMessage))
                                    }
                                }
                            }
                        )
                    }
                }
            )
        }

    private fun createClaimInfo(): JSONObject =
        JSONObject().apply {
            put("xCloudId", device.xCloudId)
            put("deviceId", device.deviceId)
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                put("locationId", userLocation!!.locationId)
            }
            // name may be null. With org.json, putting a null value leaves the deviceName key out
            // of the body.
            put("deviceName", name)
            put("timeZone", createTimezoneObj())
            // location, claimCode and modelId are optional and are added only when present, so the
            // body never carries explicit nulls for them.
            location?.let { put("location", it.setupJSONObj) }
            device.claimCode?.let { put("claimCode", it) }
            device.modelId?.let { put("modelId", it) }
        }

    /**
     * Builds the nested timeZone object from the given time zone's location and id.
     */
    private fun createTimezoneObj(): JSONObject =
        JSONObject().apply {
            put("location", timezone.location)
            put("id", timezone.id)
        }

}
