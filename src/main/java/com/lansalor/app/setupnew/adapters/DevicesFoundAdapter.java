/*
 * Lists discovered devices with an icon and their name or serial label, and ends each row with a
 * pencil or arrow icon. The icon chosen at bind time is also stored as the row view's tag, and the
 * adapter's single click handler reads that tag to call either the name-edit listener or the
 * device-click listener. The editable decision looks up the row's device among the discovered
 * cameras of a CameraSetupFlow, which must be set through setCameraDiscoveryFlow before binding
 * whenever editing is enabled.
 */
package com.lansalor.app.setupnew.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.app.setup.camera.CameraSetupFlow;

import java.util.ArrayList;
import java.util.List;

public class DevicesFoundAdapter extends RecyclerView.Adapter<DevicesFoundAdapter.DeviceViewHolder> implements View.OnClickListener {

    /**
     * The first constructor stores the caller's list itself, while the four-argument constructor
     * passes in a copy.
     */
    private ArrayList<ArloSmartDevice> items = new ArrayList<>();
    private boolean canDisplayItemsAsEditable = false;
    private SetupPageType setupPageType = SetupPageType.defaultType;
    private ProductType productType;

    private CameraSetupFlow cameraDiscoveryFlow = null;

    //<editor-fold desc="Listeners : OnDeviceClickedListener, OnNameEditClickedListener">
    private OnDeviceClickedListener onDeviceClickedListener;
    private OnNameEditClickedListener onNameEditClickedListener;

    public void setOnDeviceClickedListener(OnDeviceClickedListener onDeviceClickedListener) {
        this.onDeviceClickedListener = onDeviceClickedListener;
    }

    public void setOnNameEditClickedListener(OnNameEditClickedListener onNameEditClickedListener) {
        this.onNameEditClickedListener = onNameEditClickedListener;
    }

    public interface OnDeviceClickedListener {
        void onDeviceClicked(ArloSmartDevice smartDevice);
    }

    public interface OnNameEditClickedListener {
        void onNameEditClicked(ArloSmartDevice smartDevice);
    }
    //</editor-fold>

    public DevicesFoundAdapter(ArrayList<ArloSmartDevice> items, ProductType productType) {
        this.items = items;
        this.productType = productType;
    }

    public DevicesFoundAdapter(List<ArloSmartDevice> items, ProductType productType,
                               OnDeviceClickedListener onDeviceClickedListener,
                               OnNameEditClickedListener onNameEditClickedListener) {
        // Copies the incoming list, so later changes to the caller's list are not seen by this
        // adapter.
        this(new ArrayList<>(items), productType);
        this.onDeviceClickedListener = onDeviceClickedListener;
        this.onNameEditClickedListener = onNameEditClickedListener;
    }


    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_device_found_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        ArloSmartDevice item = items.get(position);

        if (productType == ProductType.notSelected) {
            holder.imageDevice.setImageResource(getDeviceImageResourceIdByModelId(item.getModelId()));
        } else {
            holder.imageDevice.setImageResource(getDeviceImageResourceId());
        }

        String itemName = item.getDeviceName();
        if (TextUtils.isEmpty(itemName)) {
            holder.textName.setText(item.getDeviceId());
            holder.textSpace.setVisibility(View.VISIBLE);
            holder.textSpace.setText(holder.imageDevice.getResources().getString(R.string.system_setup_label_serial_number));
        } else {
            holder.textName.setText(itemName);
            holder.textSpace.setVisibility(View.GONE);
        }

