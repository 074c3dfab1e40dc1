/*
 * Immutable holder of one location's call-friend, 911 and direct-dispatch feature flags.
 */
package com.lansalor.app.arlosmart.locations

class LocationBasedGlobalFeaturesModel(val callFriend: Boolean, val e911:Boolean, val directDispatch: Boolean) {
}
