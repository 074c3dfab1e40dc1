/*
 * Builds a warning row for the migration screen by choosing one of three fixed sets of text, image
 * and color resources from the device's state. The device icon comes from a factory that the
 * injected provider builds for each device.
 */
package com.lansalor.migration.ui.warnings.model.mapper

import com.lansalor.base.function.BaseMapper
import com.lansalor.commonresources.R
import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.device.DeviceIconIdFactory
import com.lansalor.migration.ui.warnings.model.MigrationWarningUiModel

/**
 * Maps [ArloDevice] to the corresponding [MigrationWarningUiModel]
 * depending on the device state
 * @property deviceIconFactoryProvider - dynamic icon retriever
 */
class ArloDeviceToMigrationWarningModelMapper(
    private val deviceIconFactoryProvider: (ArloDevice) -> DeviceIconIdFactory
) : BaseMapper<ArloDevice, MigrationWarningUiModel> {

    /**
     * Each branch calls the provider again to get a factory, and create() returns the icon
     * drawable id. A null name becomes an empty title.
     */
    override fun map(entity: ArloDevice): MigrationWarningUiModel =
        when {
            // This is checked first, so an offline device with a pending update still gets this
            // red warning.
            !entity.isOnline -> {
                MigrationWarningUiModel(
                    title = entity.name ?: "",
                    errorTextId = R.string.ad7991406e30a9eee1ef0fac95509c456,
                    errorImageId = R.drawable.ic_alert,
                    description = R.string.a18ee5d605a85e047b45fa52e0a0cb7c9,
                    errorColorId = R.color.arlo_red,
                    typeImage = deviceIconFactoryProvider(entity).create()
                )
            }

            // Only online devices reach this branch, and it uses orange instead of red.
            entity.hasUpdate -> {
                MigrationWarningUiModel(
                    title = entity.name ?: "",
                    errorTextId = R.string.aa5f411744109133b8a384656dcd43f55,
                    errorImageId = R.drawable.ic_alert,
                    description = R.string.a1ef925a0f63dc92fa661c9ca4c646984,
                    errorColorId = R.color.arlo_orange,
                    typeImage = deviceIconFactoryProvider(entity).create()
                )
            }

            else -> {
                // Online devices with no update fall here, with the dismiss icon and red color.
                MigrationWarningUiModel(
                    title = entity.name ?: "",
                    errorTextId = R.string.a59ff3ecc43f4426ac22f5f3c353c1f09,
                    errorImageId = R.drawable.ic_icon_dismiss,
                    description = R.string.a0cc4140ccf0eb3501bc75a94cc408ea3,
                    errorColorId = R.color.arlo_red,
                    typeImage = deviceIconFactoryProvider(entity).create()
                )
            }
        }
}