        // Editable only when the device is among the discovered cameras and already claimed
        if (canDisplayItemsAsEditable && Stream.of(cameraDiscoveryFlow.getDiscoveredCameras().values()).filter(cameraInfo -> {
            // Ids are compared ignoring case, and the camera must not be unclaimed;
            // cameraDiscoveryFlow is only skipped when editing is disabled, so it must be non-null
            // otherwise.
            return cameraInfo.getDeviceId().equalsIgnoreCase(item.getDeviceId()) && !cameraInfo.isUnclaimed();
        }).findFirst().isPresent() && !TextUtils.isEmpty(itemName)) {
            holder.imageDevice.setColorFilter(holder.imageDevice.getResources().getColor(R.color.arlo_green));
            holder.imageNext.setImageResource(R.drawable.ic_pencil);
            // The drawable id doubles as the row's mode marker; onClick compares the tag with the
            // pencil id to pick a listener.
            holder.itemView.setTag((Integer) R.drawable.ic_pencil);
        } else {
            holder.imageDevice.setColorFilter(null);
            holder.imageNext.setImageResource(R.drawable.ic_arrow_right);
            holder.itemView.setTag((Integer) R.drawable.ic_arrow_right);
        }

        // Every row shares this adapter as its click handler, which works out the row from the
        // clicked view.
        holder.itemView.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        try {
            // The row view's parent is expected to be the RecyclerView; otherwise the cast throws
            // and is caught below.
            int itemPosition = ((RecyclerView) view.getParent()).getChildLayoutPosition(view);
            // Unboxing a missing tag throws NullPointerException, which the catch below also
            // absorbs.
            int tag = (Integer) view.getTag();
            if (tag == R.drawable.ic_pencil) {
                if (onNameEditClickedListener != null) {
                    onNameEditClickedListener.onNameEditClicked(items.get(itemPosition));
                }
            } else if (onDeviceClickedListener != null) {
                onDeviceClickedListener.onDeviceClicked(items.get(itemPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageDevice;
        private TextView textSpace;
        private TextView textName;
        private ImageView imageNext;


        public DeviceViewHolder(View view) {
            super(view);
            imageDevice = (ImageView) view.findViewById(R.id.setup_device_found_image);
            textSpace = (TextView) view.findViewById(R.id.setup_device_found_space);
            textName = (TextView) view.findViewById(R.id.setup_device_found_name);
            imageNext = (ImageView) view.findViewById(R.id.setup_device_found_image_next);
        }

    }

    /**
     * Maps the adapter's product type to one icon; both doorbell types share an icon, as do the
     * three camera types, and anything else gets the base station icon.
     */
    private int getDeviceImageResourceId() {
        switch (productType) {
            case videoDoorbell:
                return R.drawable.ic_doorbell;
            case doorbell:
                return R.drawable.ic_doorbell;
            case arloq:
                return R.drawable.ic_arloq;
            case bridge:
                return R.drawable.ic_bridge;
            case lights:
                return R.drawable.ic_light;
            case arlobaby:
                return R.drawable.ic_baby;
            case cameras:
            case gen5Camera:
            case pro3Camera:
                return R.drawable.ic_gen5camera;
            default:
                return R.drawable.ic_basestation;

        }
    }

    /**
     * modelId must be non-null for the String switch; MR1100 maps to a different icon than in
     * DeviceSelectionAdapter, and unknown ids fall back to the base station icon.
     */
    private int getDeviceImageResourceIdByModelId(String modelId) {
        switch (modelId) {
            case "VMB3500":
                return R.drawable.ic_basestation;
            case "VMB4000":
                return R.drawable.ic_basestation;
            case "VMB4540":
                return R.drawable.ic_basestation;
            case "VMB5000":
                return R.drawable.ic_basestation;
            case "MR1100":
                return R.drawable.ic_netgearmobile;
            case "RBR50":
                return R.drawable.ic_orbi;
            case "AAD1001":
                return R.drawable.ic_doorbell;
            case "AVD1001A":
                return R.drawable.ic_doorbell;
            case "AVD1001B":
                return R.drawable.ic_doorbell;
            default:
                return R.drawable.ic_basestation;
        }
    }

    public void setCanDisplayItemsAsEditable(boolean canDisplayItemsAsEditable) {
        this.canDisplayItemsAsEditable = canDisplayItemsAsEditable;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setDiscoveredDevices(ArrayList<ArloSmartDevice> devices) {
        this.items = devices;
    }

    public void setCameraDiscoveryFlow(CameraSetupFlow cameraDiscoveryFlow) {
        this.cameraDiscoveryFlow = cameraDiscoveryFlow;
    }

}
