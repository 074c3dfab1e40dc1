/*
 * Shows and edits a light's three multi-color slots and its color-cycle interval. A horizontal
 * strip of three swatches chooses which slot is focused, and the color picker circle edits that
 * slot. An option list holds a cycle seek bar when the device capabilities describe one. Dragging
 * the picker only repaints the strip. Releasing the picker or moving the seek bar sends a
 * multi-mode JSON to the light through the firmware API, and a progress dialog stays up until the
 * callback answers.
 */
package com.lansalor.app.settings.lights.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.lansalor.devices.babycam.NightLightColorPaletteCircle;
import com.lansalor.devices.babycam.OnColorPickerCircleActionListener;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to configure multi color light
 */
public class LightCardMultiColorFragment extends CommonFlowBaseFragment implements ISeekBarChangedListener, OnColorPickerCircleActionListener {

    private static final String TAG = LightCardMultiColorFragment.class.getSimpleName();

    private ColorPickerCircle colorPickerCircle;
    private RecyclerView colorRecyclerView;
    private AutoHeightListView optionListView;

    private EntryItemSeekBar itemCycle;

    private MultiColorAdapter colorAdapter;

    private EntryAdapter optionAdapter;

    /**
     * One-based slot number, 1 to 3, of the color being edited. The strip compares it against
     * position + 1, so the default of 1 highlights the first swatch.
     */
    private int focusedIndex = 1;

    private LightInfo light;

    /**
     * Shared with optionAdapter, which is built over this same list, so refresh fills it in place
     * instead of replacing it.
     */
    private ArrayList<Item> optionItems = new ArrayList<>();

