/*
 * Declares a Realm library module whose schema includes only AudioFileInfo.
 */
package com.lansalor.devices.realm

import com.lansalor.devices.doorbell.AudioFileInfo
import io.realm.annotations.RealmModule

@RealmModule(classes = [AudioFileInfo::class], library = true)
class DevicesRealmModule
