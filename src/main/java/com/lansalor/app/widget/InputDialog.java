/*
 * Dialog fragment that asks for one string value and hands it, together with the caller's key, to
 * an InputDialogCallback. A newInstance factory packs the description, key, input type, optional
 * pattern, initial value, optional title and choices into the arguments Bundle, and onCreate reads
 * them back. onCreateView then builds one of two forms. The first is a radio list of the choices,
 * where a single tap reports and closes. The second is an edit field with OK, which reports the
 * last typed text. The callback is not kept in the Bundle, so callers set it after creating the
 * instance.
 */
package com.lansalor.app.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemRadio;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * General input dialog.
 * Can be recycled among application to edit different string values.
 */
public class InputDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IRadioClickedListener {

    private final static String TAG = "InputDialog";

    /**
     * Held only in memory. It is lost when the fragment is recreated, which is why onCreate closes
     * restored instances.
     */
    private InputDialogCallback mCallback;

    public void setCallback(InputDialogCallback callback) {
        mCallback = callback;
    }

    /**
     * list shows radio choices and no text field. The other three show the text field; password
     * and email also change its keyboard input type, while text keeps the layout's own.
     */
    public enum INPUT_TYPE {
        list,
        text,
        email,
        password
    }

    /**
     * Keys for the arguments Bundle written by newInstance and read back in onCreate.
     */
    private final static String DESCRIPTION_KEY = "com.lansalor.app.DESCRIPTION";
    private final static String TITLE_KEY = "com.lansalor.app.TITLE";
    private final static String CHOICES_KEY = "com.lansalor.app.CHOICES";
    private final static String KEY_KEY = "com.lansalor.app.KEY";
    private final static String VALUE_KEY = "com.lansalor.app.VALUE";
    private final static String REGEXPR_KEY = "com.lansalor.app.REGULAR_EXPRESSION";
    private final static String INPUT_TYPE_KEY = "com.lansalor.app.INPUT_TYPE";

    private String mTitle;
    private String mDescription;
    private String mKey;
    private String mValue;
    private INPUT_TYPE mInputType;
    private String[] mChoices;
    private String mRegExpr;
    /**
     * Read only in onCreateView, so setCancelVisible must be called before the view is built to
     * have any effect.
     */
    private boolean isCancelVisible = false;

    /**
     * Variant without a title: the title view is then hidden and the description takes the primary
     * text colour. Choices are stored only for the list type and only when at least one is given;
     * otherwise onCreate closes a list dialog.
     */
    public static InputDialog newInstance(String description, String key, INPUT_TYPE inputType, String regExpr, String value, String... choices) {
        Bundle args = new Bundle(6);
        args.putString(DESCRIPTION_KEY, description);
        args.putString(VALUE_KEY, value);
        args.putString(REGEXPR_KEY, regExpr);
        args.putString(KEY_KEY, key);
        args.putString(INPUT_TYPE_KEY, inputType.name());
        if (inputType == INPUT_TYPE.list) {
            if (choices != null && choices.length > 0) {
                args.putStringArray(CHOICES_KEY, choices);
            }
        }

        InputDialog inputDialog = new InputDialog();
        inputDialog.setArguments(args);

        return inputDialog;
    }

    /**
     * Same as the variant above plus a title. The number passed to Bundle is only a capacity hint.
     */
    public static InputDialog newInstance(String title, String description, String key, INPUT_TYPE inputType, String regExpr, String value, String... choices) {
        Bundle args = new Bundle(7);
        args.putString(TITLE_KEY, title);
        args.putString(DESCRIPTION_KEY, description);
        args.putString(VALUE_KEY, value);
        args.putString(REGEXPR_KEY, regExpr);
        args.putString(KEY_KEY, key);
        args.putString(INPUT_TYPE_KEY, inputType.name());
        if (inputType == INPUT_TYPE.list) {
            if (choices != null && choices.length > 0) {
                args.putStringArray(CHOICES_KEY, choices);
            }
        }

        InputDialog inputDialog = new InputDialog();
        inputDialog.setArguments(args);

        return inputDialog;
    }

