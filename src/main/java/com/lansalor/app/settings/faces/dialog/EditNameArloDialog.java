/*
 * Same as the create-face dialog except for the title string; it shares that dialog's body text
 * and its non-empty trimmed-name rule.
 */
package com.lansalor.app.settings.faces.dialog;

import com.lansalor.app.R;

public class EditNameArloDialog extends DefaultArloEditNameDialog {
    public static final String TAG = "EditNameArloDialog";

    @Override
    String getTitleResource() {
        return getString(R.string.af88eec005f147d038637e45485655189);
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
