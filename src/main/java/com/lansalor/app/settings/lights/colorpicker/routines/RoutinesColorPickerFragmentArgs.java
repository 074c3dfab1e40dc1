/*
 * Holds the three navigation arguments for the routines color picker screen: an int color, a
 * non-null ColorIndex and a showToolbar flag, all kept in one raw HashMap keyed by argument name.
 * fromBundle and fromSavedStateHandle read every key and throw IllegalArgumentException when one
 * is absent or colorIndex is null. toBundle and toSavedStateHandle write back whichever keys the
 * map holds. Builder fills a map of its own, and build copies it into a new instance, so a Builder
 * started from an existing instance can change single values without touching the original.
 */
package com.lansalor.app.settings.lights.colorpicker.routines;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex;

import java.io.Serializable;
import java.util.HashMap;

public class RoutinesColorPickerFragmentArgs implements NavArgs {
  /**
   * This map is the only store behind the getters, equals, hashCode and both converters. Every
   * construction path puts all three keys, "color", "colorIndex" and "showToolbar", so the
   * getters' unboxing casts never see a missing entry.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private RoutinesColorPickerFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private RoutinesColorPickerFragmentArgs(HashMap argumentsMap) {
    // Copying the entries means that setters called on a Builder after build() do not reach
    // instances it has already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  public static RoutinesColorPickerFragmentArgs fromBundle(Bundle bundle) {
    RoutinesColorPickerFragmentArgs __result = new RoutinesColorPickerFragmentArgs();
    // Unparcelling ColorIndex from the bundle resolves an app class, so the bundle is given this
    // class's loader before bundle.get runs.
    bundle.setClassLoader(RoutinesColorPickerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("color")) {
      int color;
      color = bundle.getInt("color");
      __result.arguments.put("color", color);
    } else {
      throw new IllegalArgumentException("Required argument \"color\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("colorIndex")) {
      ColorIndex colorIndex;
      // Both tests depend only on the ColorIndex type, not on the value. If neither holds, the
      // exception is thrown even though the key is present.
      if (Parcelable.class.isAssignableFrom(ColorIndex.class) || Serializable.class.isAssignableFrom(ColorIndex.class)) {
        colorIndex = (ColorIndex) bundle.get("colorIndex");
      } else {
        throw new UnsupportedOperationException(ColorIndex.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but maps to null is rejected just like a missing key. This keeps the
      // rule that colorIndex is never null after parsing.
      if (colorIndex == null) {
        throw new IllegalArgumentException("Argument \"colorIndex\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("colorIndex", colorIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"colorIndex\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("showToolbar")) {
      boolean showToolbar;
      showToolbar = bundle.getBoolean("showToolbar");
      __result.arguments.put("showToolbar", showToolbar);
    } else {
      throw new IllegalArgumentException("Required argument \"showToolbar\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "cast"})
  public static RoutinesColorPickerFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    RoutinesColorPickerFragmentArgs __result = new RoutinesColorPickerFragmentArgs();
    if (savedStateHandle.contains("color")) {
      int color;
      // The cast unboxes the stored object. A null or non-Integer value therefore throws
      // NullPointerException or ClassCastException here, not IllegalArgumentException.
      color = (int) savedStateHandle.get("color");
      __result.arguments.put("color", color);
    } else {
      throw new IllegalArgumentException("Required argument \"color\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("colorIndex")) {
      ColorIndex colorIndex;
      // Unlike fromBundle, nothing checks whether ColorIndex is Parcelable or Serializable before
      // this cast.
      colorIndex = (ColorIndex) savedStateHandle.get("colorIndex");
      if (colorIndex == null) {
        throw new IllegalArgumentException("Argument \"colorIndex\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("colorIndex", colorIndex);
    } else {
      throw new IllegalArgumentException("Required argument \"colorIndex\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("showToolbar")) {
      boolean showToolbar;
      showToolbar = (boolean) savedStateHandle.get("showToolbar");
      __result.arguments.put("showToolbar", showToolbar);
    } else {
      throw new IllegalArgumentException("Required argument \"showToolbar\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "WeakerAccess"})
  public int getColor() {
    // The unboxing cast relies on the map always holding "color", which every factory method and
    // Builder constructor guarantees.
    return (int) arguments.get("color");
  }

  @SuppressWarnings({"unchecked", "WeakerAccess"})
  public ColorIndex getColorIndex() {
    return (ColorIndex) arguments.get("colorIndex");
  }

  @SuppressWarnings({"unchecked", "WeakerAccess"})
  public boolean getShowToolbar() {
    return (boolean) arguments.get("showToolbar");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    // Absent keys are skipped rather than written as defaults. Since every instance holds all
    // three keys, the result carries all three.
    Bundle __result = new Bundle();
    if (arguments.containsKey("color")) {
      int color = (int) arguments.get("color");
      __result.putInt("color", color);
    }
    if (arguments.containsKey("colorIndex")) {
      ColorIndex colorIndex = (ColorIndex) arguments.get("colorIndex");
      // The branch picks the storage form for ColorIndex. A Parcelable type is stored with
      // putParcelable; a type that is only Serializable, which includes any enum, is stored with
      // putSerializable. A null value takes the first branch, because Parcelable.class.cast(null)
      // returns null.
      if (Parcelable.class.isAssignableFrom(ColorIndex.class) || colorIndex == null) {
        __result.putParcelable("colorIndex", (Parcelable) Parcelable.class.cast(colorIndex));
      } else if (Serializable.class.isAssignableFrom(ColorIndex.class)) {
        __result.putSerializable("colorIndex", (Serializable) Serializable.class.cast(colorIndex));
      } else {
        throw new UnsupportedOperationException(ColorIndex.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("showToolbar")) {
      boolean showToolbar = (boolean) arguments.get("showToolbar");
      __result.putBoolean("showToolbar", showToolbar);
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "cast"})
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("color")) {
      int color = (int) arguments.get("color");
      __result.set("color", color);
    }
    if (arguments.containsKey("colorIndex")) {
      ColorIndex colorIndex = (ColorIndex) arguments.get("colorIndex");
      // This uses the same choice of Parcelable or Serializable as toBundle, so both converters
      // store colorIndex in the same form.
      if (Parcelable.class.isAssignableFrom(ColorIndex.class) || colorIndex == null) {
        __result.set("colorIndex", (Parcelable) Parcelable.class.cast(colorIndex));
      } else if (Serializable.class.isAssignableFrom(ColorIndex.class)) {
        __result.set("colorIndex", (Serializable) Serializable.class.cast(colorIndex));
      } else {
        throw new UnsupportedOperationException(ColorIndex.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("showToolbar")) {
      boolean showToolbar = (boolean) arguments.get("showToolbar");
      __result.set("showToolbar", showToolbar);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RoutinesColorPickerFragmentArgs that = (RoutinesColorPickerFragmentArgs) object;
    // Key presence is compared before the values, so two instances differ if only one of them
    // holds a key.
    if (arguments.containsKey("color") != that.arguments.containsKey("color")) {
      return false;
    }
    if (getColor() != that.getColor()) {
      return false;
    }
    if (arguments.containsKey("colorIndex") != that.arguments.containsKey("colorIndex")) {
      return false;
    }
    // Null-safe comparison that delegates to ColorIndex.equals when this side is non-null.
    if (getColorIndex() != null ? !getColorIndex().equals(that.getColorIndex()) : that.getColorIndex() != null) {
      return false;
    }
    if (arguments.containsKey("showToolbar") != that.arguments.containsKey("showToolbar")) {
      return false;
    }
    if (getShowToolbar() != that.getShowToolbar()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same three values, in the same order as equals, with multiplier 31. For
    // example, color 5, a colorIndex hash h and showToolbar true give ((31 + 5) * 31 + h) * 31 +
    // 1, which is (1116 + h) * 31 + 1, and int overflow wraps silently.
    int result = 1;
    result = 31 * result + getColor();
    result = 31 * result + (getColorIndex() != null ? getColorIndex().hashCode() : 0);
    result = 31 * result + (getShowToolbar() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The colorIndex part of the text comes from ColorIndex's own toString.
    return "RoutinesColorPickerFragmentArgs{"
        + "color=" + getColor()
        + ", colorIndex=" + getColorIndex()
        + ", showToolbar=" + getShowToolbar()
        + "}";
  }

  /**
   * Builds an args object with the map's own putAll copy. Both constructors leave all three keys
   * set, so build never yields a partial instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(int color, ColorIndex colorIndex, boolean showToolbar) {
      // color is stored before the null check on colorIndex. When that check throws, the
      // half-filled builder is never returned, so nothing sees it.
      this.arguments.put("color", color);
      if (colorIndex == null) {
        throw new IllegalArgumentException("Argument \"colorIndex\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("colorIndex", colorIndex);
      this.arguments.put("showToolbar", showToolbar);
    }

    @SuppressWarnings("unchecked")
    public Builder(RoutinesColorPickerFragmentArgs original) {
      // Copies the original's entries, so setters on this builder leave the original instance
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public RoutinesColorPickerFragmentArgs build() {
      // build can be called repeatedly, and each call gets its own copy of the current map.
      RoutinesColorPickerFragmentArgs result = new RoutinesColorPickerFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    public Builder setColor(int color) {
      this.arguments.put("color", color);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setColorIndex(ColorIndex colorIndex) {
      // Rejects null with the same message as the constructor, keeping the non-null rule for
      // colorIndex.
      if (colorIndex == null) {
        throw new IllegalArgumentException("Argument \"colorIndex\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("colorIndex", colorIndex);
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setShowToolbar(boolean showToolbar) {
      this.arguments.put("showToolbar", showToolbar);
      return this;
    }

    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public int getColor() {
      // The getters read the builder's current map, so they reflect any setter calls made since
      // construction.
      return (int) arguments.get("color");
    }

    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public ColorIndex getColorIndex() {
      return (ColorIndex) arguments.get("colorIndex");
    }

    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public boolean getShowToolbar() {
      return (boolean) arguments.get("showToolbar");
    }
  }
}
