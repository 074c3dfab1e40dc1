/*
 * Shows a screen for inviting a new friend or editing an existing one, with name and email rows, a
 * check row for each eligible device, an admin switch and an optional e911 switch. onCreateView
 * picks add or edit mode from whether arguments were passed, builds the rows in setItems and wires
 * the list and button listeners. Each user change runs refreshSendButtons and
 * updateSwitchAvailability, which keep the send and save controls and the e911 switch consistent
 * with the selections. setFriend and deleteFriend copy the rows into mFriend and send one
 * manageFriend request at a time. On success they update the friend library and go back.
 */
package com.lansalor.app.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.camera.Friend;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ThreeActionsBar;
import com.lansalor.app.utils.ValidationUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.AppseeUtils;
import com.lansalor.app.widget.AlertDialogEditTextVerified;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFriendsEditFragment extends SettingsBaseFragment implements ISwitchClicked, View.OnClickListener, ICheckClickedListener
{
   public static final String            TAG         =  SettingsFriendsEditFragment.class.getSimpleName();
   /**
    * Holds the rows in a fixed order: first name at index 0, last name at 1, email at 2.
    * setFriend, refreshSendButtons and the row click handler all read these rows by index.
    */
   ArrayList<Item> itemsUser = new ArrayList<Item>();
   /**
    * Holds a section header, one check row per device, a separator, the admin switch with its help
    * text and, when available, the e911 switch with its help text.
    */
   ArrayList<Item> itemsCams = new ArrayList<Item>();

   ListView listviewUser = null;
   ListView listviewCams = null;
   
   EntryAdapter adapterUser;
   EntryAdapter adapterCams;

   /**
    * Set to true in onCreateView when no arguments were passed. In that mode no friend is loaded
    * and the invite button does the sending.
    */
   private boolean addingFriend = false; 
   private EntryItemSwitch adminUserCheck; 
   /**
    * Stays null when the e911 feature is not available for friends, so every use checks it for
    * null first.
    */
   private EntryItemSwitch mCheckE911; 

   private Button btnDeleteFriend;

   private Button btnResendInvite; 
   /**
    * In edit mode this holds the object returned by createCopy. The library is updated through
    * setFriend only after the server accepts the change.
    */
   private Friend mFriend; 

   /**
    * Holds the in-flight add, edit or remove request. While it is non-null, setFriend and
    * deleteFriend return at once, so only one request runs at a time. Each response callback
    * clears it.
    */
   private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> manageFriendTask;

   /**
    * Holds only the device check rows, the same objects that are also in itemsCams.
    * Device-specific logic filters this list rather than the mixed row list.
    */
   private  ArrayList<EntryItemCheck> listDeviceChecks = new ArrayList<EntryItemCheck>();

   public SettingsFriendsEditFragment() {
      super(R.layout.settings_friend_edit);
   }

   @Override
   public void setupHeader(View parent) {
      View v = parent.findViewById(R.id.settings_bar_fragment_friends_edit);
      if (v == null) {
         return;
      }

      // In add mode the right command is null, so the bar has no save action and the invite button
      // is the only way to send.
      int titleId = addingFriend ? R.string.edit_friends_label_add_friend : R.string.title_edit;
      String[] cmds =  {getCancelString(), getResourceString(titleId), addingFriend ? null : getSaveString()};

      bar.setup(v, cmds, null, this);
      // This is only the initial state. refreshSendButtons later re-enables or disables the same
      // command based on the field and device selections.
      bar.enableCmd(ThreeActionsBar.COMMAND.RIGHT, VuezoneModel.getProvisionedAndSyncCamerasCountWithoutFriends() > 0);
   }

   @Override
   public void onTextCmdClick(String cmdName) {
      if(cmdName.equals(getCancelString())) {
         AppSingleton.getInstance().sendEventGA("Settings_Friends_Friend","Cancel",null);
         onBack();
      }
      else if(cmdName.equals(getSaveString())) {
         AppSingleton.getInstance().sendEventGA("Settings_Friends_Friend","Save",null);
         setFriend(addingFriend);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      View v = super.onCreateView(inflater, container, savedInstanceState);
      AppSingleton.getInstance().sendViewGA("Settings_Friends_Friend");

      Bundle extras = getArguments();
      // Missing arguments mean add mode. In edit mode the arguments must contain an "email" key
      // that matches a friend in the library.
      if (extras == null)
         addingFriend = true;

      setupHeader(v);

      btnResendInvite = (Button)v.findViewById(R.id.btn_resend_friend_invite);
       
      btnDeleteFriend = (Button)v.findViewById(R.id.btn_delete_friend);

      if (!addingFriend)
      { 
         mFriend  = AppSingleton.getInstance().getFriendLibrary().getFriendByEmail(extras.getString("email")).createCopy();
         btnDeleteFriend.setOnClickListener(this);
         // Resend invite used to resend friend invite
         if(mFriend.getStatus() == Friend.Status.ACCEPTED) {
            btnResendInvite.setVisibility(View.GONE);
         } else {
            btnResendInvite.setOnClickListener(this);
            // refreshSendButtons runs at the end of onCreateView and overrides this enabled state
            // using the row data.
            btnResendInvite.setEnabled(VuezoneModel.getProvisionedAndSyncCamerasCountWithoutFriends() > 0);
         }
      } else
      {
         mFriend = new  Friend();
         btnResendInvite.setOnClickListener(this);
         btnResendInvite.setEnabled(VuezoneModel.getProvisionedAndSyncCamerasCountWithoutFriends() > 0);
         btnResendInvite.setText(getResourceString(R.string.edit_friends_activity_send_invite));
         btnDeleteFriend.setVisibility(View.GONE);
      }

      listviewUser = (ListView)v.findViewById(R.id.listView1_settings_friends_edit);
      listviewCams = (ListView)v.findViewById(R.id.listView2_settings_friends_edit);
      // Must run after mFriend is set, because the rows are filled from its names, email, device
      // ids, admin flag and features.
      setItems();

      adapterUser = new EntryAdapter(getActivity(), itemsUser);
      listviewUser.setAdapter(adapterUser);
      EntryGroup groupUser = new EntryGroup(0, adapterUser);
      adapterUser.addEntryGroup(groupUser);

      listviewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
         {
            // The row position is used as an ordinal of UserPropertyType. Rows 0 to 2 must stay in
            // the same order as FIRST_NAME, LAST_NAME and EMAIL so that each row gets the right
            // validation and title.
            showInputAlert(((EntryItem)itemsUser.get(position)).getTitle(), ((EntryItem)itemsUser.get(position)).getSubtitle(), position, VuezoneModel.UserPropertyType.values()[position]);    
         }
      });

      adapterCams = new EntryAdapter(getActivity(), itemsCams);
      adapterCams.setOnSwitchClickedListener(this);
      adapterCams.setOnCheckClickedListener(this);
      listviewCams.setAdapter(adapterCams);

      listviewCams.setOnItemClickListener((parent, view, position, id) -> {
         Item item = itemsCams.get(position);
         // Only device check rows react to a tap. The section, separator, description and switch
         // rows are ignored here.
         if (item.isCheck()) {
            EntryItemCheck cameraItem = (EntryItemCheck) item;
            cameraItem.setSelected(!cameraItem.isSelected);
            refreshSendButtons();
            updateSwitchAvailability();
            adapterCams.notifyDataSetChanged();
         }
      });

      // Sets the initial state of the invite button, the save command and the e911 switch from the
      // prefilled data.
      refreshSendButtons();
      updateSwitchAvailability();

      return v;
   }

   @Override
   public void onPause() {
      super.onPause();
      // Cancelling the request and clearing the field means a later setFriend or deleteFriend is
      // not blocked by a request that will never report back.
      if (manageFriendTask != null) {
         manageFriendTask.cancel(true);
         manageFriendTask = null;
      }
   }

   private void setItems()
   {       
      EntryItem itemI = new EntryItem(getResourceString(R.string.personal_info_label_first_name), mFriend.getFirstName());
      itemsUser.add(itemI);

      itemI = new EntryItem(getResourceString(R.string.personal_info_label_last_name), mFriend.getLastName());
      itemsUser.add(itemI);

      itemI = new EntryItem(getResourceString(R.string.edit_friends_label_email), mFriend.getEmail());
      itemI.setSubtitleSensitive(true);
      itemsUser.add(itemI);

      // When editing, the email row is disabled because the email identifies the friend for
      // library lookups and for the remove request.
      if(!addingFriend) {
         itemI.setEnabled(false);
      }

      itemsCams.add(new SectionItem(getResourceString(R.string.edit_friends_label_camera_access)));

      listDeviceChecks.clear();
      // Lists devices the user can configure that are provisioned and are cameras, lights, chimes,
      // doorbells or sirens. A siren qualifies only if it is not emulated and its parent reports
      // the Siren resource type.
      DeviceUtils.getInstance().getDeviceStream()
            .filter(d -> d.getPermissions().canConfig() && d.getState() == ArloSmartDevice.DEVICE_STATE.provisioned
                  && (d instanceof CameraInfo ||
                  (d instanceof SirenInfo && !d.isEmulated() && d.getParent() != null && d.getParent().getDeviceCapabilities() != null
                        && d.getParent().getDeviceCapabilities().hasResourceType(DeviceCapabilities.ResourceType.Siren)) ||
                  d instanceof LightInfo || 
                  d instanceof ChimeInfo || 
                  d instanceof DoorbellInfo))
            .forEach(d -> {
               EntryItemCheck rit = new EntryItemCheck(d.getDeviceName(), null);
               rit.setItemObject(d);
               rit.setClickable(true);
               // The row starts checked when the friend already has access to the device's unique
               // id. A new friend has no ids yet.
               rit.setSelected(mFriend.getUniqueIds().contains(d.getUniqueId()));
               // A siren row shows its parent's icon as the main image and its own icon as a side
               // image, so the user can tell which base station it belongs to.
               if (d instanceof SirenInfo) {
                  if (d.getParent() != null) {
                     rit.setDrawableId(d.getParent().getDrawableId());
                  }
                  rit.setSideDrawableId(d.getDrawableId());
               } else {
                  rit.setDrawableId(d.getDrawableId());
               }
               listDeviceChecks.add(rit);
               itemsCams.add(rit);
            });

      itemsCams.add(new SeparatorItem());
      adminUserCheck = new EntryItemSwitch(getResourceString(R.string.edit_friends_label_camera_adjust_settings), null);
      adminUserCheck.setClickable(true);
      adminUserCheck.setSwitchOn(mFriend.isAdminUser());
      itemsCams.add(adminUserCheck);
      itemsCams.add(new DescriptionItem(getString(R.string.edit_friends_label_camera_adjust_settings_help)));

      // The e911 row is added only when the feature is available. In that case
      // updateSwitchAvailability and refreshSendButtons add their extra camera rules.
      if(Friend.Feature.e911.isAvailableForFriend()) {
         mCheckE911 = new EntryItemSwitch(getString(R.string.edit_friends_label_access_to_e911), null);
         mCheckE911.setSwitchOn(mFriend.hasFeature(Friend.Feature.e911));
         itemsCams.add(mCheckE911);
         itemsCams.add(new DescriptionItem(getString(R.string.edit_friends_info_give_emergency_access)));
      }
   }

   @Override
   public void onClick(View v) {
      if(v.getId() == btnResendInvite.getId()) {
         // Both a new friend and an existing friend who has not yet accepted go through the add
         // action, which sets the status to PENDING. An accepted friend never reaches this branch
         // because the button is hidden.
         setFriend(addingFriend || mFriend.getStatus() != Friend.Status.ACCEPTED);
      } else if(v.getId() == btnDeleteFriend.getId()) {
         AppSingleton.getInstance().sendEventGA("Settings_Friends_Friend","Delete",null);
         Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.CONFIRM); 
         // Removal runs only after the user confirms in the dialog.
         alert.show(null, getResourceString(R.string.confirm_remove_friend), (dialog, which) -> deleteFriend(), null);           
      } else {
         ArloLog.e(TAG, "Unknown command");
      }
   }

   @SuppressWarnings("RedundantIfStatement")
   private void updateSwitchAvailability() {
      if(mCheckE911 != null) {
         // E911 is enabled only when the admin switch is on and at least one selected device is a
         // camera. For example, with admin on and only a light checked, the switch is disabled and
         // forced off.
         boolean isEnabled = adminUserCheck != null && adminUserCheck.isSwitchOn() && Stream.of(listDeviceChecks)
               .filter(check -> check.getItemObject() instanceof CameraInfo)
               .anyMatch(EntryItemCheck::isSelected);
         mCheckE911.setEnabled(isEnabled);
         if (!isEnabled) {
            mCheckE911.setSwitchOn(false);
         }
         adapterCams.notifyDataSetChanged();
      }
   }


   @Override
   public void onSwitchClick(EntryItemSwitch item) {
      ArloLog.d(TAG, "onSwitchClicked - " + item.getTitle() + " - " + item.isSwitchOn());
      updateSwitchAvailability();
   }

   private void setFriend(final boolean add)
   {
      // Ignores repeat taps while a request is pending, so the same change is not sent twice.
      if (manageFriendTask != null)
         return;     

      mFriend.setFirstName(((EntryItem)itemsUser.get(0)).getSubtitle());
      mFriend.setLastName(((EntryItem)itemsUser.get(1)).getSubtitle());
      mFriend.setEmail(((EntryItem)itemsUser.get(2)).getSubtitle());

      // Collects the unique ids of the checked devices into a set, which replaces the friend's
      // previous device access entirely.
      Set<String> ids = Stream.of(listDeviceChecks)
            .filter(EntryItemCheck::isSelected)
            .map(itemCam -> (ArloSmartDevice) itemCam.getItemObject())
            .map(ProductDeviceModule::getUniqueId)
            .collect(Collectors.toSet());

      mFriend.setUniqueIds(ids);
      
      if (add)
         mFriend.setStatus(Friend.Status.PENDING);
      // adminUserCheck is always created in setItems, so it is not null here.
      mFriend.setAdminUser(adminUserCheck.isSwitchOn());

      mFriend.setFeatureEnabled(Friend.Feature.e911, mCheckE911 != null && mCheckE911.isSwitchOn());
      
      // Validation runs after mFriend has been updated. A failed check leaves the edited values in
      // the object and simply sends nothing.
      if (!checkInputData(mFriend))
         return;

      getProgressDialogManager().showProgress();
      manageFriendTask = HttpApi.getInstance().
            manageFriend(getContext(), formJSONObject(mFriend), add ? HttpApi.FRIEND_ACTION.add : HttpApi.FRIEND_ACTION.edit, 
            (success, errorCode, data) -> {
               // Clears the task first, so the user can retry after a failure.
               manageFriendTask = null;
               if (success)
               {
                  AppSingleton.getInstance().getFriendLibrary().setFriend(mFriend);
                  setModifiedFlag(true);
                  refreshSettingsItems();
                  onBack();
               } else {
                  Toast.makeText(getContext(), getResourceString(R.string.request_failed), Toast.LENGTH_SHORT).show();
               }
               // The progress dialog is hidden on both success and failure. A failed save shows a
               // toast and keeps the screen open.
               getProgressDialogManager().hideProgress();
            });
   }

   private void deleteFriend(){
      if (manageFriendTask != null)
         return;     


      // The remove request carries only the friend's email.
      JSONObject friendJSONObject = new JSONObject();
      try {
         friendJSONObject.put("email", mFriend.getEmail());
         getProgressDialogManager().showProgress();
         manageFriendTask = HttpApi.getInstance().manageFriend(getContext(), friendJSONObject, HttpApi.FRIEND_ACTION.remove, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int errorCode, String data) {
               manageFriendTask = null;
               if (success) {
                  AppSingleton.getInstance().getFriendLibrary().removeFriend(mFriend.getEmail());
                  refreshSettingsItems();
                  setModifiedFlag(true);
                  onBack();
               } else {
                  // Like a failed save, a failed removal shows a toast.
                  Toast.makeText(getContext(), getResourceString(R.string.request_failed), Toast.LENGTH_SHORT).show();
               }
               // The progress dialog is hidden in both cases, matching the save flow.
               getProgressDialogManager().hideProgress();
            }
         });
      } catch (JSONException jsonException) {
         jsonException.printStackTrace();
      }
   }

   private void showInputAlert(String titleValue, String currVal, final int curItem, final VuezoneModel.UserPropertyType userPropertyType)
   {
      String title = null;
      AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

      final AlertDialogEditTextVerified input = new AlertDialogEditTextVerified(getActivity());
      input.setMaxLines(1);
      input.setSingleLine();
      input.requestFocus();
      // The same regular expressions are used to color the OK button when the dialog opens and to
      // validate the input when OK is pressed.
      if(userPropertyType == VuezoneModel.UserPropertyType.FIRST_NAME || userPropertyType == VuezoneModel.UserPropertyType.LAST_NAME) {
         input.setRegExp(getResourceString(R.string.regexpr_first_or_last_name));
      } else if(userPropertyType == VuezoneModel.UserPropertyType.EMAIL) {
         input.setRegExp(getResourceString(R.string.regexpr_email));
         input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
         AppseeUtils.markViewAsSensitive(input);
      }
      alert.setView(input);

      if (userPropertyType == VuezoneModel.UserPropertyType.FIRST_NAME)
         title = getResourceString(R.string.edit_friends_label_new_first_name);
      else if (userPropertyType == VuezoneModel.UserPropertyType.LAST_NAME)
         title = getResourceString(R.string.edit_friends_label_new_last_name);
      else if (userPropertyType == VuezoneModel.UserPropertyType.EMAIL)
         title = getResourceString(R.string.edit_friends_label_new_email);
      else 
         title = getResourceString(R.string.edit_friends_label_enter_new) + " " + titleValue.toLowerCase(); 

      alert.setTitle(title )
      .setNegativeButton(getResourceString(android.R.string.cancel), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
         }}).setPositiveButton(getResourceString(android.R.string.ok), null);        

      final AlertDialog alertDialog = alert.create();
      
      input.setDialog(alertDialog);
      alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

         @Override
         public void onShow(DialogInterface dialog) {

            // getButton can be used here because the dialog's buttons exist once it is shown.
            Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            b.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  String str = input.getText().toString();
                  // Names must be non-blank and match the name expression, otherwise the dialog
                  // stays open with a toast. For example, a name of only spaces fails the trim
                  // check.
                  if(userPropertyType == VuezoneModel.UserPropertyType.FIRST_NAME && (str.trim().isEmpty() || !ValidationUtils.isValidString(str, getResourceString(R.string.regexpr_first_or_last_name)))) {
                     Toast.makeText(getContext(), getResourceString(R.string.setup_netgear_sso_registration_error_invalid_first_name), Toast.LENGTH_LONG).show();
                     return;
                  } else if(userPropertyType == VuezoneModel.UserPropertyType.LAST_NAME && (str.trim().isEmpty() || !ValidationUtils.isValidString(str, getResourceString(R.string.regexpr_first_or_last_name)))) {
                     Toast.makeText(getContext(), getResourceString(R.string.setup_netgear_sso_registration_error_invalid_last_name), Toast.LENGTH_LONG).show();
                     return;
                  } else if(userPropertyType == VuezoneModel.UserPropertyType.EMAIL && !ValidationUtils.isValidString(str, getResourceString(R.string.regexpr_email))) {
                     Toast.makeText(getContext(), getResourceString(R.string.error_validation_email), Toast.LENGTH_LONG).show();
                     return;
                  } else if(userPropertyType == VuezoneModel.UserPropertyType.EMAIL && AppSingleton.getInstance().getFriendLibrary().getFriendByEmail(str)!=null) {
                     Toast.makeText(getContext(), getResourceString(R.string.edit_friend_error_email_has_been_used), Toast.LENGTH_LONG).show();
                     return ;
                  } else {
                     ((EntryItem)itemsUser.get(curItem)).setSubtitle(str);
                     adapterUser.notifyDataSetChanged();
                     refreshSendButtons();
                     alertDialog.dismiss();
                  }
               }
            });   
         }
      });

      // Shows the soft keyboard together with the dialog so the user can type straight away.
      alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

      alertDialog.show();

      // Called after show, since the dialog's buttons are only available once the dialog has been
      // shown.
      VuezoneModel.setArloTheme(alertDialog);

      // The current value is set after the dialog is shown, so the field opens with the existing
      // name or email ready to edit.
      input.setText(currVal);
      // Only the OK button's text color changes here: gray when the current value is empty or does
      // not match, green otherwise. The button stays clickable, and the onShow listener still
      // validates the input.
      if(currVal == null || currVal.toString().length() == 0 || !ValidationUtils.isValidString(currVal.toString(), input.getRegExp())) {
         alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.arlo_gray_inactive));
      } else {
         alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.arlo_green));
      }
   }

   private JSONObject formJSONObject(Friend friend)
   {
      JSONObject friendJSONObject = new JSONObject();
      try {
         friendJSONObject.put("email",friend.getEmail());
         friendJSONObject.put("firstName", friend.getFirstName());
         friendJSONObject.put("lastName", friend.getLastName());
         friendJSONObject.put("adminUser", friend.isAdminUser());
         // A new friend has no id yet, so the key is left out rather than sent as null.
         if(friend.getId()!=null)
            friendJSONObject.put("id", friend.getId());

         JSONObject json = new JSONObject();

         // Builds the "devices" object as unique id mapped to device name, resolving each id
         // through getNonGatewayDeviceByUniqueId. A failed put logs the error and skips that
         // device.
         Stream.of(friend.getUniqueIds())
               .map(uId -> DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(uId))
               .forEach(d -> {
                  try {
                     json.put(d.getUniqueId(), d.getDeviceName());
                  } catch (JSONException jsonException) {
                     jsonException.printStackTrace();
                  }
               });

         friendJSONObject.put("devices", json);
         
         // When any feature is available, every Feature value is sent with its true or false
         // state, for example {"e911": false}. Otherwise the "features" key is left out.
         if(Stream.of(Friend.Feature.values()).anyMatch(Friend.Feature::isAvailableForFriend)) {
            JSONObject features = new JSONObject();
            for (Friend.Feature feature : Friend.Feature.values()) {
               features.put(feature.name(), friend.hasFeature(feature));
            }
            friendJSONObject.put("features",features);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return friendJSONObject;
   }

   private boolean checkInputData(Friend friend)
   {
      String email = friend.getEmail();
      String firstName = friend.getFirstName();
      String lastName =  friend.getLastName();

      // Each name and the email must be non-null and non-empty. One error alert covers any missing
      // field.
      if(email == null || email.length() == 0 ||firstName == null || firstName.length() == 0 ||lastName == null || lastName.length() == 0)
      {
         Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.ERROR);
         alert.show(null, getResourceString(R.string.error_missing_generic_field));
         return false;
      }

      // At least one device of any type must be selected. The camera-only rule for e911 is
      // enforced in refreshSendButtons and updateSwitchAvailability.
      if(friend.getUniqueIds().isEmpty()) {
         Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.ERROR);
         alert.show(null, getResourceString(R.string.edit_friends_error_must_select_one_camera));
         return false;
      }

      return true;
   }

   @Override
   public void onCheckClick(EntryItemCheck itemCheck) {
      // Both branches only log analytics events. The refresh calls that follow run for every check
      // click.
      if(itemsCams!=null && itemsCams.contains(itemCheck)) {
         AppSingleton.getInstance().sendEventGA("Settings_Friends_Friend","Cameras",null);
      } else if(itemCheck.equals(adminUserCheck)) {
         AppSingleton.getInstance().sendEventGA("Settings_Friends_Friend","AdminRights",null);
      }
      refreshSendButtons();
      updateSwitchAvailability();
   }

   private void refreshSendButtons(){
      String firstName = ((EntryItem)itemsUser.get(0)).getSubtitle();
      String lastName = ((EntryItem)itemsUser.get(1)).getSubtitle();
      String email = ((EntryItem)itemsUser.get(2)).getSubtitle();
      // The e911 state changes the device rule below, so this method also runs after switch
      // changes via onCheckClick and the row click handler.
      boolean isE911 = mCheckE911 != null && mCheckE911.isSwitchOn();
      boolean isValidData =  email != null && !email.isEmpty() && firstName != null && !firstName.isEmpty() && 
            lastName != null && !lastName.isEmpty();

      // with e911 access on, at least one camera has to be selected
      boolean isSelected = Stream.of(listDeviceChecks)
            .filter(c -> !isE911 || c.getItemObject() instanceof CameraInfo)
            .anyMatch(EntryItemCheck::isSelected);

      boolean validData = isValidData && isSelected;
      // The invite button and the save command always share the same enabled state after this
      // runs.
      btnResendInvite.setEnabled(validData);
      bar.enableCmd(ThreeActionsBar.COMMAND.RIGHT, validData);
   }
}
