/*
 * Dagger module that binds EditGeofenceDevicesPresenter as the implementation injected wherever
 * EditGeofenceDevicesContract.Presenter is requested.
 */
package com.lansalor.privacycenter.di

import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesContract
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesPresenter

import dagger.Binds
import dagger.Module

@Module
internal interface PresentersModule {
   @Binds
   fun editGeofenceDevicePresenter(impl: EditGeofenceDevicesPresenter): EditGeofenceDevicesContract.Presenter
}
