/*
 * Adjusts the action screen for one action device according to RuleRecordAvailability, computed
 * from that device. In the LOCAL_ONLY case, the video and snapshot items get a grey error icon,
 * and the description explains SD card storage with a learn-more link. In the UNAVAILABLE case,
 * video and snapshot are disabled and deselected, do-nothing is selected, and the description
 * links to subscription settings. Any other availability leaves the base items unchanged and gives
 * a null description.
 */
package com.lansalor.app.settings.motionaudio.action;

import android.content.Intent;
import android.graphics.Color;

import com.lansalor.app.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.app.modes.action.ModeWizardActionView;
import com.lansalor.app.modes.action.RuleRecordAvailability;
import com.lansalor.app.settings.DescriptionItem;
import com.lansalor.app.settings.EntryItemCheck;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.spannable.ClickableString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;

public class SettingsDoorbellGen5ActionPresenter extends SettingsDeviceActionPresenter<ArloSmartDevice> {

  public SettingsDoorbellGen5ActionPresenter(ArloSmartDevice device, ArloSmartDevice actionDevice) {
    super(device, actionDevice);
  }

  @Override
  protected BaseRule.ActionProxyType getAction() {
    // No action is ever reported from the rule for this presenter.
    return null;
  }

  private RuleRecordAvailability getRecordAvailability() {
    // Recomputed on every call, so each item reflects the action device at the moment it is built.
    return RuleRecordAvailability.calculate(getActionDevice());
  }

  @Override
  protected EntryItemCheck createItemCheckVideo() {
    EntryItemCheck item = super.createItemCheckVideo();

    RuleRecordAvailability availability = getRecordAvailability();

    // LOCAL_ONLY keeps the item selectable but marks it with a grey error icon, matching the SD
    // card note built in createDescription.
    if(availability == RuleRecordAvailability.LOCAL_ONLY) {
      item.setSupportImageDrawableId(R.drawable.ic_devices_error);
      item.setSupportImageColorFilter(Color.GRAY);
    } else if (availability == RuleRecordAvailability.UNAVAILABLE) {
      // UNAVAILABLE turns the item off four ways: not enabled, not clickable, not editable and not
      // selected, so video recording cannot be chosen.
      item.setEnabled(false);
      item.setClickable(false);
      item.setEditable(false);
      item.setSelected(false);
    }

    return item;
  }

  @Override
  protected EntryItemCheck createItemCheckSnapshot() {
    EntryItemCheck item = super.createItemCheckSnapshot();

    RuleRecordAvailability availability = getRecordAvailability();

    // Same availability handling as createItemCheckVideo, applied to the snapshot item.
    if (availability == RuleRecordAvailability.LOCAL_ONLY) {
      item.setSupportImageDrawableId(R.drawable.ic_devices_error);
      item.setSupportImageColorFilter(Color.GRAY);
    } else if (availability == RuleRecordAvailability.UNAVAILABLE) {
      item.setEnabled(false);
      item.setClickable(false);
      item.setEditable(false);
      item.setSelected(false);
    }

    return item;
  }

  @Override
  protected EntryItemCheck createItemCheckDoNothing() {
    EntryItemCheck item = super.createItemCheckDoNothing();

    RuleRecordAvailability availability = getRecordAvailability();

    // Video and snapshot are both deselected under UNAVAILABLE, so do-nothing is selected and one
    // option still shows as chosen.
    if (availability == RuleRecordAvailability.UNAVAILABLE) {
      item.setSelected(true);
    }

    return item;
  }

  @Override
  protected DescriptionItem createDescription() {
    // Stays null for any availability other than LOCAL_ONLY and UNAVAILABLE.
    DescriptionItem item = null;
    RuleRecordAvailability availability = getRecordAvailability();

    if(availability == RuleRecordAvailability.LOCAL_ONLY) {
      ClickableStringBuilder builder = new ClickableString();
      builder.append(getString(R.string.mode_rule_info_clips_will_be_stored_in_sd));
      builder.append(" ");

      // The click handler calls getView() when clicked rather than when built. It casts the view
      // to ModeWizardActionView to show the SD card support article in a dialog.
      builder.appendLink(
          v -> {
            PopupWebSupportDialog popupWebSupportDialog = PopupWebSupportDialog.newInstance(null,
                DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.VIDEOS_TO_SD_CARD_4K.
                    toString()));
            ((ModeWizardActionView) getView()).displayDialog(popupWebSupportDialog);
          },
          getString(R.string.link_learn_more),
          getColor(R.color.arlo_dark_green),
          false);

      // The description carries the same grey error icon as the LOCAL_ONLY video and snapshot
      // items.
      item = new DescriptionItem(builder.build());
      item.setSupportImageDrawableId(R.drawable.ic_devices_error);
      item.setSupportImageColorFilter(Color.GRAY);
    } else if(availability == RuleRecordAvailability.UNAVAILABLE) {
      ClickableStringBuilder builder = new ClickableString();
      builder.append(getString(R.string.smart_setup_info_upgrade_cloud_storage));
      builder.append(" ");

      builder.appendLink(
          v -> {
            // Opens SettingsFragmentsActivity through the view's navigator. The fast-forward extra
            // asks it to jump straight to subscription settings.
            Intent subIntent = new Intent(((ModeWizardActionView) getView()).getNavigator().getContext(),
                SettingsFragmentsActivity.class);
            subIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
            ((ModeWizardActionView) getView()).getNavigator().startActivity(subIntent);
          },
          getString(R.string.marketing_label_upgrade_now),
          getColor(R.color.arlo_dark_green),
          false
      );

      // Unlike the LOCAL_ONLY branch, this description gets no support icon.
      item = new DescriptionItem(builder.build());
    }

    return item;
  }
}
