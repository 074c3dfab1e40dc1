/*
 * Shows a camera's mobile-data usage screen: minutes left, a colour-coded usage bar, the plan name
 * and the days until billing or expiry. onCreateView finds the camera from the fragment arguments
 * and binds the views. onResume starts a statistics request and calls refresh both at once and
 * again when the request finishes; onPause cancels a request still running. Each refresh rereads
 * the statistics held on the camera object and asks getPlanStatistics for plan name, days left and
 * duration, taken either from location plan data or from addon and service plan models.
 */
package com.lansalor.app.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.GetCurrentSelectedLocationPlanInteractor;
import com.lansalor.app.locations.domain.GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor;
import com.lansalor.app.offers.model.PlanMetadata;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.service.ServicePlanModel;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.serviceplan.model.Plan;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

import java.util.concurrent.TimeUnit;

public class SettingsArloMobileUsageFragment extends SettingsBaseFragment {
    public static final String TAG_LOG = SettingsArloMobileUsageFragment.class.getName();

    /**
     * Camera whose usage is shown. It stays null when the id argument matches no camera;
     * onCreateView then returns before binding any view, and onResume starts no request.
     */
    private CameraInfo info;

    private ArloTextView mTextViewBillingRemaining;
    private ArloTextView mTextViewPlan;
    private ArloTextView mTextViewDataRemaining;
    private ProgressBar mProgressBarDataRemaining;
    private View mButtonUpgrade;
    private View mScrollView;

    /**
     * Statistics request in flight, or null. onResume sets it, and either its own callback or
     * onPause clears it, so a later pause does not cancel a task that has already finished.
     */
    private AsyncTask mAsyncTask;

