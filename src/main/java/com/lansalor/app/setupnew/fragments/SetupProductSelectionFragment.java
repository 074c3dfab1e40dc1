/*
 * Builds the list of product choices for a setup page and passes the user's pick on to the setup
 * flow. onCreateContentView chooses one of the private list builders from the page's setup page
 * type. For camera and pro-camera pages it also checks whether a CameraSetupFlow has a selected
 * base station. It then shows the items in a RecyclerView through a ProductSelectionAdapter with a
 * matching display style. Each builder asks DeviceSupport for a device description per product
 * type, or checks the camera description's model ids, and adds an entry only when that check
 * passes; the base-station builders also require isModelSupportedOnBasestation. Taps come back
 * through onProductTypeClicked, which either advances the flow handler or hands the type to the
 * flow.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.setupnew.adapters.ProductSelectionAdapter;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.CameraSetupFlow;
import com.lansalor.app.setupnew.flow.ProductSelectionSetupFlow;
import com.lansalor.app.setupnew.models.ProductSelectionItem;

import java.util.ArrayList;
import java.util.Set;

public class SetupProductSelectionFragment extends SetupSimpleFragment implements ProductSelectionAdapter.OnProductItemClickListener {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the page frame; the RecyclerView created below is then installed
        // as its main content through setMainContentView.
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setMainContentView(recyclerView);

        ArrayList<ProductSelectionItem> selectionItems;
        // Default display style for the adapter; only the productSelection and proCameraSelection
        // branches replace it.
        ProductSelectionAdapter.ProductionSelectionType productionSelectionType = ProductSelectionAdapter.ProductionSelectionType.selection;

        switch (setupPageModel.getSetupPageType()) {
            case productSelection:
                selectionItems = getProductSelectionList();
                productionSelectionType = ProductSelectionAdapter.ProductionSelectionType.category;
                break;
            case cameraSelection:
                // When the flow is a CameraSetupFlow with a selected base station, the list is
                // built from the base-station variant, which keeps model entries only if that base
                // station reports support for them.
                if (getSetupFlow() instanceof CameraSetupFlow
                        && ((CameraSetupFlow) getSetupFlow()).getSelectedBaseStation() != null) {
                    selectionItems = getBSWireFreeCameraProducts();
                } else {
                    selectionItems = getCurrentProducts();
                }
                break;
            case doorbellChimeSelection:
                selectionItems = getCurrentDoorbellChimeProducts();
                break;
            // Pro-camera pages always use the small selection style, whichever builder supplies
            // the items.
            case proCameraSelection: {
                if (getSetupFlow() instanceof CameraSetupFlow
                        && ((CameraSetupFlow) getSetupFlow()).getSelectedBaseStation() != null) {
                    selectionItems = getBSProCameraProducts();
                } else {
                    selectionItems = getCurrentProCameraProducts();
                }
                productionSelectionType = ProductSelectionAdapter.ProductionSelectionType.selectionSmall;
                break;
            }
            // Any page type not listed above falls back to getCurrentCameraProducts, which still
            // filters two of its entries by base-station support.
            default:
                selectionItems = getCurrentCameraProducts();
                break;
        }

        ProductSelectionAdapter adapter = new ProductSelectionAdapter(selectionItems, productionSelectionType);
        // The adapter reports taps back to this fragment through onProductTypeClicked.
        adapter.setOnProductItemClickListener(this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onProductTypeClicked(ProductType productType) {
        // On the top-level product page, the cameras type advances the flow handler directly, and
        // every other type is passed to the flow as a ProductSelectionSetupFlow.
        if (setupPageModel.getSetupPageType() == SetupPageType.productSelection) {
            if (productType == ProductType.cameras) {
                setupFlow.getFlowHandler().onNext();
            } else {
                ((ProductSelectionSetupFlow) setupFlow).onProductSelected(productType);
            }
        } else {
            // On the other pages, a CameraSetupFlow records the tapped type as its camera type
            // before moving on. A ProductSelectionSetupFlow receives the type directly. Any other
            // flow ignores the tap.
            if (setupFlow instanceof CameraSetupFlow) {
                ((CameraSetupFlow) setupFlow).setCameraType(productType);
                setupFlow.getFlowHandler().onNext();
            } else if (setupFlow instanceof ProductSelectionSetupFlow) {
                ((ProductSelectionSetupFlow) setupFlow).onProductSelected(productType);
            }
        }
    }

    /**
     * Top-level categories in a fixed order, each gated on DeviceSupport having a description for
     * one type. The doorbell description gates the doorbellChimeGroup entry. For example, with
     * descriptions only for cameras and bridge, the list is cameraGroup then bridge. With none, it
     * is empty.
     */
    private ArrayList<ProductSelectionItem> getProductSelectionList() {
        ArrayList<ProductSelectionItem> selectionItems = new ArrayList<>();

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.cameraGroup, R.drawable.img_onboarding_cameras,
                    getString(R.string.subscription_label_cameras_title)));
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.doorbell) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.doorbellChimeGroup, R.drawable.img_onboarding_doorbells,
                    getString(R.string.a7407c559732fae39c193c6e997c0a2b2)));
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.lights) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.lights, R.drawable.img_onboarding_selectdevice_light,
                    getString(R.string.lights_setup_info_security_light)));
        }

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.basestation) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.basestation, R.drawable.img_onboarding_basestation_hub,
                    getString(R.string.a09a0f9631d044ae9a35c2cfd89ff0bc6)));
        }

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.bridge) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.bridge, R.drawable.img_onboarding_light_bridge,
                    getString(R.string.a5fb99ca8993a6851753fb6b4486ce4e7)));
        }

        return selectionItems;
    }

    /**
     * Camera choices when no base station is selected. The pro camera group entry is added
     * unconditionally, so this list always has at least one item, placed after the optional first
     * model entry.
     */
    private ArrayList<ProductSelectionItem> getCurrentProducts() {
        ArrayList<ProductSelectionItem> selectionItems = new ArrayList<>();

        // Stays null when there is no camera description or it has no model ids; every model-based
        // check below then fails.
        Set<String> modelIds = null;
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras) != null &&
                DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds() != null) {
            modelIds = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds();
        }

        // The match ignores case, so a stored id of "vmc5040" qualifies just as "VMC5040" does.
        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC5040"))) {
            selectionItems.add(new ProductSelectionItem(ProductType.gen5Camera, R.drawable.img_onboarding_wirefreecamera,
                    getString(R.string.a7ccb359e4301b200621b530ea6f63232)));
        }

        selectionItems.add(new ProductSelectionItem(ProductType.proCameraGroup, R.drawable.img_onboarding_pro_cameras,
                getString(R.string.adbe284a5e2af033326c71fcb4e1bfbb6)));

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.arloq) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.arloq, R.drawable.img_onboarding_arloq,
                    getString(R.string.cw_q_qplus)));
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.arlobaby) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.arlobaby, R.drawable.img_onboarding_baby_cam,
                    getString(R.string.cw_baby)));
        }

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.go) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.go, R.drawable.img_go,
                    getString(R.string.tmw_go)));
        }
        // This model-gated entry is added last, after the description-gated product types.
        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC3030"))) {
            selectionItems.add(new ProductSelectionItem(ProductType.cameras, R.drawable.img_onboarding_gen1_cameras,
                    getString(R.string.a7ccb73266186bc504735dcc8af57da7b)));
        }

        return selectionItems;
    }

    /**
     * Doorbell and chime choices, each gated on its own device description. The list is empty when
     * none of the three descriptions exists.
     */
    private ArrayList<ProductSelectionItem> getCurrentDoorbellChimeProducts() {
        ArrayList<ProductSelectionItem> selectionItems = new ArrayList<>();

        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.videoDoorbell, R.drawable.img_onboarding_video_doorbell,
                    getString(R.string.a372ebc729f82aa155215774aa933ec0d)));
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.doorbell) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.doorbell, R.drawable.img_doorbell,
                    getString(R.string.a28b9906754acacba418dd49b0ad0b8b7)));
        }
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.chime) != null) {
            selectionItems.add(new ProductSelectionItem(ProductType.chime, R.drawable.img_chime,
                    getString(R.string.cw_chime)));
        }

        return selectionItems;
    }

    /**
     * Pro camera choices without base-station filtering. These use the five-argument item
     * constructor with null as the third argument and a colour resource. Two entries share
     * ProductType.cameras and differ only in image and label. If modelIds is null, the list is
     * empty.
     */
    private ArrayList<ProductSelectionItem> getCurrentProCameraProducts() {
        ArrayList<ProductSelectionItem> selectionItems = new ArrayList<>();

        Set<String> modelIds = null;
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras) != null &&
                DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds() != null) {
            modelIds = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds();
        }

        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC4040p"))) {
            selectionItems.add(new ProductSelectionItem(ProductType.pro3Camera, R.drawable.img_onboarding_pro3, null,
                    getString(R.string.ad8384ed1c1fcf2078990c24004e3b564), R.color.arlo_black));
        }
        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC4030p"))) {
            selectionItems.add(new ProductSelectionItem(ProductType.cameras, R.drawable.img_onboarding_pro2, null,
                    getString(R.string.a65a9c366babff5d29755ebde3b87590a), R.color.arlo_black));
        }
        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC4030"))) {
            selectionItems.add(new ProductSelectionItem(ProductType.cameras, R.drawable.img_onboarding_pro, null,
                    getString(R.string.adbe284a5e2af033326c71fcb4e1bfbb6), R.color.arlo_black));
        }

        return selectionItems;
    }

    /**
     * Same layout as getCurrentProducts, but restricted to the models this method checks. Each
     * model entry also needs isModelSupportedOnBasestation, and the pro camera group entry stays
     * unconditional.
     */
    private ArrayList<ProductSelectionItem> getBSWireFreeCameraProducts() {
        ArrayList<ProductSelectionItem> selectionItems = new ArrayList<>();

        // Stays null when there is no camera description or it has no model ids; the model checks
        // below then fail and only the unconditional entry remains.
        Set<String> modelIds = null;
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras) != null &&
                DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds() != null) {
            modelIds = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds();
        }

        // Both conditions must hold: the camera description lists the model, ignoring case, and
        // the selected base station reports it as supported.
        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC5040"))
                && isModelSupportedOnBasestation("VMC5040")) {
            selectionItems.add(new ProductSelectionItem(ProductType.gen5Camera, R.drawable.img_onboarding_wirefree_ultra,
                    getString(R.string.common_word_arlo_cam), getString(R.string.a7ccb359e4301b200621b530ea6f63232), R.color.arlo_black));
        }
        selectionItems.add(new ProductSelectionItem(ProductType.proCameraGroup, R.drawable.img_onboarding_pro_cameras,
                getString(R.string.adbe284a5e2af033326c71fcb4e1bfbb6)));

        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC3030"))
                && isModelSupportedOnBasestation("VMC3030")) {
            selectionItems.add(new ProductSelectionItem(ProductType.cameras, R.drawable.img_onboarding_gen1_cameras,
                    getString(R.string.a7ccb73266186bc504735dcc8af57da7b)));
        }

        return selectionItems;
    }

    /**
     * Base-station counterpart of getCurrentProCameraProducts. The list is empty when the base
     * station supports none of the three models, because there is no unconditional entry here.
     */
    private ArrayList<ProductSelectionItem> getBSProCameraProducts() {
        ArrayList<ProductSelectionItem> selectionItems = new ArrayList<>();

        Set<String> modelIds = null;
        if (DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras) != null &&
                DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds() != null) {
            modelIds = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds();
        }

        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC4040p"))
                && isModelSupportedOnBasestation("VMC4040p")) {
            selectionItems.add(new ProductSelectionItem(ProductType.pro3Camera, R.drawable.img_onboarding_pro3, null, getString(R.string.ad8384ed1c1fcf2078990c24004e3b564), R.color.arlo_black));
        }
        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC4030p"))
                && isModelSupportedOnBasestation("VMC4030p")) {
            selectionItems.add(new ProductSelectionItem(ProductType.cameras, R.drawable.img_onboarding_pro2, null, getString(R.string.a65a9c366babff5d29755ebde3b87590a), R.color.arlo_black));
        }
        if (modelIds != null && Stream.of(modelIds).anyMatch((s) -> s.equalsIgnoreCase("VMC4030"))
                && isModelSupportedOnBasestation("VMC4030")) {
            selectionItems.add(new ProductSelectionItem(ProductType.cameras, R.drawable.img_onboarding_pro, null, getString(R.string.adbe284a5e2af033326c71fcb4e1bfbb6), R.color.arlo_black));
        }

        return selectionItems;
    }

    /**
     * List for page types without their own branch. Unlike the other builders, the model checks
     * here use Set.contains and so are case-sensitive. The final cameras entry is always added.
     */
    private ArrayList<ProductSelectionItem> getCurrentCameraProducts() {
        ArrayList<ProductSelectionItem> selectionItems = new ArrayList<>();

        Set<String> modelIds = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras).getModelIds();

        if (modelIds.contains("VMC5040") && isModelSupportedOnBasestation("VMC5040")) {
            selectionItems.add(new ProductSelectionItem(ProductType.gen5Camera, R.drawable.img_onboarding_wirefree_ultra,
                    getString(R.string.common_word_arlo_cam), getString(R.string.a7ccb359e4301b200621b530ea6f63232), R.color.arlo_black));
        }

        // Matches only the all-lowercase "vmc4040p" or the all-uppercase "VMC4040P" form of the
        // id.
        if ((modelIds.contains("VMC4040p".toLowerCase()) || modelIds.contains("VMC4040p".toUpperCase())) &&
                isModelSupportedOnBasestation("VMC4040p")) {
            selectionItems.add(new ProductSelectionItem(ProductType.pro3Camera, R.drawable.img_onboarding_wirefree_pro3,
                    getString(R.string.common_word_arlo_cam), getString(R.string.ad8384ed1c1fcf2078990c24004e3b564), R.color.arlo_black));
        }

        selectionItems.add(new ProductSelectionItem(ProductType.cameras, R.drawable.img_onboarding_select_procamera,
                getString(R.string.common_word_arlo_cam), getString(R.string.cw_arlo_pro_pro_2), R.color.arlo_black));

        return selectionItems;
    }

    /**
     * Walks the chain flow, selected base station, capabilities, supported devices, and returns
     * false as soon as any link is missing. For example, with no base station selected,
     * getCurrentCameraProducts drops both of its model entries and shows only the cameras entry.
     */
    private boolean isModelSupportedOnBasestation(String modelId) {
        if (modelId == null) {
            return false;
        }

        return getSetupFlow() instanceof CameraSetupFlow &&
                ((CameraSetupFlow) getSetupFlow()).getSelectedBaseStation() != null &&
                ((CameraSetupFlow) getSetupFlow()).getSelectedBaseStation().getDeviceCapabilities() != null &&
                ((CameraSetupFlow) getSetupFlow()).getSelectedBaseStation().getDeviceCapabilities().getSupportedDevices() != null &&
                ((CameraSetupFlow) getSetupFlow()).getSelectedBaseStation().getDeviceCapabilities().getSupportedDevices().hasSupportedModelId(modelId);
    }
}
