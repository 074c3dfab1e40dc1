/*
 * Text field that re-checks its content on each edit and switches its background and text color
 * between a valid and an invalid look. It can also place an error label under itself in its parent
 * layout. Outside edit mode, the constructors read the XML attributes and then call setup, which
 * installs a text watcher and paints the starting colors. The watcher checks in order: empty text,
 * then length, then the pattern, and passes the result to setWidgetColors. Marking the field valid
 * also removes a shown error label. InlineErrorDisplay adds and removes that label and can move
 * one sibling below it, then later put the sibling back on its earlier anchor.
 */
package com.lansalor.app.setup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lansalor.app.utils.ValidationUtils;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

/*
 * EditText that colors its background and text depending on whether the input is valid.
 *
 * Custom attributes
 * 		- regExp 			must be exact regular expression used to determine valid input for this field
 * 		- isRounded 		set to true to use the rounded (_new) backgrounds
 * 		- bgEnabled 		if true, use the good/bad backgrounds, else a plain background
 *
 */
public class EditTextVerified extends EditText {
    /**
     * Log tag used when the pattern check throws inside the watcher.
     */
    private static final String TAG = EditTextVerified.class.getName();

    /**
     * Every instance gives its error view this same id. The duplicate check before addView
     * looks at this field's own error view, so other fields' inline errors do not block it.
     */
    static int INLINE_ERROR_ID = 99949;

    /**
     * Pattern handed to ValidationUtils.isValidString with the current text. Null means any
     * non-empty text within maxLength counts as valid. The watcher reads this field on each edit,
     * so a new value applies from the next change.
     */
    public String regExp = null;

    /**
     * Chooses between the rounded and the square drawable pair in generateBackgroundResource. It
     * is only consulted while backgrounds are enabled.
     */
    private boolean isRounded = false;
    /**
     * When false, valid and invalid states both get a transparent background, and only the text
     * color tells them apart.
     */
    private boolean isBackgroundEnabled = true;
    /**
     * Length limit the watcher checks before the pattern, with null meaning no limit. Longer text
     * is shown as invalid rather than cut. isInputValid does not look at this value.
     */
    public Integer maxLength = null;

