package com.lansalor.migration.ui.warnings.model

/**
 * Migration warning model, mapped from [ArloDevice] for each warning
 * @property title - name of a device
 * @property typeImage - device drawable Id
 * @property errorImageId - error type warning drawable Id
 * @property errorColorId - error type warning color
 * @property errorTextId - error type warning text
 * @property description - error type warning description
 */
data class MigrationWarningUiModel(
    val title: String,
    val typeImage: Int,
    val errorImageId: Int,
    val errorColorId: Int,
    val errorTextId: Int,
    val description: Int?
)
