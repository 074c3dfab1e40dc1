/*
 * Describes one educational overlay entry: a title, a message, an optional drawable and a pair of
 * integer offsets, tagged with an enum type. The static builder maps a type to its string
 * resources, drawable and offsets, then calls the constructor, which loads the drawable through
 * the application context held by AppSingleton. setDontShowAgain records the item's type name in a
 * string set kept by the preferences manager, and that set is the only state this class shares
 * with other code. Types without a builder case yield null, so callers of the builder must check
 * the result.
 */
package com.lansalor.app.educational;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonresources.R;
import com.lansalor.devices.utils.PreferencesManagerProvider;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The fields are plain values set by the constructor and changeable through the setters, except
 * itemType, which is public and has no accessor.
 */
public class EducationalLayerItem implements Serializable
{
    private String            title;
    private String            message;
    /**
     * Null when the constructor was given -1 as the resource id, so display code must cope with a
     * missing image.
     */
    private Drawable          educationalImage;
    /**
     * Offsets are stored exactly as passed and never read by this class; the builder supplies
     * small signed values such as 10 and -5.
     */
    private int               offsetX;
    private int               offsetY;
    /**
     * Its toString(), the constant name, is the key that setDontShowAgain writes to the
     * preferences set, so renaming a constant changes which stored entries match it.
     */
    public  EducationalLayerItemType itemType;

    /**
     * Only the constants up to GeofencingOperationInfo have a case in the builder; every
     * BBC-prefixed constant falls to its default branch and produces null.
     */
    public enum EducationalLayerItemType
    {
        NonArloQSensors,
        NonArloQActions,
        PlayerControls,
        ArloQSensors,
        ArloQActions,
        WhatAreModes,
        CreateMode,
        EditMode,
        ModeSummary,
        StorageUSB,
        StorageSD,
        GeofencingModeInfo,
        GeofencingLocationInfo,
        GeofencingCameraStatesInfo,
        GenfencingSummaryInfo,
        GeofencingDevicesInfo,
        GeofencingOperationInfo,
        BBCSettings,
        BBCAlwaysListening,
        BBCNightLight,
        BBCMusicPlayer,
        BBCAirSensors,
        BBCPlaylist,
        BBCTimer,
        BBCAirSensorsTimeline,
        BBCAddSound,
        BBCEditSound,
        BBCLocalMode
    }

