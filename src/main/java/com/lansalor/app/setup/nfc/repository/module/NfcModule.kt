/*
 * Builds an NFC repository when the module is created, wiring a remote data store to a per-hub
 * firmware-API lookup and a firmware-API adapters factory.
 */
package com.lansalor.app.setup.nfc.repository.module

import com.lansalor.app.setup.nfc.repository.NfcRemoteDataStoreImpl
import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.app.setup.nfc.repository.NfcRepositoryImpl
import com.lansalor.devices.communication.device.api.adapter.DeviceFirmwareApiAdaptersFactoryImpl
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils

class NfcModule {

    val nfcRepository: NfcRepository = NfcRepositoryImpl(
        NfcRemoteDataStoreImpl(
            deviceFirmwareApiProvider = { securityHub ->
                DeviceFirmwareApiUtils.getFirmwareApi(securityHub as BaseArloDeviceModule)
            },
            deviceFirmwareApiAdaptersFactory = DeviceFirmwareApiAdaptersFactoryImpl()
        )
    )

}
