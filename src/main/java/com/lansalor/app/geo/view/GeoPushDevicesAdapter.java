/*
 * RecyclerView adapter listing smart devices for geo push notifications, with each row checked
 * when the device's UUID is in the enabled-ids list. The row whose UUID matches this phone's
 * identifier gets an extra "this device" label. A click goes from the row holder through a
 * forwarding lambda to whatever listener setOnItemClickListener last stored. The enabled list is
 * kept by reference, so its owner can change it and ask for a rebind.
 */
package com.lansalor.app.geo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.geo.GeoSmartDevice;
import com.lansalor.app.utils.DeviceIdentifierUtils;

import java.util.ArrayList;
import java.util.List;

public class GeoPushDevicesAdapter extends RecyclerView.Adapter<GeoPushDevicesAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        @MainThread
        void onItemClick(GeoSmartDevice arloSmartDevice);
    }

    /**
     * Not copied: the fragment toggles ids in this same list, and every bind reads its current
     * contents.
     */
    private List<String> mEnabledDevicesIds;
    private List<GeoSmartDevice> devices;

    public GeoPushDevicesAdapter(List<String> enabledDevicesIds, ArrayList<GeoSmartDevice> devices) {
        mEnabledDevicesIds = enabledDevicesIds;
        this.devices = devices;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The position is resolved at click time with getBindingAdapterPosition, which counts
         * within this adapter even inside a ConcatAdapter. For example, behind one header row the
         * first device sits at absolute 1 but binding position 0. Clicks while the position is
         * NO_POSITION are dropped.
         */
        public ViewHolder(View view, OnItemClickListener onItemClickListener, List<GeoSmartDevice> devices) {
            super(view);

            itemView.setOnClickListener(v -> {
                int i = getBindingAdapterPosition();
                if (i != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(devices.get(i));
                }
            });
        }
    }

    @NonNull
    @Override
    public GeoPushDevicesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.geo_push_device_item_layout, parent, false);
        // Each holder forwards to the listener set at click time. While no listener is set,
        // the click is dropped.
        return new GeoPushDevicesAdapter.ViewHolder(view, device -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(device);
            }
        }, devices);
    }

    @Override
    public void onBindViewHolder(@NonNull GeoPushDevicesAdapter.ViewHolder holder, int position) {
        View view = holder.itemView;

        GeoSmartDevice arloSmartDevice = devices.get(position);

        ImageView imageEnabled = view.findViewById(R.id.imageEnabled);
        TextView textView = view.findViewById(R.id.textName);

        // Membership is tested by UUID string, so the list must hold UUIDs, not names.
        imageEnabled.setImageResource(mEnabledDevicesIds.contains(arloSmartDevice.getUUID()) ? com.lansalor.commonresources.R.drawable.checkbox_checked : com.lansalor.commonresources.R.drawable.checkbox_unchecked);

        String name = arloSmartDevice.getName();

        // getUUID must be non-null, since equals is called on it.
        if (arloSmartDevice.getUUID().equals(DeviceIdentifierUtils.getDeviceIdentifier())) {
            name += " " + view.getContext().getString(com.lansalor.commonresources.R.string.geo_setup_enabled_devices_pg_label_this_device);
        }
        textView.setText(name);
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    @MainThread
    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
