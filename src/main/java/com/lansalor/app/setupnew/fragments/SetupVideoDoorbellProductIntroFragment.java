/*
 * Shows three intro pages from raw resources and takes over the Next button so that the
 * RECORD_AUDIO permission is requested twice: when leaving the first page and when leaving the
 * last. In both cases the success and the denial callbacks do the same thing, so the pager or the
 * flow moves on whether or not the permission is granted.
 */
package com.lansalor.app.setupnew.fragments;

import android.Manifest;

import com.lansalor.app.R;
import com.lansalor.app.pager.ImageViewItem;
import com.lansalor.app.settings.IPermissionChecker;

import java.util.ArrayList;

public class SetupVideoDoorbellProductIntroFragment extends SetupProductIntroFragmentBase {

    @Override
    protected ArrayList<ImageViewItem> getAdapterItems() {

        ArrayList<ImageViewItem> adapterItems = new ArrayList<>();
        // These items pass a null tag and a true flag, unlike the drawable-based pages.
        adapterItems.add(new ImageViewItem(R.raw.video_doorbell_intro1_2way_audio, getString(R.string.ae7c34edc5dfb6858abc815a0b775853b), getString(R.string.ac940370540f878227a82168d10fadef9), null, true));
        adapterItems.add(new ImageViewItem(R.raw.video_doorbell_intro2_quick_reply, getString(R.string.aeb4a2284d6749e53caf47718874b6e8a), getString(R.string.a3344368d643760207419b494332c962b), null, true));
        adapterItems.add(new ImageViewItem(R.raw.video_doorbell_intro3_silent_mode, getString(R.string.ab5e3a94e9b0724b5f6304024b73e070f), getString(R.string.a816fee157b927fb5df6304c729ab3e50), null, true));

        return adapterItems;
    }

    @Override
    protected void onNextClick() {
        // With three pages: page 0 asks for the permission and then shows page 1, page 1 goes to
        // page 2, and page 2 asks and then continues the flow. Page 0 is tested first, so a
        // one-page adapter would never reach the continue branch.
        int currentItem = viewPager.getCurrentItem();

        if (currentItem == 0) {
            nextPageAfterAskingForPermission();
        } else if (viewPager.getAdapter() != null && (currentItem == (viewPager.getAdapter().getCount() - 1))) {
            continueFlowAfterAskingForPermission();
        } else {
            // Pre-increment passes the following index, e.g. 1 becomes 2.
            viewPager.setCurrentItem(++currentItem);
        }
    }

    /**
     * If the activity cannot check permissions, the flow continues at once without asking.
     */
    private void continueFlowAfterAskingForPermission() {
        if (getActivity() instanceof IPermissionChecker){
            IPermissionChecker iPermissionChecker = (IPermissionChecker) getActivity();
            if(iPermissionChecker != null) {
                // Both callbacks call onNext, so a refused permission does not stop the setup.
                iPermissionChecker.checkPermissionsAndRun(null,
                        () -> setupFlow.getFlowHandler().onNext(),
                        () -> setupFlow.getFlowHandler().onNext(),
                        new String[]{Manifest.permission.RECORD_AUDIO}
                );
            }
        } else {
            setupFlow.getFlowHandler().onNext();
        }
    }

    /**
     * Always lands on page 1, because it is only reached from page 0.
     */
    private void nextPageAfterAskingForPermission() {
        if (getActivity() instanceof IPermissionChecker){
            IPermissionChecker iPermissionChecker = (IPermissionChecker) getActivity();
            if(iPermissionChecker != null) {
                iPermissionChecker.checkPermissionsAndRun(null,
                        () -> viewPager.setCurrentItem(1),
                        () -> {
                            viewPager.setCurrentItem(1);
                        },
                        new String[]{Manifest.permission.RECORD_AUDIO}
                );
            }
        } else {
            viewPager.setCurrentItem(1);
        }
    }
}
