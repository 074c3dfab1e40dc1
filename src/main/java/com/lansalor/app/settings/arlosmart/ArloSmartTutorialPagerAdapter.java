/*
 * Builds each tutorial page view from an ArloSmartTutorialItem for a ViewPager. instantiateItem
 * inflates the item's own layout, adds it to the container and fills whichever known views that
 * layout has. The returned view is also the page key, which is why isViewFromObject compares by
 * identity and destroyItem removes the view itself.
 */
package com.lansalor.app.settings.arlosmart;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

public class ArloSmartTutorialPagerAdapter extends PagerAdapter {

    private final String TAG = ArloSmartTutorialPagerAdapter.class.getName();

    private Context context;
    /**
     * Not copied; it is the caller's list, and setItems must run before the pager asks for the
     * count.
     */
    private List<ArloSmartTutorialItem> arloSmartTutorialItems;

    public ArloSmartTutorialPagerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ArloSmartTutorialItem> arloSmartTutorialItems) {
        this.arloSmartTutorialItems = arloSmartTutorialItems;
    }

    public List<ArloSmartTutorialItem> getItems() {
        return arloSmartTutorialItems;
    }

    @Override
    public int getCount() {
        return arloSmartTutorialItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        final ArloSmartTutorialItem item = arloSmartTutorialItems.get(position);
        // Inflated without attaching so the container's layout params apply, then added explicitly
        // on the next line as PagerAdapter requires.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(item.layoutId, collection, false);

        collection.addView(layout);

        ArloTextView textTitle = layout.findViewById(R.id.textTitle);
        // Each lookup is null-checked, so a page layout may leave out any of these views.
        if (textTitle != null) {
            textTitle.setText(item.title);
            textTitle.setContentDescription(item.contentDescription);
        }

        ArloTextView subtitle = layout.findViewById(R.id.arlo_smart_tutorial_item_subtitle);
        if (subtitle != null) {
            subtitle.setText(item.subtitle);
        }

        ImageView image = layout.findViewById(R.id.arlo_smart_tutorial_item_image);
        if (image != null) {
            image.setImageResource(item.imageResourceId);
        }

        ArloTextView textViewOverlayTitle = layout.findViewById(R.id.arlo_smart_tutorial_text_image_overlay_title);
        if (textViewOverlayTitle != null) {
            textViewOverlayTitle.setText(item.imageOverlayTextTitle);
        }

        ArloTextView textViewOverlayDesc = layout.findViewById(R.id.arlo_smart_tutorial_text_image_overlay_desc);
        if (textViewOverlayDesc != null) {
            textViewOverlayDesc.setText(item.imageOverlayTextDesc);
        }

        Spannable additionalInfo = item.getAdditionalInfo();
        // Unlike the other views, additional_field is not null-checked, so any page that sets
        // additionalInfo needs a layout that contains it.
        if (additionalInfo != null) {
            ArloTextView additionalField = layout.findViewById(R.id.additional_field);
            additionalField.setText(additionalInfo);
            additionalField.setVisibility(View.VISIBLE);
        }

        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        // The object given back here is the view returned by instantiateItem, so it can be removed
        // directly.
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }
}
