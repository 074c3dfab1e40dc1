/*
 * Custom CardView that shows one plan's features as a column of text rows, styled as either the
 * old or the new plan for a side-by-side comparison. Each constructor calls init, which shapes the
 * card, inflates the row layout into this view and caches the row views; either setup overload
 * then fills the rows from a ServicePlanModel or a PlanMetadata. Both overloads post their work to
 * the view's queue, so the text changes after the call returns, and both turn a null plan into the
 * no-plan defaults.
 */
package com.lansalor.app.setup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.offers.model.PlanMetadata;
import com.lansalor.app.service.ServicePlanModel;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

public class ArloSmartPlanComparisonWidget extends CardView {

    /**
     * Shown in a feature row in place of its label when the plan lacks that feature or no plan is
     * given.
     */
    private static final String CROSS_SYMBOL = "X";

    private static final int ELEVATION_DP = 4;

    private View container;

    /**
     * Cached in init after inflation and reused by every setup call, one row per plan feature.
     */
    private ArloTextView textViewPlanName, textViewCloudRecording, textViewCamerasSupported, textViewDetection, textViewE911, textViewRichNotifications, textViewCloudZones;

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
        // Corner radius is the dimension resource scaled by 1.15; a 20 px dimension gives a radius
        // of 23 px.
        setRadius(getResources().getDimensionPixelSize(R.dimen.arlo_smart_plan_comparison_widget_corner_radius) * 1.15f);
        // ELEVATION_DP is converted with PixelUtil.dpToPx so the shadow depth follows the screen
        // density.
        setCardElevation(PixelUtil.dpToPx(getContext(), ELEVATION_DP));

        // Inflation must come before the findViewById calls below, since the rows only exist once
        // the layout is attached to this card.
        inflate(getContext(), R.layout.arlo_smart_plan_comparison_widget, this);

