/*
 * Keeps pending setting values in an EnumMap keyed by CACHED_SETTING, holding Boolean, Integer,
 * String or Rect values. Typed putters write, and the typed contains and get methods read through
 * instanceof, so a key written with one type reads as absent through the others. Each key holds a
 * single value, and a later put replaces it whatever its type.
 */
package com.lansalor.app.settings;

import android.graphics.Rect;

import java.util.EnumMap;
import java.util.Map;

/**
 * Values a settings screen has changed but not yet sent to the device, one per key. A getter
 * returns null when the key holds no value of its type.
 */
public class CachedSettings {

    /**
     * An EnumMap rejects null keys. A null value can be stored, but it reads back as absent
     * through every contains and get method because instanceof is false for null, while isEmpty
     * still counts it.
     */
    private final Map<CACHED_SETTING, Object> settings = new EnumMap<>(CACHED_SETTING.class);

    public void putSetting(CACHED_SETTING key, Boolean value) {
        settings.put(key, value);
    }

    public void putSetting(CACHED_SETTING key, Integer value) {
        settings.put(key, value);
    }

    public void putSetting(CACHED_SETTING key, String value) {
        settings.put(key, value);
    }

    public void putSetting(CACHED_SETTING key, Rect value) {
        settings.put(key, value);
    }

    /**
     * Example: after putSetting(zoom, 3), containsInteger(zoom) is true and containsBoolean(zoom)
     * is false.
     */
    public boolean containsBoolean(CACHED_SETTING key) {
        return settings.get(key) instanceof Boolean;
    }

    public boolean containsInteger(CACHED_SETTING key) {
        return settings.get(key) instanceof Integer;
    }

    public boolean containsString(CACHED_SETTING key) {
        return settings.get(key) instanceof String;
    }

    public boolean containsRect(CACHED_SETTING key) {
        return settings.get(key) instanceof Rect;
    }

    public Boolean getBoolean(CACHED_SETTING key) {
        Object value = settings.get(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public Integer getInteger(CACHED_SETTING key) {
        Object value = settings.get(key);
        return value instanceof Integer ? (Integer) value : null;
    }

    public String getString(CACHED_SETTING key) {
        Object value = settings.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Rect getRect(CACHED_SETTING key) {
        Object value = settings.get(key);
        return value instanceof Rect ? (Rect) value : null;
    }

    public void remove(CACHED_SETTING key) {
        settings.remove(key);
    }

    public boolean isEmpty() {
        return settings.isEmpty();
    }

    public void clear() {
        settings.clear();
    }
}
