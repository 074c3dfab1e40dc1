/*
 * Shows a list of smart devices in a RecyclerView, one row per device with an icon, its name or
 * serial number, and either a checkbox or a trailing arrow or pencil icon. A click on a row or its
 * checkbox toggles that row's position in a set of selected positions, rebinds the row and reports
 * the device to the listener. getSelectedDevices maps the stored positions back to devices, and
 * setSelectedDevices rebuilds them from device ids. The multiselect flag is read both when a
 * holder is created and at bind time, so it should be set before rows are first created.
 */
package com.lansalor.app.setupnew.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.setup.enums.ProductType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceSelectionAdapter extends RecyclerView.Adapter<DeviceSelectionAdapter.DeviceSelctionViewHolder> {

    private List<ArloSmartDevice> smartDevices;
    /**
     * Holds adapter positions rather than devices; getSelectedDevices turns them back into devices
     * by indexing smartDevices, so positions must stay in range of the current list.
     */
    private Set<Integer> selectedItemsIndexes = new HashSet<>();
    private boolean canDisplayItemsAsEditable = false;
    private boolean canMultiselect = false;
    private boolean showArrow = true;

    private OnDeviceClickedListener mOnDeviceClickedListener;
    private ProductType productType;

    public DeviceSelectionAdapter(List<ArloSmartDevice> smartDevices, ProductType productType) {
        this.smartDevices = smartDevices;
        this.productType = productType;
    }

    @Override
    public DeviceSelctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DeviceSelctionViewHolder viewHolder = new DeviceSelctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setup_device_selection, parent, false));
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured when the holder is created,
                // because a holder is reused for different rows as the list scrolls.
                int position = viewHolder.getAdapterPosition();
                if (selectedItemsIndexes.contains(position)) {
                    // Set only has remove(Object), so the int is boxed and the matching element is
                    // removed, not the element at an index.
                    selectedItemsIndexes.remove(position);
                } else {
                    selectedItemsIndexes.add(position);
                }
                // Rebinding the row makes the checkbox reflect the new membership, even if the
                // checkbox already toggled itself on the tap.
                notifyItemChanged(position);

                // The listener fires on both select and deselect, with the device at the clicked
                // position.
                if (mOnDeviceClickedListener != null) {
                    mOnDeviceClickedListener.onDeviceClicked(smartDevices.get(position));
                }
            }
        };
        viewHolder.itemView.setOnClickListener(onClick);
        // The checkbox gets the same handler, so tapping the box and tapping the row take the same
        // toggle path.
        viewHolder.cbSelected.setOnClickListener(onClick);
        // Checkbox visibility is set only here, so holders created before a change to
        // canMultiselect keep their old visibility.
        viewHolder.cbSelected.setVisibility(canMultiselect ? View.VISIBLE : View.GONE);
        viewHolder.ivNext.setVisibility(canMultiselect ? View.GONE : View.VISIBLE);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DeviceSelctionViewHolder holder, int position) {
        ArloSmartDevice device = smartDevices.get(position);
        // With no product type chosen, the icon comes from each device's model id; otherwise every
        // row shows the one icon for the adapter's product type.
        if (productType == ProductType.notSelected) {
            holder.ivDeviceImage.setImageResource(getDeviceImageResourceIdByModelId(device.getModelId()));
        } else {
            holder.ivDeviceImage.setImageResource(getDeviceImageResourceId());
        }

        // A null or empty name falls back to the device id, with the serial-number label shown so
        // the id is not read as a name.
        if (TextUtils.isEmpty(device.getDeviceName())) {
            holder.tvName.setText(device.getDeviceId());
            holder.tvSpace.setVisibility(View.VISIBLE);
            holder.tvSpace.setText(holder.ivDeviceImage.getResources().getString(R.string.system_setup_label_serial_number));
        } else {
            holder.tvName.setText(device.getDeviceName());
            holder.tvSpace.setVisibility(View.GONE);
        }

        // Rows count as editable only when editing is enabled and the device has a name; those get
        // a green tint and a pencil icon.
        if (canDisplayItemsAsEditable && !TextUtils.isEmpty(device.getDeviceName())) {
            holder.ivDeviceImage.setColorFilter(holder.ivDeviceImage.getResources().getColor(R.color.arlo_green));
            holder.ivNext.setImageResource(R.drawable.ic_pencil);
        } else {
            holder.ivDeviceImage.setColorFilter(null);
            if (showArrow) {
                holder.ivNext.setVisibility(View.VISIBLE);
                holder.ivNext.setImageResource(R.drawable.ic_arrow_right);
            } else {
                holder.ivNext.setVisibility(View.GONE);
            }
        }

        // Runs after the block above, so its result is the one that stays; here the arrow is also
        // hidden in multiselect mode, where the checkbox takes its place.
        if (canDisplayItemsAsEditable && !TextUtils.isEmpty(device.getDeviceName())) {
            holder.ivDeviceImage.setColorFilter(holder.ivDeviceImage.getResources().getColor(R.color.arlo_green));
            holder.ivNext.setImageResource(R.drawable.ic_pencil);
        } else {
            holder.ivDeviceImage.setColorFilter(null);
            if (showArrow && !canMultiselect) {
                holder.ivNext.setVisibility(View.VISIBLE);
                holder.ivNext.setImageResource(R.drawable.ic_arrow_right);
            } else {
                holder.ivNext.setVisibility(View.GONE);
            }
        }

        // The checked state is only touched in multiselect mode, where the checkbox is visible.
        if (canMultiselect) {
            holder.cbSelected.setChecked(selectedItemsIndexes.contains(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return smartDevices == null ? 0 : smartDevices.size();
    }

    /**
     * Maps the adapter's product type to a single icon; cameras, gen5Camera and pro3Camera share
     * one icon, and unlisted types fall back to the base station icon.
     */
    private int getDeviceImageResourceId() {
        switch (productType) {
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
                return R.drawable.ic_gen5camera;
            case chime:
                return R.drawable.ic_chime;
            case pro3Camera:
                return R.drawable.ic_gen5camera;
            default:
                return R.drawable.ic_basestation;

        }
    }


    /**
     * modelId must be non-null, since a switch on a null String throws NullPointerException; any
     * unknown model id falls back to the base station icon.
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
            case "RBR50":
                return R.drawable.ic_orbi;
            case "MR1100":
                return R.drawable.ic_bridge;
            default:
                return R.drawable.ic_basestation;
        }
    }

    /**
     * The result is a HashSet, so its order is not the list order and devices that are equal under
     * ArloSmartDevice.equals appear once.
     */
    public Set<ArloSmartDevice> getSelectedDevices() {
        Set<ArloSmartDevice> selectedDevices = new HashSet<>();
        Stream.of(selectedItemsIndexes).forEach(index -> {
            selectedDevices.add(smartDevices.get(index));
        });

        return selectedDevices;
    }

    public void setCanDisplayItemsAsEditable(boolean canDisplayItemsAsEditable) {
        this.canDisplayItemsAsEditable = canDisplayItemsAsEditable;
    }

    public void setCanMultiselect(boolean canMultiselect) {
        this.canMultiselect = canMultiselect;
    }

    public void setOnDeviceClickedListener(OnDeviceClickedListener onDeviceClickedListener) {
        this.mOnDeviceClickedListener = onDeviceClickedListener;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public static class DeviceSelctionViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox cbSelected;
        ImageView ivDeviceImage;
        ImageView ivNext;
        TextView tvSpace;
        TextView tvName;

        public DeviceSelctionViewHolder(View itemView) {
            super(itemView);
            cbSelected = itemView.findViewById(R.id.item_setup_device_selection_checkbox_selected);
            ivDeviceImage = itemView.findViewById(R.id.item_setup_device_selection_image_view_device);
            tvSpace = itemView.findViewById(R.id.item_setup_device_selection_text_view_space);
            tvName = itemView.findViewById(R.id.item_setup_device_selection_text_view_name);
            ivNext = itemView.findViewById(R.id.item_setup_device_selection_image_view_next);
        }
    }

    public boolean isOnline(ArloSmartDevice device) {
        return device.isOnline();
    }

    /**
     * True when no position is selected, for example before any click or after setSelectedDevices
     * matches no id.
     */
    public boolean isNothingSelected() {
        return selectedItemsIndexes.isEmpty();
    }

    /**
     * Clears first, so the old selection is dropped even when the list is null; each position
     * whose device id is in selectedDeviceIds is added. Rows already on screen are not rebound
     * here.
     */
    public void setSelectedDevices(List<String> selectedDeviceIds) {
        selectedItemsIndexes.clear();
        if (smartDevices == null) {
            return;
        }

        for (int i = 0; i < smartDevices.size(); i++) {
            if (selectedDeviceIds.contains(smartDevices.get(i).getDeviceId())) {
                selectedItemsIndexes.add(i);
            }
        }
    }

    public interface OnDeviceClickedListener {
        void onDeviceClicked(ArloSmartDevice smartDevice);
    }

}
