/*
 * Supplies the pages of a ViewPager from a list of EducationalItem objects, inflating one of two
 * layouts for each page. layoutType 1, the default, shows the item's message and image. Any other
 * value selects the second layout, which shows the message as a bold title above the description,
 * plus the image. Each page's root view is also the key object the pager tracks, so
 * instantiateItem, isViewFromObject and destroyItem must agree on it.
 */
package com.lansalor.app.educational;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.recordingviewpager.viewpager.RecordingViewPager;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;

public class EducationalViewPagerAdapter extends PagerAdapter {

    /**
     * The constructor replaces this with the caller's list, kept by reference; its size is the
     * page count.
     */
    private ArrayList<EducationalItem> listItems = new ArrayList<>();
    private int layoutType = 1;

    public EducationalViewPagerAdapter(ArrayList<EducationalItem> listItems) {
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Assumes the container is a RecordingViewPager; the cast fails for any other ViewGroup.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((RecordingViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        EducationalItem item = listItems.get(position);

        // Inflated without a parent, so the view is attached only by the addView call below.
        RelativeLayout educationalItemLayout = (RelativeLayout) LayoutInflater.from(AppSingleton.getInstance())
                .inflate((layoutType == 1) ? R.layout.educational_item_layout : R.layout.educational_item_layout_2, null);
        if (layoutType == 1) {
            ((ArloTextView) educationalItemLayout.findViewById(R.id.educational_item_textview)).setText(item.getMessage());
            ((ImageView) educationalItemLayout.findViewById(R.id.educational_item_imageview)).setImageResource(item.getImageId());
        } else {
            ArloTextView title = (ArloTextView) educationalItemLayout.findViewById(R.id.educational_item_textview_title);
            title.setText(item.getMessage());
            title.setTypeface(AppTypeface.BOLD);
            ((ArloTextView) educationalItemLayout.findViewById(R.id.educational_item_textview_description)).setText(item.getDescription());
            ((ImageView) educationalItemLayout.findViewById(R.id.educational_item_imageview)).setImageResource(item.getImageId());
        }
        container.addView(educationalItemLayout);
        return educationalItemLayout;
    }

    /**
     * Read only when a page is instantiated, so pages already created keep their earlier layout;
     * set it before the adapter fills the pager.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