    /**
     * Resolved from the theme's primary text color when the instance is initialized, and used for
     * the valid state.
     */
    int colorGoodText = AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary);

    boolean hideKeyboard = false;
    /**
     * Theme error color used for invalid text; each constructor resolves it again before setup
     * runs.
     */
    int colorBadText = AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorError);
    private VerifiedTextWatcher textWatcher;
    /**
     * Pixel offsets loaded in setup and applied to the error label only when the parent is not a
     * LinearLayout.
     */
    int inline_error_left_margin = 0;
    int inline_error_top_margin = 0;

    // variables for control of inline error message
    private int viewAboveID = 0;
    /**
     * viewAboveID holds the BELOW anchor the moved sibling had before the label appeared, and
     * vAboveSave holds that sibling, so hiding the label can anchor it back.
     */
    private View vAboveSave = null;

    /**
     * Error label, created on the first show and set back to null on hide, so each show after a
     * hide builds a new view.
     */
    public ArloTextView errorTextView = null;

    /**
     * Code-only constructor: with no attributes the flags keep their defaults and no pattern is
     * set. In edit mode (layout preview) setup is skipped.
     */
    public EditTextVerified(Context context) {
        super(context);
        if (!isInEditMode()) {
            colorBadText = AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorError);
            setup();
        }

    }

    /**
     * Attributes are parsed before setup, so the first color pass already uses the XML pattern and
     * background flags.
     */
    public EditTextVerified(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            colorBadText = AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorError);
            parseAttributes(context, attrs);
            setup();
        }
    }

    public EditTextVerified(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            colorBadText = AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorError);
            parseAttributes(context, attrs);
            setup();
        }
    }

    public String getRegExp() {
        return regExp;
    }

    /**
     * Does not re-validate; the colors change on the next text edit.
     */
    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    /**
     * Like setRegExp, this takes effect on the next text edit.
     */
    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public VerifiedTextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Replaces only the stored reference; the watcher that setup registered stays attached to the
     * field.
     */
    public void setTextWatcher(VerifiedTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }


    /**
     * Walks only the attributes actually present, via getIndexCount and getIndex, so absent ones
     * keep the field defaults. The TypedArray is recycled once the loop ends.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.lansalor.app.R.styleable.EditTextVerifiedAttrs, 0, 0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            // 0 = bgEnabled, 1 = isRounded, 2 = regExp
            switch (index) {
                case 1:
                    isRounded = typedArray.getBoolean(index, false);
                    break;
                case 0:
                    isBackgroundEnabled = typedArray.getBoolean(index, true);
                    break;
                case 2:
                    regExp = typedArray.getString(index);
                    break;
            }
        }
        typedArray.recycle();
    }

    /**
     * Null leaves the field untouched. Padding is saved before setBackgroundResource and restored
     * after it, because setting a new background drawable can replace the view's padding with the
     * drawable's own.
     */
    public void setWidgetColors(Boolean isGood) {
        if (isGood == null) {
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        setBackgroundResource(generateBackgroundResource(isGood));

        // Reaching the valid state also hides a shown inline error, so correcting the input clears
        // the message.
        if (isGood) {
            setTextColor(colorGoodText);
            if (errorTextView != null)
                InlineErrorDisplay(null, false, null);
        } else {
            setTextColor(colorBadText);
        }

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    /**
     * Picks one of four drawables from isGood and isRounded; for example, invalid plus rounded
     * gives the bad _new drawable. Disabled backgrounds override both flags.
     */
    private int generateBackgroundResource(boolean isGood) {
        if (!isBackgroundEnabled) {
            // background used when the good/bad backgrounds are disabled
            return R.color.arlo_transparent;
        } else {
            if (isGood) {
                if (isRounded) {
                    return R.drawable.edittext_verified_good_background_new;
                } else {
                    return R.drawable.edittext_verified_good_background;
                }
            } else {
                if (isRounded) {
                    return com.lansalor.app.R.drawable.edittext_verified_bad_background_new;
                } else {
                    return com.lansalor.app.R.drawable.edittext_verified_bad_background;
                }
            }
        }
    }

    /**
     * Loads the error margins, attaches the validating watcher, sets the regular typeface and
     * paints the initial state.
     */
    void setup() {
        inline_error_left_margin = getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.inline_error_left_margin);
        inline_error_top_margin = getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.inline_error_top_margin);

        textWatcher = new VerifiedTextWatcher(this) {
            @Override
            public void afterTextChanged(final Editable s) {
                // If text is blank, response should be neutral
                if (s.length() == 0) {
                    setWidgetColors(true);
                    return;
                }

                // Check for max input length
                if (maxLength != null && s.length() > maxLength) {
                    setWidgetColors(false);
                    return;
                }

                // If isValidString throws, the exception is logged and the colors stay as they
                // were.
                try {
                    if (regExp != null) {
                        boolean b = ValidationUtils.isValidString(s.toString(), regExp);
                        setWidgetColors(b);
                    } else {
                        setWidgetColors(true);
                    }
                } catch (Exception e) {
                    ArloLog.e(TAG, "Malformed regex. Exception: regExp=" + regExp, e);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // Registered once here; the constructors reach setup only outside edit mode.
        addTextChangedListener(textWatcher);
        setTypeface(AppTypeface.REGULAR);

        // Example: a field inflated with text that fails its pattern starts with the invalid look,
        // while an empty field starts valid whatever the pattern. maxLength is not checked at this
        // point.
        setWidgetColors(getText().length() == 0 || isInputValid());
    }

    /**
     * Checks only the pattern. Unlike the watcher, it does not treat empty text as valid, ignores
     * maxLength, and has no try/catch around isValidString.
     */
    public boolean isInputValid() {
        if (regExp != null) {
            return ValidationUtils.isValidString(getText().toString(), regExp);
        } else {
            return true;
        }
    }

    public boolean isHideKeyboard() {
        return hideKeyboard;
    }

    /**
     * When true, losing focus closes the soft keyboard through onFocusChanged.
     */
    public void setHideKeyboard(boolean hideKeyboard) {
        this.hideKeyboard = hideKeyboard;
    }

    /**
     * super runs first so the base focus handling finishes before the keyboard is hidden; gaining
     * focus does nothing extra here.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (hideKeyboard && !focused) {
            KeyboardUtils.hideSoftKeyboard(this);
        }
    }

    /**
     * InlineErrorDisplay - shows or hides an error message below this EditTextVerified.
     *
     * @param sError string of the error message
     * @param bOn    set to true to show, false to hide
     * @param vAbove a view laid out below this field that is moved under the error message, or null
     */
    public void InlineErrorDisplay(String sError, boolean bOn, View vAbove) {

        // Hiding when no label exists returns at once.
        if (!bOn && null == errorTextView) {
            return;
        }
        // Without a parent nothing is created or attached, so a call made before the field is in a
        // layout has no effect.
        ViewParent viewParent = getParent();

        if (viewParent != null) {
            if (errorTextView == null) {
                errorTextView = new ArloTextView(getContext());
            }

            // Any LinearLayout, subclasses included, takes this branch; other parents get
            // RelativeLayout params.
            if (viewParent instanceof LinearLayout) {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                errorTextView.setLayoutParams(linearParams);
                } else {
                    // The label is placed below the field and left-aligned with its id, shifted by
                    // the dimension margins; the LinearLayout branch above uses no margins.
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                relativeParams.addRule(RelativeLayout.BELOW, getId());
                relativeParams.addRule(RelativeLayout.ALIGN_LEFT, getId());
                relativeParams.setMargins(inline_error_left_margin, inline_error_top_margin, 0, 0);
                errorTextView.setLayoutParams(relativeParams);
            }
            // Giving the label a fixed id is what lets a sibling be anchored BELOW it later in
            // this method.
            errorTextView.setId(INLINE_ERROR_ID);
            errorTextView.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorError));

            if (bOn) {
                if (viewParent instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) viewParent;
                    // addView inserts the error right after this field in the LinearLayout. The
                    // parent check keeps repeated calls from adding it twice.
                    if (errorTextView.getParent() == null) {
                        layout.addView(errorTextView, layout.indexOfChild(this) + 1);
                        }
                    } else {
                    // Other parents are cast to ViewGroup and the label is appended; its position
                    // comes from the RelativeLayout rules set above.
                    ViewGroup layout = (ViewGroup) viewParent;
                    if (errorTextView.getParent() == null) {
                        layout.addView(errorTextView);
                        }

                    // Adjust vAbove to appear under errorTextView
                    if (vAbove != null) {
                        // The cast requires vAbove to have RelativeLayout params. getRules is
                        // indexed by verb, so the length check guards the read of the BELOW slot.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vAbove.getLayoutParams();
                        int[] rules = layoutParams.getRules();
                        if (rules.length > RelativeLayout.BELOW) {
                            // On a repeated show the view is already below the error; keep the
                            // anchor saved the first time.
                            if (rules[RelativeLayout.BELOW] != INLINE_ERROR_ID) {
                                viewAboveID = rules[RelativeLayout.BELOW];
                            }
                            vAboveSave = vAbove;
                            // Example: if vAbove was BELOW this field, viewAboveID becomes the
                            // field's id and vAbove moves under the label; a later hide anchors it
                            // to the field again.
                            layoutParams.addRule(RelativeLayout.BELOW, errorTextView.getId());
                            vAbove.setLayoutParams(layoutParams);
                        }
                    }
                }
                // Runs on every show, so repeated shows update the message in place.
                errorTextView.setText(sError);
            } else {
                // In a LinearLayout no sibling needs re-anchoring; removing the label lets the
                // following views move up.
                if (viewParent instanceof LinearLayout) {
                        ((LinearLayout) viewParent).removeView(errorTextView);
                        errorTextView = null;
                    } else {
                        // Restore vAbove
                    if (vAboveSave != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vAboveSave.getLayoutParams();
                        // On hide, the saved view is anchored below the view it was below before.
                        layoutParams.addRule(RelativeLayout.BELOW, viewAboveID);
                        vAboveSave.setLayoutParams(layoutParams);
                    }
                    ((ViewGroup) viewParent).removeView(errorTextView);
                    // vAboveSave is not cleared, so later hides re-apply the same saved anchor.
                    errorTextView = null;
                }
            }
        }
    }

    public boolean isRounded() {
            return isRounded;
        }

        /**
         * Takes effect on the next setWidgetColors call.
         */
        public void setIsRounded(boolean rounded) {
            isRounded = rounded;
        }

    public boolean isBackgroundEnabled() {
        return isBackgroundEnabled;
    }

    /**
     * Takes effect on the next setWidgetColors call.
     */
    public void setBackgroundEnabled(boolean enabled) {
        isBackgroundEnabled = enabled;
    }
    }
