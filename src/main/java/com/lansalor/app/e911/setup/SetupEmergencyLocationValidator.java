/*
 * Accepts a location only when it is non-null and has name, street line, postal code, state, city
 * and country all set, with the country equal to "US" in any letter case.
 */
package com.lansalor.app.e911.setup;

import com.lansalor.app.e911.EmergencyLocation;

public class SetupEmergencyLocationValidator {
    private static final String COUNTRY_US = "US";

    public boolean validate(EmergencyLocation emergencyLocation) {
        return emergencyLocation != null &&
                emergencyLocation.getName() != null &&
                emergencyLocation.getAddress1() != null &&
                emergencyLocation.getPostalCode() != null &&
                emergencyLocation.getState() != null &&
                emergencyLocation.getCity() != null &&
                emergencyLocation.getCountry() != null &&
                emergencyLocation.getCountry().toUpperCase().equals(COUNTRY_US);
    }
}
