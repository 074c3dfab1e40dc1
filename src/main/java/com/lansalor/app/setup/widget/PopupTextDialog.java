/*
 * Frameless full-screen dialog that shows an optional title above a text, with a back control that
 * dismisses it. The title and text travel in the fragment arguments from newInstance, are read in
 * onCreate, and are bound to views in onCreateView.
 */
package com.lansalor.app.setup.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * Full-screen dialog showing a title and a text.
 */

public class PopupTextDialog extends DialogFragment {

    /**
     * Argument keys; because the values live in the arguments bundle, they are still there when
     * the fragment is re-created.
     */
    private static final String TITLE = "PopupTextDialog.TITLE";
    private static final String TEXT = "PopupTextDialog.TEXT";

    private ArloTextView mTitleTextView;
    private ArloTextView mDescriptionTextView;

    private String mTitle;
    private String mText;

    public static PopupTextDialog newInstance(String title, String text) {
        PopupTextDialog dialog = new PopupTextDialog();

        Bundle b = new Bundle(2);
        b.putString(TEXT, text);
        b.putString(TITLE, title);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

        // getArguments is only filled when the dialog is built through newInstance.
        mTitle = getArguments().getString(TITLE);
        mText = getArguments().getString(TEXT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so no container decides the layout root's params.
        View view = inflater.inflate(R.layout.setup_popup_text_dialog, null);

        mDescriptionTextView = (ArloTextView) view.findViewById(R.id.setup_text_description);
        mTitleTextView = (ArloTextView) view.findViewById(R.id.setup_text_title);

        view.findViewById(R.id.setup_image_back).setOnClickListener(v -> PopupTextDialog.this.dismiss());

        // A null title hides the title view. The text is always set, and a null text shows as
        // empty.
        if (mTitle != null) {
            mTitleTextView.setText(mTitle);
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        mDescriptionTextView.setText(mText);

        return view;
    }
}
