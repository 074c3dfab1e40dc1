package com.lansalor.app.setup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.KeyboardUtils;
import com.lansalor.app.utils.ValidationUtils;
import com.lansalor.app.widget.ArloTextView;

/**
 *
 * Utility class that changes the background color of an EditText based on the
 * validity of the input based on a regular expression.  Used in conjunction with
 * ValidationUtils.java.
 *
 *
 */
public class EditTextVerified extends EditText {
    private static final String TAG = EditTextVerified.class.getName();
    private VerifiedTextWatcher textWatcher;
    public String regExp = null;
    private boolean isRounded = false;
    private boolean isBackgroundEnabled = true;
    public Integer maxLength = null;
    /**
     * Shared by every instance; changing it affects all fields.
     */
    static int colorGoodText = Color.parseColor("#000000");
    int colorBadText;
    /**
     * Fixed id used to find an already added error view in the parent, so only one inline error
     * per parent layout is expected.
     */
    static int INLINE_ERROR_ID = 99949;
    boolean hideKeyboard = false;
    int inline_error_left_margin = 0;
    int inline_error_top_margin = 0;
    private int viewAboveID = 0;
    private View vAboveSave = null;
    public ArloTextView errorTextView = null;

    public EditTextVerified(Context context) {
        super(context);
        // Layout preview skips setup because it reaches the app singleton and the app's resources.
        if (!isInEditMode()) {
            colorBadText = AppSingleton.getInstance().getResources().getColor(R.color.ng_warm_red);
            setup();
        }
    }

