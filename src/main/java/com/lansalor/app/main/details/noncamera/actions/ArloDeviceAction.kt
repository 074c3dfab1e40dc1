/*
 * Empty marker interface implemented by each action class shown here.
 */
package com.lansalor.app.main.details.noncamera.actions

interface ArloDeviceAction
