// Stand-in for the Google Places SDK: one part of an address (street number, route, locality, ...)
// with the types it is listed under.
package com.google.android.libraries.places.api.model;

import java.util.List;

public abstract class AddressComponent {

    public abstract String getName();

    public abstract String getShortName();

    public abstract List<String> getTypes();
}
