/*
 * Action with no data; its type alone signals a siren status change.
 */
package com.lansalor.app.main.details.noncamera.actions

class OnSirenActivationStatusChangedAction: ArloDeviceAction
