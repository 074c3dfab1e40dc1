/*
 * Puts the setup_4k_video_fragment layout into the simple setup page frame and sets its title text
 * to bold.
 */
package com.lansalor.app.setup.camera.gen5.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.utils.AppTypeface;

public class Setup4kPromotionFragment extends SetupSimpleFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateContentView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.setup_4k_video_fragment, null);
        setMainContentView(mainView);
        // Looked up in mainView, the layout just inflated, and not in the frame that is returned.
        TextView titleText = mainView.findViewById(R.id.setup_text_title);
        titleText.setTypeface(AppTypeface.BOLD);
        return rootView;
    }
}
