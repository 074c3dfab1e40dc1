/*
 * Supplies three intro pages for video doorbell setup and steers the Next button through them.
 * getAdapterItems returns a new list on each call. Each page pairs a raw resource with two
 * strings, a null argument and a true flag. onNextClick reads viewPager's current position. The
 * first page moves on through the permission-asking call, the last page leaves the intro through
 * the other permission-asking call, and any middle page steps forward directly.
 */
package com.lansalor.app.setup.bellchime;

import com.lansalor.app.pager.ImageViewItem;
import com.lansalor.app.pager.ProductIntroPagerItem;
import com.lansalor.app.setup.fragment.SetupDoorbellIntroFragmentBase;

import java.util.ArrayList;

public class SetupVideoDoorbellProductIntroFragment extends SetupDoorbellIntroFragmentBase {
    @Override
    protected ArrayList<ProductIntroPagerItem> getAdapterItems() {
        ArrayList<ProductIntroPagerItem> adapterItems = new ArrayList<>();
        adapterItems.add(
            new ImageViewItem(com.lansalor.app.R.raw.video_doorbell_intro1_2way_audio,
            getString(com.lansalor.commonresources.R.string.ae7c34edc5dfb6858abc815a0b775853b),
            getString(com.lansalor.commonresources.R.string.ac940370540f878227a82168d10fadef9),
            null,
            true));
        adapterItems.add(
            new ImageViewItem(com.lansalor.app.R.raw.video_doorbell_intro2_quick_reply,
            getString(com.lansalor.commonresources.R.string.aeb4a2284d6749e53caf47718874b6e8a),
            getString(com.lansalor.commonresources.R.string.a3344368d643760207419b494332c962b),
            null,
            true));
        adapterItems.add(
            new ImageViewItem(com.lansalor.app.R.raw.video_doorbell_intro3_silent_mode,
            getString(com.lansalor.commonresources.R.string.ab5e3a94e9b0724b5f6304024b73e070f),
            getString(com.lansalor.commonresources.R.string.a816fee157b927fb5df6304c729ab3e50),
            null,
            true));
        return adapterItems;
    }

    @Override
    protected void onNextClick() {
        int current = viewPager.getCurrentItem();

        // Position 0 is tested first. With a one-page adapter, index 0 is both first and last, so
        // the next-page call wins over continuing the flow.
        if (current == 0) {
            nextPageAfterAskingForPermission();
        } else if (viewPager.getAdapter() != null && current == viewPager.getAdapter().getItemCount() - 1) {
            continueFlowAfterAskingForPermission();
        } else {
            // Middle pages, index 1 of three here, advance without any permission step.
            viewPager.setCurrentItem(current + 1);
        }
    }
}
