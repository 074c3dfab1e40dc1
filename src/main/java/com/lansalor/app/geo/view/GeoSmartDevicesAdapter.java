/*
 * A RecyclerView adapter for the smart devices of one geo location. Each row shows a checkbox for
 * whether the device's UUID is in the enabled-id list, a green or gray icon and a zone status
 * line, the name with a suffix for this phone, an optional owner line and a delete button. Clicks
 * are only forwarded to OnSmartDeviceActionListener; the adapter never changes its lists itself.
 * The listener's owner must update the same enabled-id list and notify the adapter. setData must
 * run before the list is laid out, because getItemCount reads the device list directly.
 */
package com.lansalor.app.geo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.geo.GeoSmartDevice;
import com.lansalor.app.geo.OnSmartDeviceActionListener;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.ui.utils.AttrUtil;

import java.util.List;

public class GeoSmartDevicesAdapter extends RecyclerView.Adapter<GeoSmartDevicesAdapter.ViewHolder> {

    /**
     * Row 0 never shows a delete button, so the first entry in the data is treated as the device
     * that cannot be removed.
     */
    private static final int CURRENT_DEVICE_POS = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder keeps the enabled-ids reference it was created with. Devices are read from the
         * bound adapter, so a new list passed to setData reaches existing holders.
         */
        public ViewHolder(View v, OnSmartDeviceActionListener listener, List<String> mEnabledDeviceIds, List<GeoSmartDevice> deviceList) {
            super(v);
            // A row click asks for the opposite of the current state: an enabled UUID is sent with
            // false, an unchecked one with true.
            itemView.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION comes back while the holder is not bound, for example during a
                // removal animation, and such clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    GeoSmartDevice geoSmartDevice = ((GeoSmartDevicesAdapter) getBindingAdapter()).getDevice(position);
                    listener.onSmartDeviceEnable(geoSmartDevice.getUUID(), !mEnabledDeviceIds.contains(geoSmartDevice.getUUID()));
                }
            });
            itemView.findViewById(R.id.delete).setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSmartDeviceRemoved(((GeoSmartDevicesAdapter) getBindingAdapter()).getDevice(position));
                }
            });
        }
    }

    private OnSmartDeviceActionListener listener;
    private List<GeoSmartDevice> devices;
    /**
     * The same list object given to the constructor is shared with every holder, so changes made
     * by the caller show up on the next bind.
     */
    private List<String> mEnabledDeviceIds;
    private GeoLocation mGeoLocation;
    /**
     * The remove (edit) mode shows delete buttons and hides the zone icon.
     */
    private boolean isRemoveVisible;
    private boolean isStatusDisplayed = true;

    public GeoSmartDevicesAdapter(GeoLocation geoLocation, List<String> enabledDeviceIds, OnSmartDeviceActionListener listener) {
        this.mEnabledDeviceIds = enabledDeviceIds;
        this.mGeoLocation = geoLocation;
        this.listener = listener;
    }

    @Override
    public GeoSmartDevicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.geo_enabled_device_item_layout, parent, false);

        GeoSmartDevicesAdapter.ViewHolder vh = new GeoSmartDevicesAdapter.ViewHolder(inflate, listener, mEnabledDeviceIds, devices);
        return vh;
    }

    /**
     * Neither setter notifies, so the caller has to refresh the list for open rows to change.
     */
    public void setRemoveButtonsVisible(boolean isVisible) {
        this.isRemoveVisible = isVisible;
    }

    public void setStatusDisplayed(boolean isDisplayed) {
        this.isStatusDisplayed = isDisplayed;
    }

    @Override
    public void onBindViewHolder(GeoSmartDevicesAdapter.ViewHolder holder, int position) {
        View icon = holder.itemView;
        GeoSmartDevice geoSmartDevice = devices.get(position);

        ImageView imageViewSdIcon = icon.findViewById(R.id.imageEnabled);
        ImageView tickImage = icon.findViewById(R.id.imageEnabledForLocation);
        TextView textViewName = icon.findViewById(R.id.textName);
        TextView textStatus = icon.findViewById(R.id.textStatus);
        TextView ownerNameText = icon.findViewById(R.id.textUser);

        tickImage.setImageResource(mEnabledDeviceIds.contains(geoSmartDevice.getUUID()) ? com.lansalor.commonresources.R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);

        // A null result means the zone state of the device for this location is unknown. The icon
        // is then hidden, as it is for unchecked devices. A known state tints it green for true
        // and gray for false.
        Boolean isHome = geoSmartDevice.isHome(mGeoLocation.getId());
        if (mEnabledDeviceIds.contains(geoSmartDevice.getUUID()) && isHome != null) {
            ViewKt.setVisible(imageViewSdIcon, !isRemoveVisible);
            @ColorRes int tint = isHome ? R.color.electronic_green_day : com.lansalor.commonresources.R.color.medium_gray_day;
            ImageViewCompat.setImageTintList(imageViewSdIcon, ColorStateList.valueOf(ContextCompat.getColor(icon.getContext(), tint)));
        } else {
            ViewKt.setVisible(imageViewSdIcon, false);
        }

        Context context = icon.getContext();
        // The location saved in the manager under the BSUID is looked up so that status is shown
        // only for devices already stored on it, not ones just checked in this list.
        BaseGeoLocation baseGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getGeoLocation(mGeoLocation.getBSUID());
        if (isStatusDisplayed && mEnabledDeviceIds.contains(geoSmartDevice.getUUID()) && baseGeoLocation != null && baseGeoLocation.hasSmartDevice(geoSmartDevice.getUUID())) {
            textStatus.setVisibility(View.VISIBLE);
            // A device with an unknown state or a disabled device gets the unavailable text in the
            // secondary color. The second isHome call is unboxed only after this null check.
            if (geoSmartDevice.isHome(mGeoLocation.getId()) != null && geoSmartDevice.isEnabled()) {
                if (geoSmartDevice.isHome(mGeoLocation.getId())) {
                    textStatus.setText(context.getString(com.lansalor.commonresources.R.string.geo_setup_enabled_devices_pg_label_in_zone));
                    textStatus.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
                } else {
                    textStatus.setText(context.getString(com.lansalor.commonresources.R.string.geo_setup_enabled_devices_pg_label_out_of_zone));
                    textStatus.setTextColor(AttrUtil.getColorFromAttr(context, com.lansalor.commonresources.R.attr.uiColorError));
                }
            } else {
                textStatus.setText(context.getString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_card_status_unavailable));
                textStatus.setTextColor(AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary));
            }
        } else {
            textStatus.setVisibility(View.GONE);
        }
        String name = geoSmartDevice.getName();
        // The suffix is added only when the UUID equals this phone's identifier.
        textViewName.setText(geoSmartDevice.getUUID().equals(DeviceIdentifierUtils.getDeviceIdentifier()) ? (name + " " + context.getString(com.lansalor.commonresources.R.string.geo_setup_enabled_devices_pg_label_this_device)) : name);

        // The text is set even for a null owner, and the next line hides the view in that case.
        ownerNameText.setText(context.getResources().getString(R.string.account_summary_text_shared_by, geoSmartDevice.getOwnerName()));
        ViewKt.setVisible(ownerNameText, geoSmartDevice.getOwnerName() != null);

        View removeView = icon.findViewById(R.id.delete);
        ViewKt.setVisible(removeView, isRemoveVisible && position != CURRENT_DEVICE_POS);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * This replaces the reference without notifying. Holders read devices through getDevice, so
     * they use the new list.
     */
    public void setData(List<GeoSmartDevice> data) {
        devices = data;
    }

    /**
     * The device must be in the list: indexOf gives -1 otherwise, and remove(-1) throws. The
     * holders read the list through the adapter, so they see the removal.
     */
    public void removeItem(GeoSmartDevice geoSmartDevice) {
        int position = devices.indexOf(geoSmartDevice);

        devices.remove(position);
        // Rows after the removed one shift down by one, and the holder's binding position reflects
        // that.
        notifyItemRemoved(position);
    }

    public GeoSmartDevice getDevice(int position) {
        return devices.get(position);
    }

}
