package com.lansalor.app.geofencing.mvp.repository

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.DeviceIdentifierUtils
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.USER_ROLE

/**
 * Stateless singleton that builds the gateway list shown on the geofencing screen from the current
 * device lists and pushes the user's gateway selection back per geo location.
 */
object GeofencingRepository: GeofencingBaseRepository<List<GeofencingGatewayData>> {

    /**
     * Owner gateways come first with deviceInGeo true, then admin gateways with false. Gateways
     * with no geo location are skipped, so the result can be empty.
     */
    override fun get(): List<GeofencingGatewayData> {
        val list = mutableListOf<GeofencingGatewayData>()

        val ownerList = DeviceUtils.getInstance().getDevicesByUserRole(
            GatewayArloSmartDevice::class.java,
            USER_ROLE.OWNER
        )

        ownerList.forEach { device ->
            val geoLocation = AppSingleton.getInstance().geoLocationManager
                .getGeoLocation(device.uniqueId)
            if (geoLocation != null) {
                list.add(GeofencingGatewayData(device, true))
            }
        }

        val userList = DeviceUtils.getInstance().getDevicesByUserRole(
            GatewayArloSmartDevice::class.java,
            USER_ROLE.ADMIN
        )

        userList.forEach { device ->
            val geoLocation = AppSingleton.getInstance().geoLocationManager
                .getGeoLocation(device.uniqueId)
            if (geoLocation != null) {
                list.add(GeofencingGatewayData(device, false))
            }
        }

        return list
    }

    override fun save(data: List<GeofencingGatewayData>, resultReceiver: (Boolean, String) -> Unit) {
        /**
         * For every gateway this device is kept in the geo location's smart devices only when the
         * gateway is selected; the other known smart devices are kept as they are.
         */
        data.forEach {
            // New lists are made for each gateway so one gateway's selection never carries over
            // into the next.
            val smartDevices = mutableListOf<String>()
            val pushDevices = mutableListOf<String>()

            /*
            * Create a copy of the geoLocation in order to update in bulk
            */
            val geoLocation = AppSingleton.getInstance()
                .geoLocationManager
                .getGeoLocation(it.device?.uniqueId)
                .createTempCopy()

            /**
             * In order to publish to API we need to make an copy of geoLocation and update accordingly
             * to UI states
             */
            geoLocation?.run {
                val phoneId = DeviceIdentifierUtils.getDeviceIdentifier()

                /*
                * add this device when the gateway is selected
                */
                if (it.deviceInGeo) {
                    // This phone's identifier is placed ahead of the retained entries, and only
                    // when the gateway is selected.
                    phoneId?.let {
                        smartDevices.add(it)
                        pushDevices.add(it)
                    }
                }

                /*
                 * accumulate the rest of devices set to default location Id
                 */
                this.smartDevices.forEach { element ->
                    if (element != phoneId && AppSingleton.getInstance().smartDevicesManager.arloSmartDevices.find { device ->
                            device.uuid.equals(
                                element
                            )
                        } != null) {
                        // Entries other than this phone are kept only while their uuid matches a
                        // known smart device; any other uuid is dropped.
                        smartDevices.add(element)
                    }
                }

                /*
                 * accumulate the rest of devices set to push services
                 */
                this.pushDevices.forEach { pushDeviceId ->
                    if (pushDeviceId != phoneId && AppSingleton.getInstance()
                            .smartDevicesManager
                            .arloSmartDevices
                            .find { device -> device.uuid.equals(pushDeviceId) } != null) {
                        pushDevices.add(pushDeviceId)
                    }
                }

                /*
                 * update per gateway
                 */
                this.smartDevices = smartDevices
                this.pushDevices = pushDevices

                // The geo location update is sent only after notifyGeoReboot answers. Once the
                // update answers, the copy is written back into the cached geo location.
                HttpApi.getInstance()
                    .notifyGeoReboot(geoLocation.id) { success, statusCode, message ->
                        HttpApi.getInstance()
                            .updateGeoLocation(
                                geoLocation.id,
                                geoLocation.getChangedJSON()
                            ){ success, statusCode, message ->
                                geoLocation.copyTo(AppSingleton.getInstance()
                                    .geoLocationManager
                                    .getGeoLocation(it.device?.uniqueId))
                            }

                    }
            }
        }

        // This runs as soon as every request is queued, before any callback, so true only means
        // the requests were issued.
        resultReceiver.invoke(true, "")
    }

}
