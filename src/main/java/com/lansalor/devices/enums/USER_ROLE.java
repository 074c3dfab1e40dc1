/*
 * Roles a user can hold, listed as OWNER, ADMIN and USER.
 */
package com.lansalor.devices.enums;

public enum USER_ROLE {
    OWNER,
    ADMIN,
    USER
    
    
    
}
