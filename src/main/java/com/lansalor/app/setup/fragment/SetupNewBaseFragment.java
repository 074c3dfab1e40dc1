/*
 * Base for setup pages that picks a fullscreen or windowed container from the page model. It takes
 * the setup flow from the host context when attached and reads the page model from the arguments
 * on create. While resumed inside a SetupActivity it is the activity's back-press listener,
 * cleared again on pause. Back presses go through onBackClick to the flow's onBack unless the
 * model forbids back navigation. Pages marked to go next on timeout schedule the flow's onNext on
 * resume, and onStop cancels it.
 */
package com.lansalor.app.setup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.setup.OnActivityBackPressListener;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.flow.SetupFlow;
import com.lansalor.app.setup.flow.SetupFlowProvider;
import com.lansalor.app.widget.DynamicWindowModeFragment;

public abstract class SetupNewBaseFragment extends DynamicWindowModeFragment implements OnActivityBackPressListener {

    /**
     * Loaded in onCreate; isFullScreen and onResume read it, so both rely on onCreate having set
     * it.
     */
    protected SetupPageModel setupPageModel;
    private Handler timeoutHandler;
    /**
     * Set in onAttach only when the host context is a SetupFlowProvider; otherwise it stays null.
     */
    public SetupFlow setupFlow;

    @Override
    public boolean isFullScreen() {
        return setupPageModel.isFullscreen();
    }

    @Override
    protected ViewGroup getFullscreenContainer(ViewGroup root) {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.setup_new_base_fragment_fullscreen_container, root, false);
    }

    @Override
    protected ViewGroup getWindowedContainer(ViewGroup root) {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.setup_new_base_fragment_windowed_container, root, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SetupFlowProvider) {
            setupFlow = ((SetupFlowProvider) context).getSetupFlow();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing arguments bundle or a value of the wrong type throws and is caught here,
            // and a missing key returns null; every one of these cases leaves setupPageModel null.
            setupPageModel = (SetupPageModel) getArguments().getSerializable("com.lansalor.app.SETUP_PAGE_MODEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        contentView.setContentDescription(setupPageModel.getContentDescription());

        if (getActivity() instanceof SetupActivity) {
            ((SetupActivity) getActivity()).setOnActivityBackPressListener(this);
        }

        if (setupPageModel.isGoNextOnTimeout()) {
            // A pause and resume without a stop would otherwise leave the earlier delayed call
            // pending and queue a second onNext.
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }

            timeoutHandler = new Handler();
            // new Handler() binds to the current thread's looper, the main thread during onResume;
            // the custom timeout is the delay in milliseconds that postDelayed expects.
            timeoutHandler.postDelayed(() -> setupFlow.onNext(), getSetupPageModel().getPageDisplayTimeoutCustom());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() instanceof SetupActivity) {
            ((SetupActivity) getActivity()).setOnActivityBackPressListener(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling here keeps a page that was left before its timeout from advancing the flow
        // later; nulling lets the next onResume start fresh.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    @Override
    public void onActivityBackPressed() {
        onBackClick();
    }

    protected void onBackClick() {
        // A null model does not block going back; only a model that disallows back navigation
        // does.
        if (setupPageModel != null && !setupPageModel.isBackNavigationAvailable()) {
            return;
        }
        setupFlow.onBack();
    }

    public SetupFlow getSetupFlow() {
        return setupFlow;
    }

    public SetupPageModel getSetupPageModel() {
        return setupPageModel;
    }
}
