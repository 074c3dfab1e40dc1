/*
 * Shows a bold section heading: the constructor inflates the device_section_view layout into this
 * RelativeLayout and writes the given title into its text view. setTitle stores the new title at
 * once, so getTitle returns it right away, while the visible text changes on a later pass of the
 * view's message queue.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

public class DeviceSectionView extends RelativeLayout {

    private String mTitle;
    private ArloTextView mTextView;

    public DeviceSectionView(Context context, String title) {
        super(context);
        mTitle = title;
        setup();
    }

    private void setup() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.device_section_view, this, true);
        mTextView = (ArloTextView) findViewById(R.id.list_item_section_text);
        mTextView.setTypeface(AppTypeface.BOLD);
        mTextView.setText(mTitle);
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTextView != null) {
            // The runnable reads mTitle when it runs, not when it is posted, so several quick
            // calls all end up showing the last title.
            post(new Runnable() {
                @Override
                public void run() {
                    mTextView.setText(mTitle);
                }
            });
        }
    }

    public String getTitle() {
        return mTitle;
    }

}
