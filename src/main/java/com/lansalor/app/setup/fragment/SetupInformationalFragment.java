/*
 * Base page for informational setup steps that show an image, a main animation and a secondary
 * animation, all configured from the page model. The content root is an
 * ImageWithAnimationConstraintLayout, and the setters here forward to it. An optional animation
 * update listener from the page model is attached only between onResume and onPause. On a
 * base-station discovery success page for either router product type, onStart sets time zones for
 * the discovered devices and then claims them. A camera sync result opens either a
 * device-selection page or a discovery-failed page.
 */
package com.lansalor.app.setup.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.CameraSyncCallback;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment;
import com.lansalor.app.setup.widget.AnimationSource;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.devices.utils.TimeZoneUtils;
import com.lansalor.logger.ArloLog;

public class SetupInformationalFragment extends SetupSimpleFragment implements Animator.AnimatorListener,
        CameraSyncCallback {
    /**
     * getClass resolves to the runtime subclass, so each subclass logs under its own name.
     */
    private String TAG_LOG = getClass().getSimpleName();

    protected ImageWithAnimationConstraintLayout imageWithAnimationLayout;
    protected ValueAnimator.AnimatorUpdateListener animatorUpdateListener;

    public SetupInformationalFragment() {
        super();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        View content = inflater.inflate(R.layout.setup_informational_fragment, null);
        setMainContentView(content);
        view.setKeepScreenOn(setupPageModel.isKeepScreenOn());
        // The cast requires setup_informational_fragment to have an
        // ImageWithAnimationConstraintLayout as its root.
        imageWithAnimationLayout = (ImageWithAnimationConstraintLayout) content;

        setSecondaryAnimation(setupPageModel.getSecondaryAnimation());
        setImage(setupPageModel.getImageResourceId());
        setAnimation(setupPageModel.getAnimationResourceId(), setupPageModel.getAssetAnimationName(), setupPageModel.getAnimationScale());
        setAnimationPosition(setupPageModel.getAnimationPosition());
        // The speed is applied only when set, because unboxing a null Float into
        // setAnimationSpeed's float parameter would throw.
        if (setupPageModel.getAnimationSpeed() != null) {
            setAnimationSpeed(setupPageModel.getAnimationSpeed());
        }
        animatorUpdateListener = setupPageModel.getAnimationAction() != null ? setupPageModel.getAnimationAction().getAnimationActionListener() : null;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached in onResume and removed in onPause, so it runs only while the page is in
        // the foreground.
        addAnimatorUpdateListener(animatorUpdateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeAnimatorUpdateListener(animatorUpdateListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Page types are distinct enum constants, so whenever the page is bs_discoverySuccess the
        // first group is also true. In practice, only bs_discoverySuccess pages reach the router
        // check.
        if ((setupPageModel.getSetupPageType() != SetupPageType.firmwareUpgrading
                || setupFlow.getProductType() == ProductType.bridge
                || setupFlow.getProductType() == ProductType.lights
                || setupFlow.getProductType() == ProductType.doorbell
                || setupFlow.getProductType() == ProductType.chime) &&
                (setupPageModel.getSetupPageType() == SetupPageType.bs_discoverySuccess)){
            // Assumes the flow is a DeviceDiscoverySetupFlow for router products, since both casts
            // rely on it.
            if (setupFlow.getProductType() == ProductType.routerM1 || setupFlow.getProductType() == ProductType.routerOrbi){
                TimeZoneUtils.initTimeZoneForGatewayDevices(((DeviceDiscoverySetupFlow)getSetupFlow()).getDiscoveredDevices(), new OperationCallback() {
                        @Override
                        public void onComplete(boolean success, String error) {
                            // A time zone failure is logged and reported, but claiming still goes
                            // ahead in both cases.
                            if (!success) {
                                ArloLog.d(TAG_LOG, "APD initTimeZoneForGatewayDevices failed: " + error);
                                VuezoneModel.reportUIError(null, error);
                            }
                            ((DeviceDiscoverySetupFlow)setupFlow).claimDevices(null, null);
                        }
                });
            }
        }

    }

    protected void setSecondaryAnimation(AnimationSource animationSource) {
        imageWithAnimationLayout.setSecondaryAnimation(animationSource);
    }

    protected void setImage(Integer imageResourceId) {
        imageWithAnimationLayout.setImageResourceId(imageResourceId);
    }

    protected void setAnimation(Integer animationResourceId, Float animationScale) {
        setAnimation(animationResourceId, null, animationScale);
    }

    /**
     * A raw resource id takes priority over an asset name. When neither is given, the animation is
     * cleared.
     */
    protected void setAnimation(Integer animationResourceId, String animationAssetName, Float animationScale) {
        if (animationResourceId != null) {
            imageWithAnimationLayout.setAnimation(new AnimationSource.RawResource(animationResourceId, null, null), animationScale);
        } else {
            if (animationAssetName != null) {
                imageWithAnimationLayout.setAnimation(new AnimationSource.AssetsResource(animationAssetName), animationScale);
            } else {
                imageWithAnimationLayout.setAnimation((AnimationSource) null);
            }
        }
    }

    protected void setAnimationPosition(SetupAnimationPosition animationPosition) {
        // A null position leaves the layout's current position unchanged.
        if (animationPosition != null) {
            imageWithAnimationLayout.setAnimationPosition(animationPosition);
        }
    }

    protected void setAnimationSpeed(float animationSpeed) {
        imageWithAnimationLayout.setAnimationSpeed(animationSpeed);
    }

    private void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        if (animatorUpdateListener != null) {
            imageWithAnimationLayout.addAnimationUpdateListener(animatorUpdateListener);
        }
    }
    private void removeAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        if (animatorUpdateListener != null) {
            imageWithAnimationLayout.removeAnimationUpdateListener(animatorUpdateListener);
        }
    }

    /**
     * The AnimatorListener callbacks do nothing here; subclasses may override them.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    protected float getAnimationSpeed() {
        return imageWithAnimationLayout.getAnimationSpeed();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Both outcomes build a new page model and hand it to the hosting activity, which must be a
     * SetupActivity for the cast to work. Success opens the multi-camera selection page. Failure
     * reuses this class for a discovery-failed page with back navigation turned off and a
     * search-again button.
     */
    @Override
    public void onCameraSyncFinished(String deviceType, boolean result) {
        ArloLog.d(TAG_LOG, "onCameraSyncFinished for " + deviceType + "with result success " + result + "; current flow is  " + setupFlow.getClass().getSimpleName());

        if (result) {
            SetupPageModel pageModel = new SetupPageModel.Builder(SetupPageType.multipleCameras, SetupDevicesFoundFragment.class)
                    .setTitle(getActivity().getString(com.lansalor.commonresources.R.string.setup_cam_title_select_arlo_cam_to_place))
                    .setContentDescription(getString(R.string.auto_select_device_to_place))
                    .setSecondaryActionText(getActivity().getString(com.lansalor.commonresources.R.string.ac848f5546f25161b429b7f31773e6153))
                    .setSecondaryActionContentDescription(getString(R.string.auto_manually_pair_device))
                    .setButtonText(getActivity().getString(R.string.general_common_continue))
                    .setButtonContentDescription(getString(R.string.auto_continue))
                    .create();
            if (pageModel != null) {
                ((SetupActivity) getActivity()).startNewFragment(pageModel);
            }
        } else {
            SetupPageModel pageModel = new SetupPageModel.Builder(SetupPageType.cameraDiscoveryFailed, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(false)
                    .setTitle(getActivity().getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                    .setDescription(getActivity().getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                    .setContentDescription(getString(R.string.auto_no_device_found))
                    .setImageResourceId(R.drawable.result_fail)
                    .setButtonText(getActivity().getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                    .setButtonContentDescription(getString(R.string.auto_try_again))
                    .create();
            if (pageModel != null) {
                ((SetupActivity) getActivity()).startNewFragment(pageModel);
            }
        }
    }

    @Override
    protected void onSecondaryActionClick() {
        ArloLog.d(TAG_LOG, "onSecondaryActionClick", true);
        super.onSecondaryActionClick();
    }

    @Override
    protected void onTertiaryActionClick() {
        ArloLog.d(TAG_LOG, "onTertiaryActionClick", true);
        super.onTertiaryActionClick();
    }

    @Override
    protected void onTipTextActionClick() {
        super.onTipTextActionClick();
    }

    /**
     * Returns null until onCreateContentView has run.
     */
    public ImageWithAnimationConstraintLayout getImageWithAnimationLayout() {
        return imageWithAnimationLayout;
    }
}
