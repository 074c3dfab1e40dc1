// Stand-in for the Google Places SDK: one autocomplete prediction (the stand-in client answers with
// none).
package com.google.android.libraries.places.api.model;

import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {

    public abstract String getPlaceId();

    /**
     * The style marks the matched parts of the text; null leaves the text plain.
     */
    public abstract CharSequence getFullText(CharacterStyle matchStyle);
}