    public InputDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after rotation or process death: the callback is lost, so OK would drop the
        // entered value.
        if (savedInstanceState != null) {
            // Turning off showsDialog stops a dialog window from appearing. The state-loss variant
            // of dismiss lets the removal be committed even though state has already been saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE_KEY);
            mDescription = getArguments().getString(DESCRIPTION_KEY);
            mRegExpr = getArguments().getString(REGEXPR_KEY);
            mValue = getArguments().getString(VALUE_KEY);
            mKey = getArguments().getString(KEY_KEY);
            // valueOf needs a stored name that matches a constant. Both factories store
            // inputType.name(), which also requires a non-null inputType at creation.
            mInputType = INPUT_TYPE.valueOf(getArguments().getString(INPUT_TYPE_KEY));
            mChoices = getArguments().getStringArray(CHOICES_KEY);

            // Without a key or description there is nothing meaningful to show or report, so the
            // dialog closes.
            if (mInputType == null || mKey == null || mDescription == null) {
                dismiss();
                return;
            }

            // newInstance omits CHOICES_KEY when choices are null or empty, so a list dialog built
            // that way closes here.
            if (mInputType == INPUT_TYPE.list && mChoices == null) {
                dismiss();
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog window created in onCreateDialog hosts this view.
        View v =  inflater.inflate(R.layout.input_dialog, null, false);
        final ArloButton okButton = (ArloButton) v.findViewById(R.id.actionOk);
        okButton.setOnClickListener(this);
        ArloButton closeButton = (ArloButton) v.findViewById(R.id.actionClose);
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(isCancelVisible ? View.VISIBLE : View.GONE);

        //  title
        ArloTextView title = v.findViewById(R.id.textTitle);
        if (mTitle == null) {
            title.setVisibility(View.GONE);
        }
        else {
            title.setText(mTitle);
            title.setTypeface(AppTypeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        }

        ArloTextView descriptionTextview = (ArloTextView) v.findViewById(R.id.input_dialog_description);
        descriptionTextview.setText(mDescription);
        descriptionTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        // With no title, the description is drawn in the theme's primary text colour instead of
        // the layout's colour.
        if (mTitle == null) {
            descriptionTextview.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
        }

        final EditTextVerified etValue = (EditTextVerified) v.findViewById(R.id.input_dialog_edittext);
        AutoHeightListView listview = (AutoHeightListView) v.findViewById(R.id.input_dialog_listview);

        if (mInputType == INPUT_TYPE.list) {
            listview.setVisibility(View.VISIBLE);
            // OK is hidden because a tap on a choice commits and closes at once.
            okButton.setVisibility(View.GONE);
            etValue.setVisibility(View.GONE);

            ArrayList<Item> items = new ArrayList<>();
            // Falls back to an empty array, so a missing choices array gives an empty list rather
            // than an exception.
            for (String choice : mChoices != null ? mChoices : new String[0]) {
                EntryItemRadio item = new EntryItemRadio(choice, null);
                // The initial value preselects the matching choice, ignoring case: a value of
                // "high" marks a "High" choice as selected.
                item.setSelected(mValue != null && mValue.equalsIgnoreCase(choice));
                item.setClickable(true);
                items.add(item);
            }

            EntryAdapter adapter = new EntryAdapter(getActivity(), items);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(this);
            // Taps on a row and taps on its radio button both report. Rows report
            // mChoices[position] and radios report their title, which was built from the same
            // choice string.
            adapter.setOnRadioClickedListener(this);
        }
        else {
            listview.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            etValue.setVisibility(View.VISIBLE);
            if (mRegExpr != null) {
                // The pattern goes to EditTextVerified, whose isInputValid is consulted on every
                // edit below.
                etValue.setRegExp(mRegExpr);
            }

            etValue.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                // OK is enabled when the field reports valid input and either the text is
                // non-blank or the pattern accepts an empty string. With pattern ".+", an empty or
                // all-space field keeps OK disabled; with ".*", only isInputValid decides. mValue
                // follows every edit, so OK reports the latest text.
                public void afterTextChanged(Editable s) {
                    // empty input is acceptable only if the pattern matches an empty string
                    boolean regExStatus = true;
                    if (etValue.getRegExp() != null) {
                        String regex = etValue.getRegExp();
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher("");
                        regExStatus = matcher.matches();
                    }
                    boolean okEnabled = etValue.isInputValid() && (regExStatus || !etValue.getText().toString().trim().isEmpty());
                    okButton.setEnabled(okEnabled);
                    mValue = s.toString();
                }
            });

            // setText runs after the watcher is attached, so the watcher sets OK's initial state
            // and mValue for the starting text.
            etValue.setText(mValue);
            switch (mInputType) {
                case password: {
                    etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                }

                case email: {
                    etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    break;
                }

                default: {
                }
            }

            // Places the cursor after the starting text so typing appends to it.
            etValue.setSelection(etValue.getText().length());
            etValue.requestFocus();
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionClose) {
            dismiss();
        } else if (id == R.id.actionOk) {
            // Without a callback, OK only closes the dialog and the entered value is dropped.
            if (mCallback != null) {
                mCallback.onValueEntered(mKey, mValue);
            }
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which is why this
        // is done here. A failure is only logged, and the dialog is still returned.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            if (mInputType != INPUT_TYPE.list) {
               // Text-like types open the keyboard straight away; the list form needs no keyboard.
               dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

        }
        catch (Exception e) {
            ArloLog.w(TAG, "Exception when requesting FEATURE_NO_TITLE");
        }

        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback != null) {
            // position indexes mChoices directly, which works because onCreateView built the list
            // items in the same order.
            mCallback.onValueEntered(mKey, mChoices[position]);
        }
        dismiss();
    }

    @Override
    public void onRadioClick(EntryItemRadio myRadio) {
        if (mCallback != null) {
            mCallback.onValueEntered(mKey, myRadio.getTitle());
        }
        dismiss();
    }

    /**
     * Controls the close button, which is hidden by default.
     */
    public void setCancelVisible(boolean cancelVisible) {
        isCancelVisible = cancelVisible;
    }
}
