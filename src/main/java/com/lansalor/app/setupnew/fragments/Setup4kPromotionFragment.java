/*
 * Builds the simple setup page, then inflates the 4K promotion layout as its main content and
 * renders that layout's title in bold. The inflated view must contain an ArloTextView with the
 * setup_text_title id.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.widget.ArloTextView;

public class Setup4kPromotionFragment extends SetupSimpleFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateContentView(inflater, container, savedInstanceState);
        // Inflated without a parent; setMainContentView attaches it to the page.
        View mainView = inflater.inflate(R.layout.setup_4k_video_fragment, null);
        setMainContentView(mainView);

        ArloTextView titleText = (ArloTextView) mainView.findViewById(R.id.setup_text_title);
        titleText.setTypeface(AppTypeface.BOLD);
        return rootView;
    }
}
