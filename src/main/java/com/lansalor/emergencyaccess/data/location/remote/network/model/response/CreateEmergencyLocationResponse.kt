package com.lansalor.emergencyaccess.data.location.remote.network.model.response

/**
 * Body of the create-location answer. No caller reads a field of it, so Gson skips every key.
 */
class CreateEmergencyLocationResponse
