/*
 * Declares one source for the entry item argument floodlight settings use.
 */
package com.lansalor.app.settings.floodlight.provider

import com.lansalor.app.settings.floodlight.model.EntryItemArgument

interface FloodlightArgumentProvider {

    fun provide(): EntryItemArgument
}
