/*
 * Live password checklist. setup inflates password_validation_layout, makes the subtitle bold and
 * keeps the four icon views for length, digits, letter case and allowed characters. update
 * re-evaluates all four rules on each call and shows whether each one passes by switching that
 * icon's enabled state. It only changes appearance and returns nothing, so code that must block a
 * weak password has to check it separately. update expects a non-null string.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

import java.util.regex.Pattern;

/**
 * Dynamic password validation view.
 */
public class PasswordValidationView extends RelativeLayout {

    private ArloTextView mPasswordValidationSubtitle;
    private ImageView mPasswordValidationLengthImage;
    private ImageView mPasswordValidationNumberImage;
    private ImageView mPasswordValidationCaseImage;
    private ImageView mPasswordValidationCharactersImage;

    /**
     * Default constructor.
     * @param context {@link Context}
     */
    public PasswordValidationView(Context context) {
        super(context);
        setup();
    }

    /**
     * Secondary constructor.
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     */
    public PasswordValidationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Secondary constructor.
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     * @param defStyle Style
     */
    public PasswordValidationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Initialize views and layout hierarchy
     */
    private void setup() {
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.password_validation_layout, this,
                true);

        mPasswordValidationSubtitle = (ArloTextView) findViewById(R.id.setup_3_password_validation_subtitle);
        mPasswordValidationSubtitle.setTypeface(AppTypeface.BOLD);

        mPasswordValidationLengthImage = (ImageView) findViewById(R.id.setup_3_password_validation_length_icon);
        mPasswordValidationNumberImage = (ImageView) findViewById(R.id.setup_3_password_validation_number_icon);
        mPasswordValidationCaseImage = (ImageView) findViewById(R.id.setup_3_password_validation_case_icon);
        mPasswordValidationCharactersImage = (ImageView) findViewById(R.id.setup_3_password_validation_characters_icon);
    }

    /**
     * Change Layout and images according to the password validity.
     * See <a href="https://developer.android.com/reference/java/util/regex/Pattern.html">Pattern API</a> for api patterns.
     * @param input String - password
     */
    public void update(String input) {
        // Inclusive bounds on the string's length: 5 characters fails, 6 passes, 128 passes and
        // 129 fails.
        boolean passwordLengthValid = input.length() >= 6 && input.length() <= 128;
        // The rule patterns are read from string resources. matches() requires the whole input to
        // fit each pattern, not just part of it.
        Pattern patternVerifyPasswordNumber = Pattern.compile(getContext().getString(R.string.regexpr_password_validation_number));
        Pattern patternVerifyPasswordCases = Pattern.compile(getContext().getString(R.string.regexpr_password_validation_cases));
        Pattern patternVerifyPasswordCharacters = Pattern.compile(getContext().getString(R.string.regexpr_password_validation_characters));

        // The enabled state is the only output; each icon reflects its rule on the latest input.
        mPasswordValidationLengthImage.setEnabled(passwordLengthValid);
        mPasswordValidationNumberImage.setEnabled(patternVerifyPasswordNumber.matcher(input).matches());
        mPasswordValidationCaseImage.setEnabled(patternVerifyPasswordCases.matcher(input).matches());
        mPasswordValidationCharactersImage.setEnabled(patternVerifyPasswordCharacters.matcher(input).matches());

    }

}