    /**
     * The drawable is loaded eagerly, so any iconResId other than -1 must name an existing
     * drawable resource. The context comes from AppSingleton rather than from a parameter, so that
     * singleton must be ready before any item is built.
     */
    public EducationalLayerItem(String title, String message, int iconResId, int offsetX, int offsetY, EducationalLayerItemType itemType)
    {
        this.title = title;
        this.message = message;

        // -1 means the item has no image
        if (iconResId == -1)
        {
            this.educationalImage = null;
        } else
        {
            AppSingleton instance = AppSingleton.getInstance();
            Context       context  = instance.getApplicationContext();
            this.educationalImage = ContextCompat.getDrawable(context, iconResId);
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.itemType = itemType;
    }

    /**
     * Builds the preset item for a type. The given context supplies the title and message strings,
     * while the constructor loads the drawable through the application context. WhatAreModes,
     * ModeSummary, both storage types and every geofencing type except GeofencingModeInfo pass -1
     * and so get no image.
     */
    public static EducationalLayerItem educationalLayerItemBuilder(Context context, EducationalLayerItemType itemType)
    {
        switch (itemType)
        {
            // For example, this case yields the sensors drawable with offsetX 10 and offsetY -5.
            // Each case passes itemType through unchanged, so a built item always carries the
            // requested type.
            case NonArloQSensors:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog1_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog1_message),
                                                com.lansalor.app.R.drawable.ic_educational_sensors,
                                                10,
                                                -5,
                                                itemType);
            case NonArloQActions:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog2_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog2_message),
                                                com.lansalor.app.R.drawable.ic_educational_header_bar_right_icons,
                                                -5,
                                                -4,
                                                itemType);
            case PlayerControls:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog3_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog3_message),
                                                com.lansalor.app.R.drawable.ic_educational_player_controls,
                                                0,
                                                -18,
                                                itemType);
            case ArloQSensors:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog4_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog4_message),
                                                com.lansalor.app.R.drawable.ic_educational_arloq_sensors,
                                                15,
                                                -5,
                                                itemType);
            case ArloQActions:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog5_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_camera_dialog5_message),
                                                com.lansalor.app.R.drawable.ic_educational_arloq_header_bar_right_icons,
                                                3,
                                                3,
                                                itemType);
            case WhatAreModes:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_modes_dialog1_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_modes_dialog1_message),
                                                -1,
                                                0,
                                                0,
                                                itemType);
            // CreateMode has the largest vertical offset magnitude of the presets: offsetY -29
            // with offsetX 0.
            case CreateMode:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_modes_dialog2_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_modes_dialog2_message),
                                                com.lansalor.app.R.drawable.ic_educational_add_mode,
                                                0,
                                                -29,
                                                itemType);
            case EditMode:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_modes_dialog3_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_modes_dialog3_message),
                                                com.lansalor.app.R.drawable.ic_educational_mode_edit_pencil,
                                                15,
                                                -12,
                                                itemType);
            case ModeSummary:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_modes_dialog4_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_modes_dialog4_message),
                                                -1,
                                                0,
                                                0,
                                                itemType);
            // The storage cases are listed SD before USB, the reverse of the enum order; the order
            // of the cases has no effect on the result.
            case StorageSD:
                return new EducationalLayerItem(context.getResources()
                        .getString(R.string.system_educational_layer_storage_sd_dialog1_title),
                        context.getResources()
                                .getString(R.string.system_educational_layer_storage_sd_dialog1_message),
                        -1,
                        0,
                        0,
                        itemType);
            case StorageUSB:
                return new EducationalLayerItem(context.getResources()
                        .getString(R.string.system_educational_layer_storage_usb_dialog1_title),
                        context.getResources()
                                .getString(R.string.system_educational_layer_storage_usb_dialog1_message),
                        -1,
                        0,
                        0,
                        itemType);
            // GeofencingModeInfo is the only geofencing case with an image, and it uses zero
            // offsets.
            case GeofencingModeInfo:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog1_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog1_message),
                                                com.lansalor.app.R.drawable.ic_educational_geofencing_mode,
                                                0,
                                                0,
                                                itemType);
            case GeofencingLocationInfo:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog2_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog2_message),
                                                -1,
                                                0,
                                                0,
                                                itemType);
            case GeofencingCameraStatesInfo:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog3_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog3_message),
                                                -1,
                                                0,
                                                0,
                                                itemType);
            case GenfencingSummaryInfo:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog4_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog4_message),
                                                -1,
                                                0,
                                                0,
                                                itemType);
            case GeofencingDevicesInfo:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog5_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog5_message),
                                                -1,
                                                0,
                                                0,
                                                itemType);
            case GeofencingOperationInfo:
                return new EducationalLayerItem(context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog6_title),
                                                context.getResources()
                                                       .getString(R.string.system_educational_layer_geofencing_dialog6_message),
                                                -1,
                                                0,
                                                0,
                                                itemType);
            // Reached for every BBC-prefixed type, so a caller passing one of them gets null
            // instead of an item to show.
            default:
                return null;

        }
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Drawable getEducationalImage()
    {
        return educationalImage;
    }

    public void setEducationalImage(Drawable educationalImage)
    {
        this.educationalImage = educationalImage;
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public void setOffsetX(int offsetX)
    {
        this.offsetX = offsetX;
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    public void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }

    /**
     * Marks this item's type as already displayed by adding its constant name to the persisted
     * set. Repeat calls leave the set unchanged, because the name is added only when absent.
     */
    public void setDontShowAgain()
    {
        // Works on a copy, so the set returned by the preferences manager is not modified in
        // place; the whole new set is written back below.
        Set<String> displayedSet = new HashSet<>(PreferencesManagerProvider.getPreferencesManager().getDisplayedEducationalLayerSet());
        if (!displayedSet.contains(itemType.toString()))
        {
            displayedSet.add(itemType.toString());
        }

        // The set is written back even when the name was already present, so every call ends in
        // one save through the preferences manager.
        PreferencesManagerProvider.getPreferencesManager().setDisplayedEducationalLayerSet(displayedSet);
    }
}
