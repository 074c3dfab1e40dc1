/*
 * Builds an EmergencyLocation from one geocoding result by walking its "address_components" array.
 * Each entry is wrapped in an AddressComponent, which keeps only the type strings that match an
 * AddressComponentType name. parse then sends the entry's short name to the field for the first
 * type it matches. Street number and route are held back and joined into the street line at the
 * end. A JSON error, or an entry whose types could not be read, makes parse return null instead of
 * a partial location.
 */
package com.lansalor.app.e911.setup;

import com.lansalor.app.e911.EmergencyLocation;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodingEmergencyLocationParser {
    /**
     * Constant names must equal the geocoder's type strings exactly, because AddressComponent
     * looks them up with valueOf.
     */
    private enum AddressComponentType {
        street_number,
        route,
        locality,
        administrative_area_level_1,
        country,
        postal_code
    }

    public EmergencyLocation parse(JSONObject response) {
        EmergencyLocation emergencyLocation = new EmergencyLocation();

        try {
            JSONArray addressComponents = response.getJSONArray("address_components");

            String streetNumber = null;
            String streetName = null;

            // An entry carrying several known types is used only for the first one in this chain.
            // A later entry of the same type overwrites an earlier one.
            for (int i = 0; i < addressComponents.length(); i++) {
                AddressComponent component = new AddressComponent(addressComponents.getJSONObject(i));
                if (component.types == null) {
                    return null;
                }

                if (component.ofType(AddressComponentType.street_number)) {
                    streetNumber = component.shortName;
                } else if (component.ofType(AddressComponentType.route)) {
                    streetName = component.shortName;
                } else if (component.ofType(AddressComponentType.postal_code)) {
                    emergencyLocation.setPostalCode(component.shortName);
                } else if (component.ofType(AddressComponentType.administrative_area_level_1)) {
                    emergencyLocation.setState(component.shortName);
                } else if (component.ofType(AddressComponentType.locality)) {
                    emergencyLocation.setCity(component.shortName);
                } else if (component.ofType(AddressComponentType.country)) {
                    emergencyLocation.setCountry(component.shortName);
                }
            }

            // Both parts are required; with either missing, address1 and name stay unset. For
            // example, "12" and "Main St" give "12 Main St" for both fields.
            if (streetNumber != null && streetName != null) {
                String streetAddress = streetNumber + " " + streetName;
                emergencyLocation.setAddress1(streetAddress);
                emergencyLocation.setName(streetAddress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return emergencyLocation;
    }

    private class AddressComponent {
         String longName;
         String shortName;
         Set<AddressComponentType> types;

        /**
         * A missing field is caught here. If the failure comes before types is created, types
         * stays null and parse rejects the whole response. If only "types" is missing, the set
         * stays empty and the entry matches nothing.
         */
        AddressComponent(final JSONObject component) {
            try {
                this.longName = component.getString("long_name");
                this.shortName = component.getString("short_name");

                this.types = new HashSet<>();

                JSONArray types = component.getJSONArray("types");
                for (int i = 0; i < types.length(); i++) {
                    try {
                        // valueOf throws for any type string with no matching constant, so unknown
                        // types are dropped one by one without affecting the rest of the array.
                        AddressComponentType type = AddressComponentType.valueOf(types.getString(i));
                        this.types.add(type);
                    } catch (IllegalArgumentException e) {
                        // No op - no need to process types we don't care about
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        boolean ofType(final AddressComponentType type) {
            return types.contains(type);
        }
    }
}
