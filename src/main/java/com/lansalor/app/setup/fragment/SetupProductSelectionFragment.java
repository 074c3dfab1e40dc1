/*
 * Builds the list of products shown on one step of device setup and passes the user's choice to
 * the current setup flow. onCreateContentView reads the page type from setupPageModel, picks one
 * list builder, and hands the items to a ProductSelectionAdapter inside a RecyclerView; the
 * adapter calls back into onProductTypeClicked. Each builder asks the DeviceSupport singleton and
 * FeatureAvailability flags which products to offer. When the flow is a
 * CameraBsModeSelectionSetupFlow, model ids are cut down to those the chosen base station's
 * capabilities list. Clicks on some product types are blocked by a device-limit dialog when
 * PartnerPlansUtils reports no free onboarding slots.
 */
package com.lansalor.app.setup.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.setup.adapter.ProductSelectionAdapter;
import com.lansalor.app.setup.essential2.Essential2DeviceType;
import com.lansalor.app.setup.essential2.mappers.E2DeviceModelToDeviceTypeMapper;
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow;
import com.lansalor.app.setup.flow.rules.rule.imp.CameraBsModeSelectionSetupFlow;
import com.lansalor.app.setup.model.ProductSelectionItem;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.service.partner.PartnerPlansUtils;
import com.lansalor.app.utils.swrve.SwrveEventName;
import com.lansalor.app.utils.SwrveUtils;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.ui.utils.AttrUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no fields of its own: it relies on setupFlow and setupPageModel from SetupSimpleFragment,
 * so both must be set before the view is created or an item is clicked.
 */
public class SetupProductSelectionFragment extends SetupSimpleFragment implements ProductSelectionAdapter.OnProductItemClickListener {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent view is built first so that setMainContentView below has a layout to place
        // the list into; the parent's view is what this method returns.
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        // The RecyclerView is created in code rather than inflated, and it needs a layout manager
        // before an adapter is attached or it lays out no rows.
        RecyclerView listView = new RecyclerView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setMainContentView(listView);

        ArrayList<ProductSelectionItem> list;
        // Defaults to the full-size row layout; only the camera, light and doorbell/chime pages
        // keep it, and every other case below overrides it.
        ProductSelectionAdapter.ProductionSelectionType type = ProductSelectionAdapter.ProductionSelectionType.selection;

        // Computed once and passed to the builders that filter by base station; in this mode only
        // models the selected base station reports as supported are offered, as decided in
        // isModelSupportedOnBasestation.
        boolean cameraBs = setupFlow instanceof CameraBsModeSelectionSetupFlow;
        // Each page type maps to exactly one builder. Any page type not listed here,
        // productSelection included, falls to the default and shows the top-level category list.
        switch (setupPageModel.getSetupPageType()) {
            case cameraSelection:
                list = getCurrentProducts(cameraBs);
                break;
            case lightSelection:
                list = getCurrentLightProducts();
                break;
            case doorbellChimeSelection:
                list = getCurrentDoorbellChimeProducts();
                break;
            case chimeSelection:
                list = getCurrentChimeProducts(cameraBs);
                type = ProductSelectionAdapter.ProductionSelectionType.selectionSmall;
                break;
            case gen5CameraSelection:
                list = getCurrentUltraCameraProducts(cameraBs);
                type = ProductSelectionAdapter.ProductionSelectionType.selectionSmall;
                break;
            case proCameraSelection:
                list = getCurrentProCameraProducts(cameraBs);
                type = ProductSelectionAdapter.ProductionSelectionType.selectionSmall;
                break;
            case essentialCameraSelection:
                list = getCurrentEssentialCameraProducts(cameraBs);
                type = ProductSelectionAdapter.ProductionSelectionType.selectionSmall;
                break;
            case otherCameraSelection:
                list = getOtherCurrentProducts(cameraBs);
                type = ProductSelectionAdapter.ProductionSelectionType.selectionSmall;
                break;
            case securitySelection:
                list = getCurrentSecurityProducts();
                type = ProductSelectionAdapter.ProductionSelectionType.selectionSmall;
                break;
            case productSelection:
            default:
                list = getProductSelectionList();
                type = ProductSelectionAdapter.ProductionSelectionType.category;
        }

