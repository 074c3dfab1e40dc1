/*
 * Binds the settings_rules_editor layout to typed references for its LinearLayout root and eleven
 * child views found by id. An instance comes from inflate, which builds the view tree and passes
 * it to bind, or from bind called on a tree the caller already has. bind looks up each id in turn
 * and either returns an instance with every field set or throws, naming the first id it could not
 * find. So once an instance exists, none of its view fields is null. Instances hold nothing but
 * these view references and keep no other state.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsRulesEditorBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as a LinearLayout rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listViewSettingRulesEditor;

  @NonNull
  public final AutoHeightListView listViewSettingRulesEditorExternal;

  @NonNull
  public final AutoHeightListView listViewSettingRulesEditorPost;

  @NonNull
  public final AutoHeightListView listViewSettingRulesEditorSiren;

  @NonNull
  public final AutoHeightListView listViewSettingRulesEditorThen;

  @NonNull
  public final ArloButton ruleDeleteRule;

  @NonNull
  public final RelativeLayout ruleEditorNameLayout;

  @NonNull
  public final BlockableScrollView settingsCameraScrollview;

  @NonNull
  public final ArloTextView settingsRuleEditorLabelRuleName;

  @NonNull
  public final EditTextVerified settingsRuleEditorRuleName;

  /**
   * The constructor is private, so instances only come from bind, either directly or through
   * inflate, and bind has already checked every argument against null.
   */
  private SettingsRulesEditorBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView listViewSettingRulesEditor,
      @NonNull AutoHeightListView listViewSettingRulesEditorExternal,
      @NonNull AutoHeightListView listViewSettingRulesEditorPost,
      @NonNull AutoHeightListView listViewSettingRulesEditorSiren,
      @NonNull AutoHeightListView listViewSettingRulesEditorThen, @NonNull ArloButton ruleDeleteRule,
      @NonNull RelativeLayout ruleEditorNameLayout,
      @NonNull BlockableScrollView settingsCameraScrollview,
      @NonNull ArloTextView settingsRuleEditorLabelRuleName,
      @NonNull EditTextVerified settingsRuleEditorRuleName) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listViewSettingRulesEditor = listViewSettingRulesEditor;
    this.listViewSettingRulesEditorExternal = listViewSettingRulesEditorExternal;
    this.listViewSettingRulesEditorPost = listViewSettingRulesEditorPost;
    this.listViewSettingRulesEditorSiren = listViewSettingRulesEditorSiren;
    this.listViewSettingRulesEditorThen = listViewSettingRulesEditorThen;
    this.ruleDeleteRule = ruleDeleteRule;
    this.ruleEditorNameLayout = ruleEditorNameLayout;
    this.settingsCameraScrollview = settingsCameraScrollview;
    this.settingsRuleEditorLabelRuleName = settingsRuleEditorLabelRuleName;
    this.settingsRuleEditorRuleName = settingsRuleEditorRuleName;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRulesEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree comes back detached and gets no layout
    // parameters from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsRulesEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches the root by hand below. Passing the parent
    // still lets the inflater build layout parameters that suit it. If attachToParent is true
    // while parent is null, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.settings_rules_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so when a view is missing the exception comes with
    // the root already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static SettingsRulesEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup stores its id before searching, so a break carries the failing id out of the
    // block. Lookups run in the order written: if both the toolbar and the delete button are
    // missing, only arlo_toolbar is reported. ViewBindings.findChildViewById searches below
    // rootView and does not match rootView itself.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView_setting_rules_editor;
      AutoHeightListView listViewSettingRulesEditor = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingRulesEditor == null) {
        break missingId;
      }

      id = R.id.listView_setting_rules_editor_external;
      AutoHeightListView listViewSettingRulesEditorExternal = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingRulesEditorExternal == null) {
        break missingId;
      }

      id = R.id.listView_setting_rules_editor_post;
      AutoHeightListView listViewSettingRulesEditorPost = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingRulesEditorPost == null) {
        break missingId;
      }

      id = R.id.listView_setting_rules_editor_siren;
      AutoHeightListView listViewSettingRulesEditorSiren = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingRulesEditorSiren == null) {
        break missingId;
      }

      id = R.id.listView_setting_rules_editor_then;
      AutoHeightListView listViewSettingRulesEditorThen = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingRulesEditorThen == null) {
        break missingId;
      }

      id = R.id.rule_delete_rule;
      ArloButton ruleDeleteRule = ViewBindings.findChildViewById(rootView, id);
      if (ruleDeleteRule == null) {
        break missingId;
      }

      id = R.id.rule_editor_name_layout;
      RelativeLayout ruleEditorNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (ruleEditorNameLayout == null) {
        break missingId;
      }

      id = R.id.settings_camera_scrollview;
      BlockableScrollView settingsCameraScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraScrollview == null) {
        break missingId;
      }

      id = R.id.settings_rule_editor_label_rule_name;
      ArloTextView settingsRuleEditorLabelRuleName = ViewBindings.findChildViewById(rootView, id);
      if (settingsRuleEditorLabelRuleName == null) {
        break missingId;
      }

      id = R.id.settings_rule_editor_rule_name;
      EditTextVerified settingsRuleEditorRuleName = ViewBindings.findChildViewById(rootView, id);
      if (settingsRuleEditorRuleName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded. The cast to LinearLayout happens
      // here, after the lookups, so a root of another type ends in a ClassCastException and not
      // the missing-view message.
      return new SettingsRulesEditorBinding((LinearLayout) rootView, arloToolbar,
          listViewSettingRulesEditor, listViewSettingRulesEditorExternal,
          listViewSettingRulesEditorPost, listViewSettingRulesEditorSiren,
          listViewSettingRulesEditorThen, ruleDeleteRule, ruleEditorNameLayout,
          settingsCameraScrollview, settingsRuleEditorLabelRuleName, settingsRuleEditorRuleName);
    }
    // This local variable may share its name with the block label because Java keeps labels and
    // variables in separate namespaces. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