        container = this.findViewById(R.id.arlo_smart_container);
        textViewPlanName = this.findViewById(R.id.arlo_smart_plan_name_textview);
        textViewCloudRecording = this.findViewById(R.id.arlo_smart_cloud_recording_textview);
        textViewCamerasSupported = this.findViewById(R.id.arlo_smart_cameras_supported_textview);
        textViewDetection = this.findViewById(R.id.arlo_smart_detection_textview);
        textViewE911 = this.findViewById(R.id.arlo_smart_e911_textview);
        textViewRichNotifications = this.findViewById(R.id.arlo_smart_rich_notifications_textview);
        textViewCloudZones = this.findViewById(R.id.arlo_smart_cloud_zones_textview);
    }

    /**
     * isOld picks the old or new backgrounds and text styles; a null model yields the no-plan
     * name, 0 days of cloud recording, 5 cameras, general motion detection and CROSS_SYMBOL for
     * the e911, rich notifications and cloud activity zones rows.
     */
    public void setup(final ServicePlanModel model, final boolean isOld) {
        // post defers the block to the view's UI thread queue; two setup calls in a row run in the
        // order posted, so the later call's values remain.
        post(() -> {
            container.setBackgroundResource(isOld ? R.drawable.background_arlo_smart_plan_comparison_widget_old : R.drawable.background_arlo_smart_plan_comparison_widget_new);
            textViewPlanName.setBackgroundResource(isOld ? AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorBackground) : AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            textViewPlanName.setTextAppearance(getContext(), isOld ? R.style.Widget_Text_TextAppearance_ArloSmartPlanComparisonItem_OldName : R.style.Widget_Text_TextAppearance_ArloSmartPlanComparisonItem_NewName);

            textViewPlanName.setText(model != null ? model.getPlanName() : getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_subtitle_no_plan));
            textViewCloudRecording.setText(getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_n_days_cloud_recording, model != null ? model.getMaxStorageDays() : 0));
            textViewCamerasSupported.setText(getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_cam_supported, model != null ? model.getMaxNumCamerasSupported() : 5));
            textViewDetection.setText(getContext().getString((model != null && model.hasPersonDetection()) ? com.lansalor.commonresources.R.string.smart_setup_welcome_info_person_detection_and_more : com.lansalor.commonresources.R.string.smart_setup_welcome_info_general_motion_detection));
            textViewE911.setText(model != null && model.isE911() ? getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_e911) : CROSS_SYMBOL);
            // Rich notifications follow person detection rather than a flag of their own, so both
            // rows show or drop their feature together.
            textViewRichNotifications.setText(model != null && model.hasPersonDetection() ? getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_rich_notifications) : CROSS_SYMBOL);
            textViewCloudZones.setText(model != null && model.isCloudActivityZones() ? getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_cloud_activity_zones) : CROSS_SYMBOL);

            // Detail row styles are applied after their texts, while the plan name row keeps the
            // Name style set above.
            Stream.of(textViewCloudRecording, textViewCamerasSupported, textViewDetection, textViewE911, textViewRichNotifications, textViewCloudZones).forEach(item -> item.setTextAppearance(getContext(), isOld ? R.style.Widget_Text_TextAppearance_ArloSmartPlanComparisonItem_Old : R.style.Widget_Text_TextAppearance_ArloSmartPlanComparisonItem_New));
        });
    }

    /**
     * Same rules as the ServicePlanModel overload, with the camera count from getNoCamsSupported
     * and the flags from getE911 and getCloudActivityZones.
     */
    public void setup(final PlanMetadata planMetadata, final boolean isOld) {
        post(() -> {
            container.setBackgroundResource(isOld ? R.drawable.background_arlo_smart_plan_comparison_widget_old : R.drawable.background_arlo_smart_plan_comparison_widget_new);
            textViewPlanName.setBackgroundResource(isOld ? AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorBackground) : AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            textViewPlanName.setTextAppearance(getContext(), isOld ? R.style.Widget_Text_TextAppearance_ArloSmartPlanComparisonItem_OldName : R.style.Widget_Text_TextAppearance_ArloSmartPlanComparisonItem_NewName);

            textViewPlanName.setText(planMetadata != null ? planMetadata.getPlanName() : getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_subtitle_no_plan));
            textViewCloudRecording.setText(getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_n_days_cloud_recording, planMetadata != null ? planMetadata.getMaxStorageDays() : 0));
            textViewCamerasSupported.setText(getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_cam_supported, planMetadata != null ? planMetadata.getNoCamsSupported() : 5));
            // Person detection counts as present when getPersonDetectionCameras is positive or
            // exactly -1: 3 or -1 show the person detection text, while 0 or -2 show general
            // motion detection.
            textViewDetection.setText(getContext().getString((planMetadata != null && (planMetadata.getPersonDetectionCameras() > 0 || planMetadata.getPersonDetectionCameras() == -1)) ? com.lansalor.commonresources.R.string.smart_setup_welcome_info_person_detection_and_more : com.lansalor.commonresources.R.string.smart_setup_welcome_info_general_motion_detection));
            textViewE911.setText(planMetadata != null && planMetadata.getE911() ? getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_e911) : CROSS_SYMBOL);
            // Uses the same person detection test as the detection row, so the two rows agree for
            // every value.
            textViewRichNotifications.setText(planMetadata != null && (planMetadata.getPersonDetectionCameras() > 0 || planMetadata.getPersonDetectionCameras() == -1) ? getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_rich_notifications) : CROSS_SYMBOL);
            textViewCloudZones.setText(planMetadata != null && planMetadata.getCloudActivityZones() ? getContext().getString(com.lansalor.commonresources.R.string.smart_setup_welcome_info_cloud_activity_zones) : CROSS_SYMBOL);

            Stream.of(textViewCloudRecording, textViewCamerasSupported, textViewDetection, textViewE911, textViewRichNotifications, textViewCloudZones).forEach(item -> item.setTextAppearance(getContext(), isOld ? R.style.Widget_Text_TextAppearance_ArloSmartPlanComparisonItem_Old : R.style.Widget_Text_TextAppearance_ArloSmartPlanComparisonItem_New));
        });
    }
}