        // The fragment registers itself as the click listener, so every row tap arrives in
        // onProductTypeClicked with the item's ProductType.
        ProductSelectionAdapter productSelectionAdapter = new ProductSelectionAdapter(list, type);
        productSelectionAdapter.setOnProductItemClickListener(this);
        listView.setAdapter(productSelectionAdapter);

        return view;
    }

    /**
     * Builds the chime page. Outside base-station mode the chimeV2 row comes first, then the chime
     * row; in base-station mode chimeV2 is never shown.
     */
    private ArrayList<ProductSelectionItem> getCurrentChimeProducts(boolean isBaseStation) {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();
        // Calculate support modelIds supported by base station
        HashSet<String> baseStationSupportedModelIds = new HashSet<>();
        // Only the chime product's model ids are gathered here; in base-station mode they are then
        // filtered against the selected base station's capabilities.
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.chime, baseStationSupportedModelIds);
        Set<String> supportedModelIds = getSupportedModelIdsByCapabilities(isBaseStation, baseStationSupportedModelIds);

        // Three conditions must all hold for chimeV2: a device description exists, the feature
        // flag is on, and the flow is not in base-station mode.
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.chimeV2) != null &&
                FeatureAvailability.isChimeV2Enabled() && !isBaseStation) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.chimeV2, R.drawable.img_device_selection_doorbell_chime_chime2, null,
                    getString(R.string.setup_product_selection_chimev2), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_chime2));
            list.add(item);
        }
        // The chime row is added at most once. In base-station mode it is added when AC1001
        // survives the capability filter; if that check fails, or the flow is not in base-station
        // mode, the else branch adds the same row whenever a chime description exists. Example:
        // not in base-station mode with a chime description present gives one chime row without
        // any model id check.
        if (isBaseStation && Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("AC1001"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.chime, R.drawable.img_device_selection_doorbell_chime_chime1, null,
                    getString(R.string.setup_product_selection_chime), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_chime));
            list.add(item);
        } else if (DeviceSupport.getInstance().getDeviceDescription(ProductType.chime) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.chime, R.drawable.img_device_selection_doorbell_chime_chime1, null,
                    getString(R.string.setup_product_selection_chime), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_chime));
            list.add(item);
        }

        return list;
    }

    /**
     * Routes a tapped product to the setup flow. The doorbell event is sent before any check, so
     * it fires even when the device-limit dialog later stops the selection.
     */
    @Override
    public void onProductTypeClicked(ProductType productType) {
        if (productType == ProductType.videoDoorbell) {
            SwrveUtils.sendSwrveEvent(SwrveEventName.ADD_WIRED_VIDEO_DOORBELL_EVENT);
        }
        // On the top-level category page the flow is cast to ProductSelectionSetupFlow; on every
        // other page the flow's runtime type decides what happens.
        if (setupPageModel.getSetupPageType() == SetupPageType.productSelection) {

            // ProductType.cameras simply advances the flow with onNext and skips the onboarding
            // slot check.
            if (productType == ProductType.cameras) {
                setupFlow.onNext();
            } else {
                // Returning here leaves the user on the page with the limit dialog shown;
                // onProductSelected is not called.
                if (!checkIfPossibleToContinueAndShowDialog(productType)) {
                    return;
                }
                ((ProductSelectionSetupFlow) setupFlow).onProductSelected(productType);
            }
        } else {
            // Base-station flows receive the selection with no slot check. A flow that is neither
            // of the two checked types gets nothing, and the tap has no effect.
            if (setupFlow instanceof CameraBsModeSelectionSetupFlow) {
                ((CameraBsModeSelectionSetupFlow) setupFlow).onProductTypeSelected(productType);
            } else if (setupFlow instanceof ProductSelectionSetupFlow) {
                if (!checkIfPossibleToContinueAndShowDialog(productType)) {
                    return;
                }
                ((ProductSelectionSetupFlow) setupFlow).onProductSelected(productType);
            }
        }
    }

    /**
     * Returns true when setup may go on. With free onboarding slots every type passes. With none,
     * only the four types listed below are blocked and trigger the dialog; any other type still
     * returns true. Example: no slots and videoDoorbell gives a dialog and false, while no slots
     * and lights gives true.
     */
    private boolean checkIfPossibleToContinueAndShowDialog(ProductType productType) {
        if (PartnerPlansUtils.hasAvailableOnboardingSlots()) {
            return true;
        }
        switch (productType) {
            case VideoFloodlight:
            case videoDoorbellWireFree:
            case videoDoorbell:
            case cameraGroup:
                showDeviceLimitDialog();
                return false;
        }
        return true;
    }

    /**
     * Shows a cancelable notice with one OK button that only dismisses it; the caller has already
     * stopped the selection, so closing the dialog changes nothing in the flow.
     */
    private void showDeviceLimitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(com.lansalor.commonresources.R.string.aa887b07d1ff98a7a3f9e5470d23709d8));
        builder.setMessage(getString(com.lansalor.commonresources.R.string.adbf8ae7dcb1bd2d70f496054f775e5af));
        builder
                .setCancelable(true)
                .setPositiveButton(getString(com.lansalor.commonresources.R.string.cw_Okay), (dialog, id) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the top-level category page in a fixed order: cameras, security, lights,
     * doorbell/chime, base station, bridge. Each row appears only when DeviceSupport has a
     * description for the product it checks, so an empty list results when none are described.
     */
    private ArrayList<ProductSelectionItem> getProductSelectionList() {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();

        // The check uses the cameras description, but the row carries cameraGroup, which is the
        // type onProductTypeClicked receives for this category.
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.cameraGroup, R.drawable.img_device_selection_camera, getString(com.lansalor.commonresources.R.string.subscription_label_cameras_title));
            item.setContentDescription(getString(R.string.auto_cameras));
            list.add(item);
        }
        // The security category needs both a security hub description and the isMapleEnabled flag;
        // the row's accessibility text reuses its title string.
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.securityHub) != null && FeatureAvailability.isMapleEnabled()) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.securityGroup, R.drawable.img_device_selection_sec_sys, getString(com.lansalor.commonresources.R.string.a41f881ccc85148a1f5eb287854117f87));
            item.setContentDescription(getString(com.lansalor.commonresources.R.string.a41f881ccc85148a1f5eb287854117f87));
            list.add(item);
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.lights) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.lightGroup, R.drawable.img_device_selection_lights, getString(R.string.setup_title_lights));
            item.setContentDescription(getString(R.string.auto_lights));
            list.add(item);
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.doorbell) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.doorbellChimeGroup, R.drawable.img_onboarding_selectdevice_doorbell, getString(com.lansalor.commonresources.R.string.a8513aac13ffd38dd54fb119993b3c22f));
            item.setContentDescription(getString(R.string.auto_doorbell_chime));
            list.add(item);
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.basestation) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.basestation, R.drawable.img_device_selection_hub, getString(com.lansalor.commonresources.R.string.a09a0f9631d044ae9a35c2cfd89ff0bc6));
            item.setContentDescription(getString(R.string.auto_basestation));
            list.add(item);
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.bridge) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.bridge, R.drawable.img_device_selection_bridge, getString(com.lansalor.commonresources.R.string.a5fb99ca8993a6851753fb6b4486ce4e7));
            item.setContentDescription(getString(R.string.auto_bridge));
            list.add(item);
        }

        return list;
    }

    /**
     * Builds the camera page. Model ids from five product types are merged into one set, which in
     * base-station mode is filtered by the selected base station. The pro, essential and other
     * rows are always present; the rest depend on model ids, flags and mode.
     */
    private ArrayList<ProductSelectionItem> getCurrentProducts(boolean isBaseStation) {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();
        // Calculate support modelIds supported by base station
        HashSet<String> baseStationSupportedModelIds = new HashSet<>();
        // Adding into a HashSet merges ids shared between product types, so a model listed under
        // two types is checked only once.
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.cameras, baseStationSupportedModelIds);
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.doorbell, baseStationSupportedModelIds);
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.videoDoorbell, baseStationSupportedModelIds);
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.videoDoorbellWireFree, baseStationSupportedModelIds);
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.chime, baseStationSupportedModelIds);
        // Outside base-station mode this is the merged set unchanged, so every model id below is
        // tested against all described products.
        Set<String> supportedModelIds = getSupportedModelIdsByCapabilities(isBaseStation, baseStationSupportedModelIds);

        // Model ids are compared with equalsIgnoreCase, so a differently cased id in the device
        // descriptions still matches.
        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC5040"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.gen5CameraGroup, R.drawable.img_device_selection_camera_ultra, getString(com.lansalor.commonresources.R.string.a7ccb359e4301b200621b530ea6f63232));
            item.setContentDescription(getString(R.string.auto_ultra));
            list.add(item);
        }
        // Added unconditionally, so the camera page always lists this group even when no model id
        // matches.
        ProductSelectionItem proCam = new ProductSelectionItem(ProductType.proCameraGroup, R.drawable.img_device_selection_camera_pro, getString(com.lansalor.commonresources.R.string.adbe284a5e2af033326c71fcb4e1bfbb6));
        proCam.setContentDescription(getString(R.string.auto_pro));
        list.add(proCam);
        ProductSelectionItem essentialCamera;
        // The essential row is always shown, but its type changes the flow's next step:
        // essentialCameraGroup when VMC2020A or VMC2020B is supported, otherwise roadRunner.
        // Example: the set holds VMC2020B, so the row is essentialCameraGroup.
        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC2020A") || m.equalsIgnoreCase("VMC2020B"))) {
            essentialCamera = new ProductSelectionItem(ProductType.essentialCameraGroup, R.drawable.img_device_selection_camera_essential, getString(R.string.product_name_essential));
        } else {
            essentialCamera = new ProductSelectionItem(ProductType.roadRunner, R.drawable.img_device_selection_camera_essential, getString(R.string.product_name_essential));
        }
        essentialCamera.setContentDescription(getString(R.string.auto_essential_camera));
        list.add(essentialCamera);
        // This row is limited to flows outside base-station mode, and needs a kingfisher
        // description plus the isKingfisherEnabled flag.
        if (!isBaseStation && DeviceSupport.getInstance().getDeviceDescription(ProductType.kingfisher) != null && FeatureAvailability.isKingfisherEnabled()) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.kingfisher, R.drawable.img_device_selection_kingfisher_go2, getString(R.string.product_name_go2));
            item.setContentDescription(getString(R.string.auto_kingfisher));
            list.add(item);
        }
        // The doorbell and chime rows that follow appear on this page only in base-station mode
        // and only for model ids the selected base station supports; the wire-free one also needs
        // isMacawEnabled.
        if (isBaseStation && FeatureAvailability.isMacawEnabled() && Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("AVD2001B"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.videoDoorbellWireFree, R.drawable.img_device_selection_wirefreevd, getString(com.lansalor.commonresources.R.string.ae84660794604c3102832c42d1bfd9690));
            item.setContentDescription(getString(R.string.auto_evdoorbell_wire_free));
            list.add(item);
        }
        if (isBaseStation && Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("AVD1001B"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.videoDoorbell, R.drawable.img_device_selection_doorbells_wiredvd, getString(com.lansalor.commonresources.R.string.a74805d9ebdc9e9d8d14bda3ed0a852e7));
            item.setContentDescription(getString(R.string.auto_evdoorbell_wired));
            list.add(item);
        }
        if (isBaseStation && Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("AAD1001"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.doorbell, R.drawable.img_device_selection_doorbells_ad, getString(com.lansalor.commonresources.R.string.a28b9906754acacba418dd49b0ad0b8b7));
            item.setContentDescription(getString(R.string.auto_audio_doorbell));
            list.add(item);
        }
        if (isBaseStation && Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("AC1001"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.chimeGroup, R.drawable.img_device_selection_doorbells_chime, getString(com.lansalor.commonresources.R.string.a1164199eca757c49cff1dd90596c0650));
            item.setContentDescription(getString(R.string.auto_chimes));
            list.add(item);
        }

        // The other row is always appended last, whatever the mode or model ids. Example: outside
        // base-station mode with VMC5040 and VMC2020A in the set and kingfisher disabled, the page
        // is gen5CameraGroup, proCameraGroup, essentialCameraGroup, other.
        ProductSelectionItem other = new ProductSelectionItem(ProductType.other, R.drawable.img_device_selection_camera_others, getString(com.lansalor.commonresources.R.string.afe9e6c3a919e176ccbcbe716003f0feb));
        other.setContentDescription(getString(R.string.auto_others));
        list.add(other);

        return list;
    }

    /**
     * Builds the other-cameras page. The base-station flag only hides the three rows in the first
     * block; the final row is decided from camera model ids without the capability filter.
     */
    private ArrayList<ProductSelectionItem> getOtherCurrentProducts(boolean isBaseStation) {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();
        // Calculate support modelIds supported by base stations
        HashSet<String> baseStationSupportedModelIds = new HashSet<>();
        // This set is not passed through getSupportedModelIdsByCapabilities, so it holds every
        // camera model id from the device description in both modes.
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.cameras, baseStationSupportedModelIds);

        // Each of these three rows is offered only outside base-station mode and only when its own
        // device description exists.
        if (!isBaseStation) {
            if (DeviceSupport.getInstance().getDeviceDescription(ProductType.arloq) != null) {
                ProductSelectionItem item = new ProductSelectionItem(ProductType.arloq, R.drawable.img_device_selection_other_q, null,
                        getString(com.lansalor.commonresources.R.string.cw_q_qplus), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
                item.setContentDescription(getString(R.string.auto_q_and_q_plus));
                list.add(item);
            }
            if (DeviceSupport.getInstance().getDeviceDescription(ProductType.arlobaby) != null) {
                ProductSelectionItem item = new ProductSelectionItem(ProductType.arlobaby, R.drawable.img_device_selection_others_baby, null,
                        getString(com.lansalor.commonresources.R.string.cw_baby), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
                item.setContentDescription(getString(R.string.auto_baby));
                list.add(item);
            }
            if (DeviceSupport.getInstance().getDeviceDescription(ProductType.go) != null) {
                ProductSelectionItem item = new ProductSelectionItem(ProductType.go, R.drawable.img_device_selection_others_go, null,
                        getString(com.lansalor.commonresources.R.string.tmw_go), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
                item.setContentDescription(getString(R.string.auto_go));
                list.add(item);
            }
        }
        // Because the set is unfiltered, this row appears in either mode whenever the camera
        // description lists VMC3030; its ProductType is cameras.
        if (Stream.of(baseStationSupportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC3030"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.cameras, R.drawable.img_device_selection_others_arlo_gen3, null,
                    getString(com.lansalor.commonresources.R.string.a7ccb73266186bc504735dcc8af57da7b), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_arlo));
            list.add(item);
        }
        return list;
    }

    /**
     * Builds the light page from device descriptions only, with no model id or base-station
     * filtering; the floodlight row precedes the security light row.
     */
    private ArrayList<ProductSelectionItem> getCurrentLightProducts() {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.VideoFloodlight) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.VideoFloodlight, R.drawable.img_device_selection_lights_floodlight, getString(com.lansalor.commonresources.R.string.aca6271c3df38cf63c602f3f71ebd5162));
            item.setContentDescription(getString(R.string.auto_pro_floodlight_camera));
            list.add(item);
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.lights) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.lights, R.drawable.img_device_selection_lights_securitylight, getString(com.lansalor.commonresources.R.string.lights_setup_info_security_light));
            item.setContentDescription(getString(R.string.auto_security_light));
            list.add(item);
        }
        return list;
    }

    /**
     * Builds the doorbell and chime page in the order wire-free doorbell, wired video doorbell,
     * audio doorbell, chime group, each row depending on its own description.
     */
    private ArrayList<ProductSelectionItem> getCurrentDoorbellChimeProducts() {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();
        // Records whether the wire-free row was added, because the wired row's title depends on
        // it, so this row must be built first.
        boolean wireFreeDoorbellPresent = false;

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree) != null && FeatureAvailability.isMacawEnabled()) {
            wireFreeDoorbellPresent = true;
            ProductSelectionItem item = new ProductSelectionItem(ProductType.videoDoorbellWireFree, R.drawable.img_device_selection_wirefreevd, getString(com.lansalor.commonresources.R.string.ae84660794604c3102832c42d1bfd9690));
            item.setContentDescription(getString(R.string.auto_evdoorbell_wire_free));
            list.add(item);
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell) != null) {
            // The wired row's title switches between two strings depending on whether the
            // wire-free row is on the page.
            ProductSelectionItem item = new ProductSelectionItem(ProductType.videoDoorbell, R.drawable.img_device_selection_doorbells_wiredvd, getString(wireFreeDoorbellPresent ? com.lansalor.commonresources.R.string.a74805d9ebdc9e9d8d14bda3ed0a852e7 : com.lansalor.commonresources.R.string.a372ebc729f82aa155215774aa933ec0d));
            item.setContentDescription(getString(R.string.auto_evdoorbell_wired));
            list.add(item);
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.doorbell) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.doorbell, R.drawable.img_device_selection_doorbells_ad, getString(com.lansalor.commonresources.R.string.a28b9906754acacba418dd49b0ad0b8b7));
            item.setContentDescription(getString(R.string.auto_audio_doorbell));
            list.add(item);
        }

        // One chime group row stands for both chime kinds: it appears when chimeV2 is described
        // and enabled, or when a chime description exists, and is added only once even if both
        // hold.
        if ((DeviceSupport.getInstance().getDeviceDescription(ProductType.chimeV2) != null && FeatureAvailability.isChimeV2Enabled()) ||
                DeviceSupport.getInstance().getDeviceDescription(ProductType.chime) != null) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.chimeGroup, R.drawable.img_device_selection_doorbells_chime, getString(com.lansalor.commonresources.R.string.a1164199eca757c49cff1dd90596c0650));
            item.setContentDescription(getString(R.string.auto_chimes));

            list.add(item);
        }
        return list;
    }

    /**
     * Builds the gen5 camera page from camera model ids, filtered in base-station mode. It has a
     * single row, present only when VMC5040 is among the ids, so the list can be empty.
     */
    private ArrayList<ProductSelectionItem> getCurrentUltraCameraProducts(boolean isBaseStation) {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();
        // Calculate support modelIds supported by base station
        HashSet<String> baseStationSupportedModelIds = new HashSet<>();
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.cameras, baseStationSupportedModelIds);
        Set<String> supportedModelIds = getSupportedModelIdsByCapabilities(isBaseStation, baseStationSupportedModelIds);

        // The row carries gen5Camera, not the gen5CameraGroup used on the camera page, so
        // selecting it goes to the product itself.
        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC5040"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.gen5Camera, R.drawable.img_device_selection_camera_ultra_ultra, null,
                    getString(com.lansalor.commonresources.R.string.a079e6ebc59711e2ab62f914d8ffe0d32), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_ultra_and_ultra2));
            list.add(item);
        }
        return list;
    }

    /**
     * Builds the pro camera page, newest group first: pro5, pro4, floodlight, pro3, then two rows
     * of type cameras. Each row needs at least one of its model ids in the set.
     */
    private ArrayList<ProductSelectionItem> getCurrentProCameraProducts(boolean isBaseStation) {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();
        // Calculate support modelIds supported by base station
        HashSet<String> baseStationSupportedModelIds = new HashSet<>();
        // Floodlight model ids are merged in so the FB1001A/FB1001B row below can match; in
        // base-station mode both sets are filtered together.
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.cameras, baseStationSupportedModelIds);
        addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType.VideoFloodlight, baseStationSupportedModelIds);
        Set<String> supportedModelIds = getSupportedModelIdsByCapabilities(isBaseStation, baseStationSupportedModelIds);

        // pro5 is the only row on this page that also needs a feature flag, isPhoenixEnabled.
        if (FeatureAvailability.isPhoenixEnabled() && Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC4060A") || m.equalsIgnoreCase("VMC4060B"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.pro5, R.drawable.img_device_selection_camera_pro_pro5, null,
                    getString(R.string.product_name_pro5), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_pro_five));
            list.add(item);
        }

        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC4041PA") || m.equalsIgnoreCase("VMC4041PB"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.pro4, R.drawable.img_device_selection_camera_pro_pro34, null,
                    getString(R.string.product_name_pro4), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_pro_four));
            list.add(item);
        }

        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("FB1001A") || m.equalsIgnoreCase("FB1001B"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.VideoFloodlight, R.drawable.img_device_selection_camera_pro_floodlight, null,
                    getString(com.lansalor.commonresources.R.string.aca6271c3df38cf63c602f3f71ebd5162), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_pro3_fldlight_camera));
            list.add(item);
        }

        // equalsIgnoreCase makes the lowercase suffix in this id match either case in the device
        // description.
        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC4040p"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.pro3Camera, R.drawable.img_device_selection_camera_pro_pro34, null,
                    getString(com.lansalor.commonresources.R.string.ad8384ed1c1fcf2078990c24004e3b564), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_pro_three));
            list.add(item);
        }

        // This row and the next both carry ProductType.cameras, so the click handler receives the
        // same type for either of them.
        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC4030p"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.cameras, R.drawable.img_device_selection_camera_pro2, null,
                    getString(com.lansalor.commonresources.R.string.a65a9c366babff5d29755ebde3b87590a), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_pro_two));
            list.add(item);
        }

        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC4030"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.cameras, R.drawable.img_device_selection_camera_pro_pro, null,
                    getString(com.lansalor.commonresources.R.string.adbe284a5e2af033326c71fcb4e1bfbb6), AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_pro));
            list.add(item);
        }
        return list;
    }

    /**
     * Builds the essential camera page. Unlike the other builders, each row reads model ids from
     * its own product type's description through getSupportedModelIds, filtered in base-station
     * mode.
     */
    private ArrayList<ProductSelectionItem> getCurrentEssentialCameraProducts(boolean isBaseStation) {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();
        // The indoor row also needs isSparrowEnabled; its model ids come from the cameras
        // description.
        Set<String> supportedModelIds = getSupportedModelIds(ProductType.cameras, isBaseStation);

        if (FeatureAvailability.isSparrowEnabled() && Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC2040A") || m.equalsIgnoreCase("VMC2040B"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.sparrow,
                    R.drawable.img_device_selection_camera_essential_essentialindoor,
                    null,
                    getString(com.lansalor.commonresources.R.string.a5fb296206cf6acad5a9323d98e8d3dd5),
                    AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_essential_inddor_camera));
            list.add(item);
        }

        // The set is replaced before each check so every row is tested only against its own
        // product type's model ids.
        supportedModelIds = getSupportedModelIds(ProductType.essentialCameraGroup, isBaseStation);
        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC2030A") || m.equalsIgnoreCase("VMC2030B"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.roadRunner,
                    R.drawable.img_device_selection_camera_essential_spotlight,
                    null,
                    getString(com.lansalor.commonresources.R.string.a4762856eb42c27cc55b82456f2912116),
                    AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_essential_spotlight_camera));
            list.add(item);
        }

        supportedModelIds = getSupportedModelIds(ProductType.cuckoo, isBaseStation);
        if (Stream.of(supportedModelIds).anyMatch(m -> m.equalsIgnoreCase("VMC2020A") || m.equalsIgnoreCase("VMC2020B"))) {
            ProductSelectionItem item = new ProductSelectionItem(ProductType.cuckoo,
                    R.drawable.img_device_selection_doorbell_video,
                    null,
                    getString(com.lansalor.commonresources.R.string.a2984ca6b853416dacddfa397708eb237),
                    AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            item.setContentDescription(getString(R.string.auto_essential_camera));
            list.add(item);
        }

        // The parrot lookup runs only when the isEssential2Enabled flag is on; with it off the
        // page never offers parrot.
        if (FeatureAvailability.isEssential2Enabled()) {
            supportedModelIds = getSupportedModelIds(ProductType.parrot, isBaseStation);
            E2DeviceModelToDeviceTypeMapper e2DeviceModelToDeviceTypeMapper = new E2DeviceModelToDeviceTypeMapper();
            // Here a model counts when E2DeviceModelToDeviceTypeMapper maps it to PARROT, instead
            // of comparing against fixed id strings; one matching id is enough.
            if (Stream.of(supportedModelIds).anyMatch(m -> e2DeviceModelToDeviceTypeMapper.map(m) == Essential2DeviceType.PARROT)) {
                ProductSelectionItem item = new ProductSelectionItem(ProductType.parrot,
                        R.drawable.img_device_selection_doorbell_video,
                        null,
                        getString(com.lansalor.commonresources.R.string.parrot_device),
                        AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
                item.setContentDescription(getString(com.lansalor.commonresources.R.string.parrot_device));
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Builds the security page from device descriptions only: a hub row, then a sensor row.
     * Neither row sets a content description.
     */
    private ArrayList<ProductSelectionItem> getCurrentSecurityProducts() {
        ArrayList<ProductSelectionItem> list = new ArrayList<>();

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.securityHub) != null) {
            list.add(new ProductSelectionItem(ProductType.securityHub, R.drawable.synced_btn,
                    null,
                    "Security hub",
                    AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary)));
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.securitySensor) != null) {
            list.add(new ProductSelectionItem(ProductType.securitySensor,
                    R.drawable.img_wip,
                    null,
                    getString(com.lansalor.commonresources.R.string.af71bf78e175cda9a5818aac6c6af2046),
                    AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary)));
        }

        return list;
    }

    /**
     * Returns the model ids for one product type: an empty HashSet when the description or its ids
     * are missing; the ids as DeviceSupport returns them outside base-station mode; and only those
     * passing isModelSupportedOnBasestation in base-station mode.
     */
    private Set<String> getSupportedModelIds(ProductType securityHub, boolean bs) {
        DeviceSupport.DeviceDescription deviceDescription = DeviceSupport.getInstance().getDeviceDescription(securityHub);
        if (deviceDescription != null) {
            Set<String> modelIds = deviceDescription.getModelIds();
            if (modelIds != null) {
                // The cast is needed because Collectors.toSet from the stream library is generic
                // and the ternary must yield a Set of String.
                return bs ? (Set<String>) Stream.of(modelIds).filter(this::isModelSupportedOnBasestation).collect(Collectors.toSet()) : modelIds;
            }
        }
        return new HashSet<>();
    }

    /**
     * Checks one model id against the selected base station, walking flow type, selected base
     * station, device capabilities and supported devices. Any null along this chain, or a null id,
     * gives false, so with no base station selected every id is filtered out and the builders drop
     * rows that depend on model ids.
     */
    private boolean isModelSupportedOnBasestation(String deviceModelId) {
        if (deviceModelId == null) {
            return false;
        }
        // Reads the flow through getSetupFlow() and fetches the selected base station again for
        // every link of the chain.
        return getSetupFlow() instanceof CameraBsModeSelectionSetupFlow
                && ((CameraBsModeSelectionSetupFlow) getSetupFlow()).getSelectedBaseStation() != null
                && ((CameraBsModeSelectionSetupFlow) getSetupFlow()).getSelectedBaseStation().getDeviceCapabilities() != null
                && ((CameraBsModeSelectionSetupFlow) getSetupFlow()).getSelectedBaseStation().getDeviceCapabilities().getSupportedDevices() != null
                && ((CameraBsModeSelectionSetupFlow) getSetupFlow()).getSelectedBaseStation().getDeviceCapabilities().getSupportedDevices().hasSupportedModelId(deviceModelId);
    }

    /**
     * Outside base-station mode the same set passed in is returned; in base-station mode a new set
     * is built holding only ids the selected base station supports. Example: with VMC5040 and
     * VMC4030 passed in and only VMC4030 supported, the result is just VMC4030.
     */
    private Set<String> getSupportedModelIdsByCapabilities(boolean isBaseStation, Set<String> baseStationSupportedModelIds) {
        return isBaseStation ? Stream.of(baseStationSupportedModelIds).filter(this::isModelSupportedOnBasestation).collect(Collectors.toSet()) : baseStationSupportedModelIds;
    }

    /**
     * Static helper that appends one product type's model ids into the caller's set; it does
     * nothing when the description or its id set is missing, so callers may end with an empty set.
     */
    private static void addDeviceSupportModelIdsToBaseStationSupportedModelIds(ProductType productType, Set<String> baseStationSupportedModelIds) {
        DeviceSupport.DeviceDescription deviceDescription = DeviceSupport.getInstance().getDeviceDescription(productType);
        if (deviceDescription != null && deviceDescription.getModelIds() != null) {
            // Add model ids from device support
            baseStationSupportedModelIds.addAll(deviceDescription.getModelIds());
        }
    }

}
