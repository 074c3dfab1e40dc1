/*
 * Supplies ViewPager pages built from a list of ImageViewItem, with one inflated layout per
 * position. Each page shows either a static image or an animation, and reveals the title,
 * description and learn-more views only for fields that are non-null. A learn-more tap is
 * forwarded to the ImageViewListener with the item's article key. The inflated layout itself is
 * the page key, which is why isViewFromObject compares by identity and destroyItem removes that
 * object directly.
 */
package com.lansalor.app.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<ImageViewItem> itemsList;
    private ImageViewListener listener;

    /**
     * Default page layout; the four-argument constructor overrides it, and any replacement must
     * contain ivImageWithAnimation, tvTitle, tvDescription and tvLearnMore.
     */
    private int layoutResource = R.layout.image_below_description_view_pager_item_layout;

    public ImageViewPagerAdapter(final Context context, final ImageViewListener listener, final ArrayList<ImageViewItem> itemsList) {
        this.mContext = context;
        this.itemsList = itemsList;
        this.listener = listener;
    }

    public ImageViewPagerAdapter(final Context context, final ImageViewListener listener, final int layoutResource, final ArrayList<ImageViewItem> itemsList) {
        this(context, listener, itemsList);
        this.layoutResource = layoutResource;
    }

    @Override
    public Object instantiateItem(final ViewGroup collection, final int position) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false so the parent's layout params apply, but the view is
        // added only later, once the item is known to be non-null.
        final ViewGroup layout = (ViewGroup) inflater.inflate(layoutResource, collection, false);

        ImageWithAnimationConstraintLayout ivImage = layout.findViewById(R.id.ivImageWithAnimation);

        ImageViewItem item = this.itemsList.get(position);
        if (item != null) {
            if (item.isAnimated()) {
                ivImage.setAnimation(itemsList.get(position).getResourceId());
            } else {
                ivImage.setImageResourceId(itemsList.get(position).getResourceId());
            }

            if (item.getTitle() != null) {
                TextView tvTitle = layout.findViewById(R.id.tvTitle);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(item.getTitle());
            }
            if (item.getDescription() != null) {
                TextView tvDescription = layout.findViewById(R.id.tvDescription);
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(item.getDescription());
            }
            if (item.getKbArticleKey() != null) {
                TextView tvLearnMore = layout.findViewById(R.id.tvLearnMore);
                tvLearnMore.setVisibility(View.VISIBLE);
                // The listener is checked at tap time, so with a null listener the link is visible
                // but does nothing.
                tvLearnMore.setOnClickListener(v -> {
                    if (this.listener != null) {
                        this.listener.onLearnMoreClicked(item.getKbArticleKey());
                    }
                });
            }
            collection.addView(layout);
        }
        return layout;
    }

    @Override
    public void destroyItem(final ViewGroup collection, final int position, final Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Page count follows the list size, so the list must not be null.
        return itemsList.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return "";
    }
}
