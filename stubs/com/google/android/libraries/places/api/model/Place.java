// Stand-in for the Google Places SDK: the fields of a fetched place (the stand-in client never
// fetches one).
package com.google.android.libraries.places.api.model;

import java.util.List;

public abstract class Place {

    public enum Field {
        ADDRESS,
        ADDRESS_COMPONENTS,
        ID,
        NAME
    }

    public abstract String getAddress();

    public abstract AddressComponents getAddressComponents();

    public abstract List<String> getAttributions();
}
