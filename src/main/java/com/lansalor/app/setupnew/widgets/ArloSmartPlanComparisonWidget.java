/*
 * Card that shows a service plan's features, styled either as the old plan or as the new one. Each
 * constructor calls init, which inflates the layout and caches the text views; setup then fills
 * those views from a ServicePlanModel. With a null model the card shows the no-plan title, 0
 * storage days, 5 cameras, the general motion detection text and a cross in each of the three
 * feature rows.
 */
package com.lansalor.app.setupnew.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.service.ServicePlanModel;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.ui.utils.PixelUtil;

public class ArloSmartPlanComparisonWidget extends CardView {

    /**
     * Text shown in a feature row the plan does not include.
     */
    private static final String CROSS_SYMBOL = "X";
    private static final int ELEVATION_DP = 4;

    private ArloTextView textViewPlanName;
    private ArloTextView textViewCloudRecording;
    private ArloTextView textViewCamerasSupported;
    private ArloTextView textViewDetection;
    private ArloTextView textViewE911;
    private ArloTextView textViewRichNotifications;
    private ArloTextView textViewCloudZones;
    private View container;

    public ArloSmartPlanComparisonWidget(Context context) {
        super(context);
        init();
    }

    public ArloSmartPlanComparisonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArloSmartPlanComparisonWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The dimension is scaled by 1.15 before it becomes the corner radius, so a 10px dimension
        // gives an 11.5px radius.
        setRadius(getResources().getDimensionPixelSize(R.dimen.arlo_smart_plan_comparison_widget_corner_radius) * 1.15F);
        setCardElevation(PixelUtil.dpToPx(getContext(), ELEVATION_DP));
        // Inflating with this card as the root attaches the layout as its child, which is why
        // every findViewById call must come after this line.
        View.inflate(getContext(), R.layout.arlo_smart_plan_comparison_widget, this);
        container = findViewById(R.id.arlo_smart_container);
        textViewPlanName = findViewById(R.id.arlo_smart_plan_name_textview);
        textViewCloudRecording = findViewById(R.id.arlo_smart_cloud_recording_textview);
        textViewCamerasSupported = findViewById(R.id.arlo_smart_cameras_supported_textview);
        textViewDetection = findViewById(R.id.arlo_smart_detection_textview);
        textViewE911 = findViewById(R.id.arlo_smart_e911_textview);
        textViewRichNotifications = findViewById(R.id.arlo_smart_rich_notifications_textview);
        textViewCloudZones = findViewById(R.id.arlo_smart_cloud_zones_textview);
    }

    /**
     * Work is posted to the view's queue, so it runs on the UI thread after setup returns, and it
     * relies on the views cached in init. showOldPlan chooses the background, the name color and
     * all text styles at once.
     */
    public void setup(ServicePlanModel servicePlanModel, boolean showOldPlan) {
        post(() -> {
            container.setBackgroundResource(showOldPlan ? R.drawable.background_arlo_smart_plan_comparison_widget_old : R.drawable.background_arlo_smart_plan_comparison_widget_new);
            textViewPlanName.setBackgroundResource(showOldPlan ? R.color.arlo_smart_plan_comparison_widget_old : R.color.arlo_smart_plan_comparison_widget_new);
            textViewPlanName.setTextAppearance(getContext(), showOldPlan ? R.style.TextAppearance_ArloSmartPlanComparisonItem_OldName : R.style.TextAppearance_ArloSmartPlanComparisonItem_NewName);
            textViewPlanName.setText(servicePlanModel != null ? servicePlanModel.getPlanName() : getContext().getString(R.string.smart_setup_welcome_subtitle_no_plan));
            // Storage days are formatted into the string resource; without a plan the count shown
            // is 0.
            textViewCloudRecording.setText(getContext().getString(R.string.smart_setup_welcome_info_n_days_cloud_recording, servicePlanModel != null ? servicePlanModel.getMaxStorageDays() : 0));
            // Without a plan the supported camera count shown is 5.
            textViewCamerasSupported.setText(getContext().getString(R.string.smart_setup_welcome_info_cam_supported, servicePlanModel != null ? servicePlanModel.getMaxNumCamerasSupported() : 5));
            // Person detection picks the detailed text; a missing plan or a plan without it shows
            // the general motion text.
            textViewDetection.setText(getContext().getString((servicePlanModel != null && servicePlanModel.hasPersonDetection()) ? R.string.smart_setup_welcome_info_person_detection_and_more : R.string.smart_setup_welcome_info_general_motion_detection));
            textViewE911.setText(servicePlanModel != null && servicePlanModel.isE911() ? getContext().getString(R.string.smart_setup_welcome_info_e911) : CROSS_SYMBOL);
            // Rich notifications follow the person-detection flag, so this row and the detection
            // row always agree.
            textViewRichNotifications.setText((servicePlanModel != null && servicePlanModel.hasPersonDetection()) ? getContext().getString(R.string.smart_setup_welcome_info_rich_notifications) : CROSS_SYMBOL);
            textViewCloudZones.setText(servicePlanModel != null && servicePlanModel.isCloudActivityZones() ? getContext().getString(R.string.smart_setup_welcome_info_cloud_activity_zones) : CROSS_SYMBOL);
            // Only the six feature rows get this style; the plan name got its own style above.
            Stream.of(textViewCloudRecording, textViewCamerasSupported, textViewDetection, textViewE911, textViewRichNotifications, textViewCloudZones)
                    .forEach(textView -> textView.setTextAppearance(getContext(), showOldPlan ? R.style.TextAppearance_ArloSmartPlanComparisonItem_Old : R.style.TextAppearance_ArloSmartPlanComparisonItem_New));
        });
    }
}
