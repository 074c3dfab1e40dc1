/*
 * Popup that shows a text with an optional title and a back button that dismisses it. newInstance
 * stores the title and text in the fragment arguments so they survive recreation; onCreate reads
 * them back, and onCreateView binds them to the views, hiding the title view when no title was
 * given.
 */
package com.lansalor.app.setupnew.widgets;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;

public class PopupTextDialog extends DialogFragment {

    /**
     * Keys are prefixed with the class name, which keeps them apart from other argument keys.
     */
    private static final String TITLE = PopupTextDialog.class.getSimpleName()+".TITLE";
    private static final String TEXT = PopupTextDialog.class.getSimpleName()+".TEXT";

    private ArloTextView mTitleTextView;
    private String mTitle;
    private ArloTextView mDescriptionTextView;
    private String mText;

    public static PopupTextDialog newInstance(String title, String text) {

        PopupTextDialog dialog = new PopupTextDialog();
        Bundle args = new Bundle(2);
        args.putString(TEXT, text);
        args.putString(TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // getArguments is only set by newInstance, so creating the fragment any other way leaves
        // it null here.
        mTitle = getArguments().getString(TITLE);
        mText = getArguments().getString(TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.setup_popup_text_dialog, null);

        mDescriptionTextView = view.findViewById(R.id.setup_text_description);
        mTitleTextView = view.findViewById(R.id.setup_text_title);

        view.findViewById(R.id.setup_image_back).setOnClickListener(v -> {dismiss();});

        if (mTitle != null) {
            mTitleTextView.setText(mTitle);
            mTitleTextView.setVisibility(View.VISIBLE);

        } else {
            mTitleTextView.setVisibility(View.GONE);
        }
        // The text is set even when null, which leaves the description empty.
        mDescriptionTextView.setText(mText);


        return view;
    }
}
