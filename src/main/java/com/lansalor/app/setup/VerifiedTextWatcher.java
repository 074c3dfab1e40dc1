/*
 * Rechecks an EditTextVerified after each edit and recolours it through setWidgetColors; only
 * afterTextChanged does any work. Empty text is valid, text longer than maxLength is invalid, and
 * otherwise the widget's regExp decides, with no regExp counting as valid.
 */
package com.lansalor.app.setup;

import android.text.Editable;
import android.text.TextWatcher;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.ValidationUtils;

public class VerifiedTextWatcher implements TextWatcher {

    /**
     * Uses EditTextVerified's class name, so log entries from this watcher carry that class's tag.
     */
    private static final String TAG = EditTextVerified.class.getName();

    EditTextVerified textField;

    public VerifiedTextWatcher(EditTextVerified _textField) {
        textField = _textField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        Boolean flag;

        if (s.length() == 0) {		//empty text counts as valid
            flag = true;
        } else if (textField.maxLength != null && s.length() > textField.maxLength.intValue()) {	//check max length
            flag = false;
        } else {	//else, textbox contains data
            try {
                if (textField.regExp != null) {
                    flag = ValidationUtils.isValidString(s.toString(), textField.regExp);
                } else {
                    flag = true;
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Malformed regex. Exception: regExp=" + textField.regExp, null, true);
                // Returning here skips setWidgetColors, so a pattern that throws leaves the
                // field's previous colours unchanged.
                return;
            }
        }

        textField.setWidgetColors(flag);
    }

}