    public EditTextVerified(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            colorBadText = AppSingleton.getInstance().getResources().getColor(R.color.ng_warm_red);
            parseAttributes(context, attrs);
            setup();
        }
    }

    public EditTextVerified(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            colorBadText = AppSingleton.getInstance().getResources().getColor(R.color.ng_warm_red);
            parseAttributes(context, attrs);
            setup();
        }
    }

    public String getRegExp() {
        return regExp;
    }
    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }

    public Integer getMaxLength() {
        return maxLength;
    }
    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public VerifiedTextWatcher getTextWatcher() {
        return textWatcher;
    }
    public void setTextWatcher(VerifiedTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Changes the text color and background based on isValidText.
     * If the input is good, then the text will be black and the "good" background is used.
     * If the input is bad, then the text will be red and the "bad" background is used.
     */
    public void setWidgetColors(Boolean isValidText) {
        // Null means no decision and leaves colours unchanged.
        if (isValidText == null) {
            return;
        }

        // Setting a background resource replaces the padding with the drawable's, so padding is
        // saved here and restored at the end.
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();

        setBackgroundResource(generateBackgroundResource(isValidText));

        if (isValidText) {
            setTextColor(colorGoodText);
            if(errorTextView != null) {
                // A valid state also removes any inline error currently shown.
                InlineErrorDisplay(null, false, null);
            }
        } else {
            setTextColor(colorBadText);
        }

        setPadding(left, top, right, bottom);
    }

    /**
     * If background is disabled this will return a transparent color.
     * Based on isRounded and whether the text is good or bad
     * it will return the correct resource.
     */
    private int generateBackgroundResource(boolean isTextGood) {
        // With background disabled, validity is shown only by text colour.
        if(!isBackgroundEnabled) {
            return android.R.color.transparent;
        }

        if(isTextGood) {
            if(isRounded) {
                return R.drawable.edittext_verified_good_background_new;
            }

            return R.drawable.edittext_verified_good_background;
        } else {
            if(isRounded) {
                return R.drawable.edittext_verified_bad_background_new;
            }
            return R.drawable.edittext_verified_bad_background;
        }
    }

    //sets up the watchers so that the color of the text changes as you type it
    void setup() {
        inline_error_left_margin = this.getResources().getDimensionPixelSize(R.dimen.inline_error_left_margin);
        inline_error_top_margin = this.getResources().getDimensionPixelSize(R.dimen.inline_error_top_margin);

        textWatcher = new VerifiedTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is always shown as valid, regardless of regExp or maxLength.
                if (s.length() == 0) {
                    setWidgetColors(true);
                    return;
                }

                // override comparison if maxLength is explicitely set
                if (maxLength != null) {
                    // Length over maxLength is invalid even if the regex would match; maxLength
                    // null skips this check.
                    if (s.length() > maxLength) {
                        setWidgetColors(false);
                        return;
                    }
                }

                try {
                    if(regExp != null) {
                        setWidgetColors(ValidationUtils.isValidString(s.toString(), regExp));
                    } else {
                        setWidgetColors(true);
                    }
                }catch(Exception e) {
                    ArloLog.e(TAG, "Malformed regex. Exception: regExp="+ regExp, null, true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // Replaces any watcher set earlier through setTextWatcher only in the sense of the field;
        // that earlier one is never added as a listener by this class.
        addTextChangedListener(textWatcher);

        setTypeface(AppTypeface.REGULAR);

        // Initial colouring uses the regex from XML attributes, which is why parseAttributes runs
        // before setup.
        setWidgetColors(getText().length() == 0 || isInputValid());
    }


    /**
     * Return true if the input is good, false otherwise.
     */
    public boolean isInputValid() {
        boolean validString = true;

        if(regExp != null) {
            // Unlike the watcher, this ignores maxLength and treats empty text as matched only if
            // the regex allows it.
            validString = ValidationUtils.isValidString(getText().toString(), regExp);
        }
        return validString;
    }

    public boolean isHideKeyboard() {
        return hideKeyboard;
    }
    public void setHideKeyboard(boolean hideKeyboard) {
        this.hideKeyboard = hideKeyboard;
    }

    /**
     * If we lose focus and hideKeyboard is set, the soft keyboard is hidden.
     * hideKeyboard must be set for the EditTextVerified for this to take effect.
     * */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if(hideKeyboard && !focused) {
            KeyboardUtils.hideSoftKeyboard(this);
        }
    }

    //region inline error display

    /*Shows or removes an error text view tightly coupled to the EditTextVerified object,
    placed just below the object, on the left.

    @param errorText the text to show, turnOn whether to show or remove the error,
        vAboveSave a view below this one to be re-aligned under the error (may be null)
    */
    public void InlineErrorDisplay(String errorText, boolean turnOn, View vAboveSave) {
        //exit if the error doesn't need displaying and it is not already displaying
        if(!turnOn && errorTextView == null) {
            return;
        }

        ViewParent viewParent = this.getParent();
        if(viewParent != null) {
            if(errorTextView == null) {
                errorTextView = new ArloTextView(this.getContext());
            }

            //show error and view is in a linear layout
            if( viewParent instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                errorTextView.setLayoutParams(layoutParams);
            }

            //show error and view is most likely in a relative layout
            else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, this.getId());
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, this.getId());
                // Margins apply only in the relative case; a linear parent puts the error directly
                // after this field.
                layoutParams.setMargins(inline_error_left_margin, inline_error_top_margin, 0, 0);
                errorTextView.setLayoutParams(layoutParams);
            }

            // Every instance sets the same id; the parent check before addView keeps this field's
            // own error from being added twice.
            errorTextView.setId(INLINE_ERROR_ID);
            errorTextView.setTextColor(AppSingleton.getInstance().getResources().getColor(R.color.arlo_purple));

            if (turnOn) {
                //show error and view is in a linear layout
                if (viewParent instanceof LinearLayout)                {
                    LinearLayout linearLayout = (LinearLayout) viewParent;
                    //check to ensure the error hasn't already added the error
                    if (errorTextView.getParent() == null) {
                        linearLayout.addView(errorTextView, linearLayout.indexOfChild(this) + 1);
                    }
                }

                //show error and view is most likely in a relative layout
                else {
                    ViewGroup relativeLayout = (ViewGroup) viewParent;

                    if (errorTextView.getParent() == null) {
                        relativeLayout.addView(errorTextView);
                    }

                    if(vAboveSave != null) {
                        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) vAboveSave.getLayoutParams();
                        // getRules returns the rule array indexed by verb; index 3 is
                        // RelativeLayout.BELOW, so this stores the view vAboveSave was below
                        // before being moved.
                        int[] rules = relLayoutParams.getRules();
                        if (rules.length > RelativeLayout.BELOW) {
                            // On a repeated show the view is already below the error; keep the
                            // anchor saved the first time.
                            if (rules[RelativeLayout.BELOW] != INLINE_ERROR_ID) {
                                viewAboveID = rules[RelativeLayout.BELOW];
                            }
                            this.vAboveSave = vAboveSave;

                            //change the following control's alignment to the error textview
                            relLayoutParams.addRule(RelativeLayout.BELOW, errorTextView.getId());
                            vAboveSave.setLayoutParams(relLayoutParams);
                        }
                    }
                }

                errorTextView.setText(errorText);
            } else {
                //remove the error view from the layout
                //show error and view is in a linear layout
                if (viewParent instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) viewParent;
                    linearLayout.removeView(errorTextView);
                    errorTextView = null;
                }

                //show error and view is most likely in a relative layout
                else {
                    //fix the view alignment that we changed
                    {
                        if(this.vAboveSave != null) {
                            RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) this.vAboveSave.getLayoutParams();
                            // Restores vAboveSave below the view id saved in viewAboveID.
                            relLayoutParams.addRule(RelativeLayout.BELOW, viewAboveID);
                            this.vAboveSave.setLayoutParams(relLayoutParams);
                        }
                    }

                    ViewGroup relativeLayout = (ViewGroup) viewParent;
                    relativeLayout.removeView(errorTextView);
                    errorTextView = null;
                }
            }
        }
    }
    //endregion

    public boolean isRounded() {
        return isRounded;
    }

    public void setIsRounded(boolean isRounded) {
        this.isRounded = isRounded;
    }

    public boolean isBackgroundEnabled() {
        return isBackgroundEnabled;
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        isBackgroundEnabled = backgroundEnabled;
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // Attributes come from the EditTextVerifiedAttrs styleable; the returned array must be
        // recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextVerifiedAttrs, 0, 0);

        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // indexes into the EditTextVerifiedAttrs styleable
            switch (attr) {
                case 0:
                    isBackgroundEnabled = a.getBoolean(attr, true);
                    break;
                case 1:
                    isRounded = a.getBoolean(attr, false);
                    break;
                case 2:
                    regExp = a.getString(attr);
                    break;
            }
        }
        a.recycle();
    }
}
