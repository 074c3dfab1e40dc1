package com.lansalor.devices.enums;

/**
 * The enum to indicate to system about changed state of trigger devices
 *
 */

public enum TriggerState {

    triggered,    //When devices was triggered
    armed,        //When armed
    disarmed      //When disarmed

}
