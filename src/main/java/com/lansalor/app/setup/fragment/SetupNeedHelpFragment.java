/*
 * Builds a help screen in code: a vertical, centered container with the page image above a list,
 * which becomes the page's main content. The list items depend on the type of the current setup
 * flow. OrbiSetupFlow and M1SetupFlow each get their own two pairs of subtitle and info strings,
 * rendered by NeedHelpItemsAdapter. Once the content is built, the image is resized to a 220 dp
 * square.
 */
package com.lansalor.app.setup.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.setupnew.adapters.NeedHelpItemsAdapter;
import com.lansalor.app.setup.m1.M1SetupFlow;
import com.lansalor.app.setup.model.NeedHelpItem;
import com.lansalor.app.setup.orbi.OrbiSetupFlow;
import com.lansalor.commonresources.R;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;

public class SetupNeedHelpFragment extends SetupSimpleFragment implements View.OnClickListener {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned to the caller is the one from the base class; the container built
        // below is handed over through setMainContentView instead.
        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(setupPageModel.getImageResourceId());
        // These MATCH_PARENT and WRAP_CONTENT sizes are only initial; both are overwritten with
        // 220 dp further down.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout mainContentContainer = new LinearLayout(getContext());
        mainContentContainer.setOrientation(LinearLayout.VERTICAL);
        mainContentContainer.setGravity(Gravity.CENTER);
        mainContentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mainContentContainer.addView(imageView);
        mainContentContainer.addView(recyclerView);
        setMainContentView(mainContentContainer);

        ArrayList<NeedHelpItem> items = new ArrayList<>();

        // When the flow is neither type, no adapter is set, so the list shows nothing and only the
        // image appears.
        if (getSetupFlow() instanceof OrbiSetupFlow) {
            items.add(new NeedHelpItem(getString(R.string.setup_orbi_subtitle_update_your_orbi), getString(R.string.setup_orbi_info_update_your_orbi)));
            items.add(new NeedHelpItem(getString(R.string.setup_orbi_subtitle_enable_arlo), getString(R.string.setup_orbi_info_enable_arlo)));
            recyclerView.setAdapter(new NeedHelpItemsAdapter(items));
        }
        else if (getSetupFlow() instanceof M1SetupFlow) {
            items.add(new NeedHelpItem(getString(R.string.setup_orbi_subtitle_update_your_mobile_router), getString(R.string.setup_orbi_info_update_your_mobile_router)));
            // Reuses the same subtitle string as the first branch but pairs it with the mobile
            // router's info text.
            items.add(new NeedHelpItem(getString(R.string.setup_orbi_subtitle_enable_arlo), getString(R.string.setup_mobile_router_info_enable_arlo)));
            recyclerView.setAdapter(new NeedHelpItemsAdapter(items));
        }

        // The params created above are mutated in place, which does not by itself lay the view out
        // again; requestLayout makes the new size take effect.
        imageView.getLayoutParams().height = PixelUtil.dpToPx(getActivity(), 220);
        imageView.getLayoutParams().width = PixelUtil.dpToPx(getActivity(), 220);
        imageView.requestLayout();

        return contentView;
    }
}
