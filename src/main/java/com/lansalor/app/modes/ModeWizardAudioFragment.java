/*
 * Lets the user set a rule's audio sensitivity with a seek bar, either as a mode-wizard step or as
 * standalone alert settings for a base station's camera. In alert-settings mode onCreate leaves
 * wizard mode and edits the camera's overridden rule; in wizard mode it resets the sensitivity to
 * the rule's default. Seek bar progress is zero-based and offset by the rule's minimum
 * sensitivity. The header's right button is Next in the wizard, which moves on to an action step,
 * or Save in alert settings, which sends the overridden rule to the server.
 */
package com.lansalor.app.modes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.RuleOverridden;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.modes.action.ModeWizardActionFragment;
import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;

public class ModeWizardAudioFragment extends ModeWizardBaseFragment
{
    private ArloTextView mTextViewSensitivity;
    private ArloButton mButtonRestoreDefaults;
    private SeekBar mSeekBarAudio;
    private boolean isAlertSettings = false;

    public ModeWizardAudioFragment(){
        super(R.layout.mode_wizard_audio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; a missing flag counts as false.
        isAlertSettings =  this.getArguments().getBoolean("com.lansalor.app.ALERT_SETTINGS", false);
        if(isAlertSettings){
            isModeWizard = false;
            location = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            // The camera is found by the base station's gateway device id, and a temp copy of its
            // overridden rule becomes the rule edited here.
            rule =  DeviceUtils.getInstance().getCamera(location.getLocationGatewayDeviceId()).getPropertiesData().getOverriddenRule().createTempCopy();
        }
        // Each time the wizard step is created, the sensitivity starts from the rule's default
        // rather than its current value.
        if (isModeWizard)
            rule.setAudioSensitivity(rule.getDefaultAudioSensitivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view =  super.onCreateView(inflater, container,savedInstanceState);
        // audio settings
        setupAudioSeekBar(view);
        mButtonRestoreDefaults = (ArloButton) view.findViewById(R.id.mode_wizard_audio_restore_defaults_button);


        // Only the wizard offers restore defaults; in alert settings the button is removed from
        // the layout.
        if (isModeWizard)
            mButtonRestoreDefaults.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    rule.setAudioSensitivity(rule.getDefaultAudioSensitivity());
                    // Progress is sensitivity minus the minimum, e.g. default 4 with minimum 1
                    // gives progress 3.
                    mSeekBarAudio.setProgress(rule.getAudioSensitivity() - rule.getMinAudioSensitivity());
                    setStartTriggerSensitivity(rule.getAudioSensitivity());
                }
            });
        else
            mButtonRestoreDefaults.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onTextCmdClick(String cmd)
    {

        if (getBackString().equals(cmd))
            getActivity().onBackPressed();
        else if (cmd.equals(getNextString()))
        {
            Bundle bundle = getDefaultBundle();
            // A rule with automation continues to the action-device step; otherwise to the generic
            // action step.
            if (rule.hasAutomation())
            {
                startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionDeviceFragment.class));
            }
            else
            {
                startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionFragment.class));
            }
        }
        else if(cmd.equals(getSaveString())) sendUpdatedOverriddenRule();
    }

    @Override
    public void setupHeader(View v)
    {
        View top_bar = v.findViewById(R.id.mode_wizard_audio_bar);
        if (null == top_bar)
            return;

        // Stays null when neither flag is set, so the header then gets a null third label.
        String buttonText = null;
        if(isModeWizard)
            buttonText =getNextString();
        else if(isAlertSettings)
            buttonText =getSaveString();

        bar.setup(top_bar, new String[] { getBackString(), getResourceString(R.string.mode_wiz_tittle_audio_settings), buttonText },
                null, this);


    }


    private void sendUpdatedOverriddenRule(){
        // Only an overridden rule can be sent; for any other rule Save does nothing and shows no
        // progress.
        if(rule instanceof RuleOverridden){
            getProgressDialogManager().showProgress();
            // The callback hides the progress dialog first, then goes back on success or reports
            // the server message as a UI error.
            HttpApi.getInstance().setCameraOverriddenAlertSettings((CameraInfo) (rule.getTriggerDevice()), (RuleOverridden)rule, (success, code, message) ->
            {
                getProgressDialogManager().hideProgress();
                if (success)
                    onBack();
                else
                    VuezoneModel.reportUIError("", message);


            });
        }

    }

    private void setupAudioSeekBar(View view)
    {

        mTextViewSensitivity = (ArloTextView)view.findViewById(R.id.mode_wizard_audio_sensitivity_text);
        mSeekBarAudio = (SeekBar) view.findViewById(R.id.mode_wizard_audio_sensitivity_seekbar);
        // The seek bar starts at 0, so its max is the range width; e.g. sensitivity 1 to 10 gives
        // max 9.
        mSeekBarAudio.setMax(rule.getMaxAudioSensitivity() - rule.getMinAudioSensitivity());

        int sensitivity = rule.getAudioSensitivity();
        mSeekBarAudio.setProgress(sensitivity - rule.getMinAudioSensitivity());

        setStartTriggerSensitivity(sensitivity);
        //set audio sensitivity threshold seek bar change listener
        mSeekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar)
            {

                // The rule changes only when the drag ends, adding the minimum back to the
                // progress; e.g. progress 3 with minimum 1 stores 4. The stored value and the
                // trigger device's model are then logged as an engagement event.
                rule.setAudioSensitivity(rule.getMinAudioSensitivity() + seekBar.getProgress());
                EventProperties eventProperties = new EventProperties();
                eventProperties.addStringProperty(EventProperties.EventPropertyName.Model_Name, rule.getTriggerDevice().getModelId());
                eventProperties.addIntegerProperty(EventProperties.EventPropertyName.Audio_Sensitivity, rule.getAudioSensitivity());
                AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Mode_Rules_Default_Changed, eventProperties);
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // While dragging, only the label follows the progress; the rule is not updated
                // until the touch stops.
                int sensitivity = rule.getMinAudioSensitivity() + progress;
                setStartTriggerSensitivity(sensitivity);
            }
        });


    }

    /**
     * Shows the sensitivity as a plain integer; the label must already be found, so this only
     * works after setupAudioSeekBar.
     */
    void setStartTriggerSensitivity(int sensitivity)
    {
        mTextViewSensitivity.setText(Integer.toString(sensitivity));
    }




}