    public SettingsArloMobileUsageFragment() {
        super(R.layout.settings_arlo_mobile_usage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vRet = super.onCreateView(inflater, container, savedInstanceState);
        // Setting module GA log
        AppSingleton.getInstance().sendViewGA("DeviceSettings_ArloMobileUsage");

        // The unique id is read from the arguments under a fixed key, so a caller must supply it
        // for any content to appear.
        info = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        if (info == null) {
            return vRet;
        }

        mTextViewBillingRemaining = (ArloTextView) vRet.findViewById(R.id.settings_lte_mobile_usage_billing_remaining_textview);
        mTextViewPlan = (ArloTextView) vRet.findViewById(R.id.settings_lte_mobile_usage_plan_textview);
        mTextViewDataRemaining = (ArloTextView) vRet.findViewById(R.id.settings_lte_mobile_usage_remaining_textview);
        mTextViewDataRemaining.setTypeface(AppTypeface.BOLD);
        mProgressBarDataRemaining = (ProgressBar) vRet.findViewById(R.id.settings_lte_mobile_usage_remaining_progressbar);

        mButtonUpgrade = vRet.findViewById(R.id.settings_device_button_activate);
        mButtonUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the subscription screen in its change-mobile-plan flow; the one-entry
                // Bundle carries only that flow type.
                Bundle args = new Bundle(1);
                args.putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", new AccountClientFlow.ChangeMobilePlan());
                startNextFragment(new SupportFragmentKlassBundle(args, SettingsSubscriptionFragment.class));
            }
        });
        // The click listener is attached either way, but the button is visible only when the
        // camera's permissions allow an upgrade.
        if (info.getPermissions().canUpgradeArloMobile()) {
            mButtonUpgrade.setVisibility(View.VISIBLE);
        } else {
            mButtonUpgrade.setVisibility(View.GONE);
        }

        mScrollView = vRet.findViewById(R.id.settings_device_scrollview);
        // First draw, before any request, using whatever statistics the camera already holds.
        refresh();
        return vRet;
    }

    private void refresh() {
        // refresh is also called from the HTTP callback, which can arrive after the fragment has
        // left its activity; drawing is skipped then.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Posting through runOnUiThread lets refresh be called from any thread while the views are
        // still touched only on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no statistics the whole scroll view is hidden rather than filled with empty
                // values.
                if (info.getArloMobileStatistics() != null) {
                    mScrollView.setVisibility(View.VISIBLE);
                    // Clamped at zero so overuse never shows a negative count: plan 500, used 120
                    // gives 380 left; plan 500, used 620 gives 0.
                    int minusage = Math.max(0, info.getArloMobileStatistics().getPlanMinutes() - info.getArloMobileStatistics().getUsageMinutes());
                    mTextViewDataRemaining.setText(getString(com.lansalor.commonresources.R.string.system_settings_lte_mvno_label_min_left, minusage));
                    int percentage = info.getArloMobileStatistics().getPercentUsed();
                    mProgressBarDataRemaining.setProgress(percentage);
                    // Thresholds run from the top down: 130 is red and the bar is pinned to 100
                    // after the drawable swap, 95 is red, 80 is orange, 60 is green.
                    if (percentage >= 100) {
                        mProgressBarDataRemaining.setProgressDrawable(getResourceDrawable(R.drawable.progress_drawable_gray_red_rounded));
                        mProgressBarDataRemaining.setProgress(100);
                    } else if (percentage >= 90) {
                        mProgressBarDataRemaining.setProgressDrawable(getResourceDrawable(R.drawable.progress_drawable_gray_red_rounded));
                    } else if (percentage >= 75) {
                        mProgressBarDataRemaining.setProgressDrawable(getResourceDrawable(R.drawable.progress_drawable_gray_orange_rounded));
                    } else {
                        mProgressBarDataRemaining.setProgressDrawable(getResourceDrawable(R.drawable.progress_drawable_gray_green_rounded));
                    }


                    // Plan details are looked up again on every refresh, on the UI thread.
                    final PlanStatistics planStatistics = getPlanStatistics(
                            info.getUniqueId(),
                            info.getArloMobileStatistics().getPlanId());

                    // A null name means no plan data was found. The label then falls back to the
                    // plan's minute count, and the billing text is left as it was.
                    if (planStatistics.getPlanName() != null) {
                        mTextViewPlan.setText(planStatistics.getPlanName());
                        mTextViewPlan.setVisibility(View.VISIBLE);

                        // Zero or fewer days left means the plan has expired; the days count
                        // itself comes from getPlanStatistics, not from the usage statistics.
                        if (planStatistics.getDaysLeftForExpiry() > 0) {
                            // When the plan lasts longer than the statistics' current period and
                            // is not monthly, the renewal wording is used. For example, a yearly
                            // plan with 200 days left and a period ending in 12 days shows the
                            // renewal label with 12.
                            if (planStatistics.getDaysLeftForExpiry() > info.getArloMobileStatistics().getDaysForExpiry()
                                    && planStatistics.getPlanDurationMonths() != 1) {
                                mTextViewBillingRemaining.setText(getString(com.lansalor.commonresources.R.string.system_settings_lte_mvno_label_days_left_renewal, info.getArloMobileStatistics().getDaysForExpiry()));
                            } else {
                                mTextViewBillingRemaining.setText(getString(com.lansalor.commonresources.R.string.system_settings_lte_mvno_label_days_left, info.getArloMobileStatistics().getDaysForExpiry()));
                            }
                        } else {
                            // Expired: the minutes label set above is overwritten with zero,
                            // whatever the usage figures say.
                            mTextViewBillingRemaining.setText(getString(com.lansalor.commonresources.R.string.friends_label_expired));
                            mTextViewDataRemaining.setText(getString(com.lansalor.commonresources.R.string.system_settings_lte_mvno_label_min_left, 0));
                        }
                    } else {
                        mTextViewPlan.setText(getString(com.lansalor.commonresources.R.string.system_settings_lte_mvno_plan_min_of_video, info.getArloMobileStatistics().getPlanMinutes()));
                    }
                } else {
                    mScrollView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (info != null) {
            // The callback clears the task and redraws on success and on failure alike; only a
            // failure is also reported as a UI error.
            mAsyncTask = HttpApi.getInstance().getArloMobileStatistics(info.getUniqueId(), new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int errCode, String errMessage) {
                    mAsyncTask = null;
                    refresh();
                    if (!success) {
                        VuezoneModel.reportUIError(errMessage, null);
                    }
                }
            });

            // Redraws at once with the cached statistics so the screen is not blank while the
            // request runs.
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mAsyncTask != null) {
            // Passing true lets the running task be interrupted, and the reference is dropped so
            // the callback's own clearing has nothing left to undo.
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
    }

    private PlanStatistics getPlanStatistics(final String deviceUniqueId, final String mobilePlanId) {
        String planName;
        int daysLeftForExpiry;
        int planDurationMonths;

        // Two sources: with locations enabled, the days left come from the selected location's
        // plan and the name and duration from that device's plan metadata; otherwise all three
        // come from the addon plan model, or from the current service plan when no addon matches.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            Plan locationPlan = new GetCurrentSelectedLocationPlanInteractor(
                    ServicePlanModuleUtilKt.provideServicePlanRepository(),
                    UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();

            int daysForExpiry = 0;
            if (locationPlan != null && locationPlan.getExpiryDate() != null) {
                // Days are rounded up: an expiry 36 hours ahead gives 1.5, which becomes 2. An
                // expiry 10 hours past gives about -0.42, which rounds up to 0 and so counts as
                // expired. A missing plan or expiry date also leaves 0.
                daysForExpiry = (int) Math.ceil(
                        (double) (locationPlan.getExpiryDate() - System.currentTimeMillis())
                                / TimeUnit.DAYS.toMillis(1));
            }
            daysLeftForExpiry = daysForExpiry;

            PlanMetadata planMetadata = new GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
                    UserLocationModuleUtilKt.provideUserLocationsRepository(),
                    ServicePlanModuleUtilKt.provideServicePlanRepository(),
                    deviceUniqueId,
                    mobilePlanId).invoke();
            // Without metadata the name stays null, which makes refresh show the minutes-of-video
            // label instead of a plan name.
            if (planMetadata != null) {
                planName = planMetadata.getPlanName();
                planDurationMonths = planMetadata.getPlanDurationMonths();
            } else {
                ArloLog.w(TAG_LOG, "Mobile plan metadata not found.");
                planName = null;
                planDurationMonths = 0;
            }
        } else {
            AddonPlanModel model = VuezoneModel.getMobilePlan(info.getArloMobileStatistics().getPlanId());
            if (model != null) {
                planName = model.getAddonName();
                planDurationMonths = model.getPlanDurationMonths();
                daysLeftForExpiry = (int) Math.ceil((double) (model.getExpiryDate() - System.currentTimeMillis()) / TimeUnit.DAYS.toMillis(1));
            } else {
                ArloLog.w(TAG_LOG, "Mobile addon plan model not found.");
                // Fallback when no addon matches the statistics' plan id: name, days and duration
                // are all taken from the account's current service plan.
                ServicePlanModel servicePlanModel = VuezoneModel.getCurrentServicePlan();
                planName = servicePlanModel.getPlanName();
                daysLeftForExpiry = servicePlanModel.getDaysLeftForExpiry();
                planDurationMonths = servicePlanModel.getPlanDurationMonths();
            }
        }

        return new PlanStatistics(planName, daysLeftForExpiry, planDurationMonths);
    }

    /**
     * Holder for the three values refresh needs from getPlanStatistics. It is set once in the
     * constructor and only read afterwards.
     */
    private class PlanStatistics {
        private String planName;
        private int daysLeftForExpiry;
        private int planDurationMonths;

        PlanStatistics(String planName, int daysLeftForExpiry, int planDurationMonths) {
            this.planName = planName;
            this.daysLeftForExpiry = daysLeftForExpiry;
            this.planDurationMonths = planDurationMonths;
        }

        public String getPlanName() {
            return planName;
        }

        public int getDaysLeftForExpiry() {
            return daysLeftForExpiry;
        }

        public int getPlanDurationMonths() {
            return planDurationMonths;
        }
    }
}