    public LightCardMultiColorFragment() {
        super(R.layout.fragment_light_card_multicolor);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light is looked up by the unique id passed in the arguments; without that key, light
        // stays null.
        if (getArguments() != null) {
            if (getArguments().containsKey("com.lansalor.app.UNIQUE_ID")) {
                String id = getArguments().getString("com.lansalor.app.UNIQUE_ID");
                light = DeviceUtils.getInstance().getDeviceByUniqueId(id, LightInfo.class);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = super.onCreateView(inflater, container, savedInstanceState);

        colorPickerCircle = root.findViewById(R.id.light_card_multicolor_picker);
        colorPickerCircle.setInnerCircleEnabled(true);
        colorPickerCircle.setActionListener(this);

        colorRecyclerView = root.findViewById(R.id.light_card_multicolor_color_recyclerview);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new MultiColorAdapter();
        colorRecyclerView.setAdapter(colorAdapter);

        optionListView = root.findViewById(R.id.light_card_multicolor_options_listview);
        optionAdapter = new EntryAdapter(getActivity(), optionItems);
        optionAdapter.setOnSeekBarChangedListener(this);
        optionListView.setAdapter(optionAdapter);

        // Runs after both adapters exist, because refresh fills the picker, the strip and the
        // option list.
        refresh();

        return root;
    }

    /**
     * Rebuilds the option rows from scratch and re-reads all three colors. The cycle row is added
     * only when every link of the capabilities chain, down to the cycle enum, is present, so
     * lights without it show no options.
     */
    private void refresh() {
        optionItems.clear();
        updateColorPicker();
        updateColors();

        if (light.getDeviceCapabilities() != null && light.getDeviceCapabilities().getLightSetting() != null) {
            if (light.getDeviceCapabilities().getLightSetting().getColor() != null
                    && light.getDeviceCapabilities().getLightSetting().getColor().getMulti() != null
                    && light.getDeviceCapabilities().getLightSetting().getColor().getMulti().getCycle() != null) {
                DeviceCapabilities.EnumHolder cycle = light.getDeviceCapabilities().getLightSetting().getColor().getMulti().getCycle();

                // The seek bar starts at the light's current cycle value and can only step through
                // the values the capability lists. The stringifier renders, for example, 5 as "5
                // secs".
                itemCycle = new EntryItemSeekBar(
                        getString(com.lansalor.commonresources.R.string.bbc_settings_label_cycle_colors),
                        getString(com.lansalor.commonresources.R.string.bbc_settings_label_info_duration_between_colors),
                        light.getCycle(),
                        cycle.getValues());
                itemCycle.setStringifier((value) -> value + " secs");

                optionItems.add(itemCycle);
            }
        }
    }

    private void updateColorPicker() {
        colorPickerCircle.setColor(light.getColor(focusedIndex));
    }

    private void updateColors() {
        // The strip always holds slots 1, 2 and 3 in that order, so list position p shows slot p +
        // 1.
        colorAdapter.setColors(Stream.of(light.getColor(1), light.getColor(2), light.getColor(3)).toList());
    }

    @Override
    public void onSeekBarChanged(EntryItemSeekBar itemSeekBar) {
        // Only the cycle row reacts. The light's existing multi JSON gets its cycle replaced, and
        // colorMode multi is sent alongside it, so changing the cycle also puts the light in multi
        // mode.
        if (itemSeekBar.equals(itemCycle)) {
            try {
                JSONObject multiJson = light.getMultiJson();
                multiJson.put("cycle", itemCycle.getValue());

                JSONObject json = new JSONObject();
                json.put("multi", multiJson);
                json.put("colorMode", LightInfo.ColorMode.multi.name());

                getProgressDialogManager().showProgress();

                DeviceFirmwareApiUtils.getFirmwareApi(light).setLight(json, true, new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject properties) {
                        // On success the model is updated from the JSON that was sent, not from
                        // the returned properties.
                        light.parsePropertiesJsonObject(json);
                        getProgressDialogManager().hideProgress();
                    }

                    @Override
                    public void onError(DeviceMessengerException error) {
                        getProgressDialogManager().hideProgress();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called with a one-based slot from the strip. Re-reading the colors rebinds every swatch, so
     * the black border moves to the new slot.
     */
    private void onMultiColorClicked(int index) {
        focusedIndex = index;
        updateColorPicker();
        updateColors();
    }

    @Override
    public void onStartTouch(ColorPickerCircle colorPicker) {

    }

    @Override
    public void onStopTouch(ColorPickerCircle colorPicker) {
        try {
            // The slot's old color is kept so the model can be rolled back if the request fails.
            // The new color is written to the model before the multi JSON is built from the light.
            int backupColor = light.getColor(focusedIndex);
            light.setColor(focusedIndex, colorPicker.getColor());

            JSONObject multiJson = light.getMultiJson();
            JSONObject json = new JSONObject();
            json.put("multi", multiJson);
            json.put("colorMode", LightInfo.ColorMode.multi.name());

            getProgressDialogManager().showProgress();

            DeviceFirmwareApiUtils.getFirmwareApi(light).setLight(json, true, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject properties) {
                    light.parsePropertiesJsonObject(json);
                    // Both callbacks update the model directly but route view work through
                    // runOnUiThread, which drops it when the fragment is detached or its activity
                    // is finishing.
                    runOnUiThread(() -> {
                        updateColorPicker();
                        updateColors();
                        getProgressDialogManager().hideProgress();
                    });
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    // Restores the saved color so the picker and the strip return to the value
                    // from before the touch.
                    light.setColor(focusedIndex, backupColor);
                    runOnUiThread(() -> {
                        updateColorPicker();
                        updateColors();
                        getProgressDialogManager().hideProgress();
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the runnable only while the activity exists, is not finishing and the fragment is
     * added; otherwise it is discarded.
     */
    private void runOnUiThread(Runnable runnable) {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing() && isAdded()) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Live preview while dragging: only the focused swatch in the strip changes. The model and the
     * device are untouched until onStopTouch.
     */
    @Override
    public void onColorPickerValueChanged(ColorPickerCircle colorPicker, int value) {
        colorAdapter.setColor(focusedIndex, value);
    }


    /**
     * Horizontal strip of color swatches, one per list entry; tapping a swatch focuses its slot by
     * its one-based number.
     */
    private class MultiColorAdapter extends RecyclerView.Adapter<MultiColorAdapter.ViewHolder> {

        private List<Integer> colors;

        public MultiColorAdapter() {
            this.colors = new ArrayList<>();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_multi_color, null);

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int color = colors.get(position);
            holder.circle.setColor(color);
            // Positions are zero-based and slots are one-based, so with focusedIndex 2 the swatch
            // at position 1 gets the black border and the rest get gray.
            holder.imageBackground.setImageResource(position == focusedIndex - 1 ? R.drawable.circle_white_border_black : R.drawable.circle_white_border_gray);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Each swatch is a fixed 30dp square with 5dp margins on inner sides only. The first
            // item has no left margin and the last has no right margin, so neighbours sit 10dp
            // apart.
            int size = PixelUtil.dpToPx(getContext(), 30);
            int space = PixelUtil.dpToPx(getContext(), 5);

            layoutParams.width = size;
            layoutParams.height = size;

            if (position == 0) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = space;
            } else if (position == getItemCount() - 1) {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = space;
            } else {
                layoutParams.leftMargin = space;
                layoutParams.rightMargin = space;
            }

            holder.itemView.setLayoutParams(layoutParams);

            // position + 1 converts back to the one-based slot, so tapping the third swatch
            // focuses slot 3.
            holder.itemView.setOnClickListener(v -> onMultiColorClicked(position + 1));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        void setColors(List<Integer> colors) {
            this.colors.clear();
            this.colors.addAll(colors);
            notifyDataSetChanged();
        }

        /**
         * Takes a one-based slot; slot 3 writes list index 2. It does nothing when the list is too
         * short, such as before setColors first runs.
         */
        void setColor(int index, int color) {
            int itemIndex = index - 1;
            if (colors.size() > itemIndex) {
                colors.set(itemIndex, color);
                notifyItemChanged(itemIndex);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            NightLightColorPaletteCircle circle;
            ImageView imageBackground;

            public ViewHolder(View itemView) {
                super(itemView);

                circle = itemView.findViewById(R.id.item_multi_color_circle);
                imageBackground = itemView.findViewById(R.id.item_multi_color_background);
            }
        }
    }
}
