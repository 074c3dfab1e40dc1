package com.lansalor.app.main.emergency.states

/**
 * State of the Direct Dispatch entry, produced by DirectDispatchStateFactory.createState.
 */
enum class DirectDispatchState {
    AVAILABLE,
    PURCHASE_REQUIRED, //not bought
    SERVICE_LOCATION_SET_UP_REQUIRED, //no current location
    SETUP_NOT_FINISHED, //no active location && owned location not finished
    PHONE_NUMBER_SET_UP_REQUIRED, //shared location not finished
    HIDDEN //not bought and no offer available
}
