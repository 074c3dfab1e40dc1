package com.lansalor.app.settings.floodlight.domain.interactor

/**
 * Writes the floodlight duration when invoked; built by UpdateFloodlightDurationSettingInteractorFactory.
 */
typealias UpdateFloodlightDurationSettingInteractor = suspend () -> Unit
