package com.lansalor.app.setup.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.lansalor.app.utils.ValidationUtils;
import com.lansalor.logger.ArloLog;

/**
 * Text watcher widget for field verification.
 * Verification is done with the help of a regex pattern written in regExp attribute.
 */
public class VerifiedTextWatcher  implements TextWatcher {
    /**
     * Uses EditTextVerified's name, so log lines appear under that class rather than this watcher.
     */
    private static final String TAG = EditTextVerified.class.getName();
    EditTextVerified textField;

	public VerifiedTextWatcher(EditTextVerified textField) {
		this.textField = textField;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
        // Empty text counts as valid, so a cleared field is not flagged.
        if (s.length() == 0) {
            // don't validate empty text values
            textField.setWidgetColors(true);
            return;
        }

        // A null maxLength means no length limit. Text over the limit is invalid without running
        // the regex.
        if (textField.maxLength != null) {
            if (s.length() > textField.maxLength) {
                // don't perform additional validation rules when our max limit has been reached
                textField.setWidgetColors(false);
                return;
            }
        }

        // If validation throws, the colors stay as they were and the error is only logged.
        try {
            if (textField.regExp != null) {
                textField.setWidgetColors(ValidationUtils.isValidString(s.toString(), textField.regExp));
            } else {
                // no regEx provided so defaulting to valid
                textField.setWidgetColors(true);
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Malformed regex. Exception: regExp=" + textField.regExp, e);
        }
	}
}
