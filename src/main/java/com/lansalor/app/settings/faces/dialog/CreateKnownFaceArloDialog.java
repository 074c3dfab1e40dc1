/*
 * Supplies the title and body strings for the shared name dialog; after each edit, confirm is
 * enabled only when the trimmed name is non-empty.
 */
package com.lansalor.app.settings.faces.dialog;

import com.lansalor.app.R;

public class CreateKnownFaceArloDialog extends DefaultArloEditNameDialog {
    public static final String TAG = "CreateKnownFaceArloDialog";

    @Override
    String getTitleResource() {
        return getString(R.string.ab4a71506f65d389dfdb2f459b896dfbe);
    }

    @Override
    String getTextResource() {
        return getString(R.string.adb98489c70e2070ad9a696456eeac467);
    }

    @Override
    protected boolean validateInput(String value) {
        return !value.isEmpty();
    }
}
