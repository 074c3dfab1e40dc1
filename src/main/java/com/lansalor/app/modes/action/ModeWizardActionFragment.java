/*
 * Shows a mode-wizard action step with a message, the main settings list from the base fragment,
 * and a separate one-row list for a legacy alarm entry. The presenter is chosen from the fragment
 * arguments. Taps on the alarm row and its edit control go to a listener that the presenter
 * installs, and the toolbar's Next button calls onAction. The alarm list stays hidden until
 * setLegacyAlarmItem supplies a row, and setMessage hides the text when given null.
 */
package com.lansalor.app.modes.action;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.action.SettingsDeviceActionPresenter;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

public class ModeWizardActionFragment extends BaseSettingsListViewFragment implements ModeWizardActionView {
    private ArloTextView textViewMessage;
    private ListView listViewSiren;

    private ArrayList<Item> itemsSiren;
    private EntryAdapter adapterSiren;

    /**
     * Set by the presenter, and every callback checks it for null. Clicks that come before it is
     * set only change the row's check state.
     */
    private LegacyAlarmActionListener legacyAlarmListener;

    public ModeWizardActionFragment() {
        super(R.layout.mode_wizard_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        textViewMessage = view.findViewById(R.id.mode_wizard_action_text);

        listViewSiren = view.findViewById(R.id.mode_wizard_action_siren_listview);
        itemsSiren = new ArrayList<>();
        adapterSiren = new EntryAdapter(getActivity(), itemsSiren);
        // The clicked item passed in is ignored; only the fact that an edit click happened is
        // reported.
        adapterSiren.setOnEditClickListener(newItem -> {
            if (legacyAlarmListener != null) {
                legacyAlarmListener.onLegacyAlarmEditClicked();
            }
        });
        adapterSiren.setOnCheckClickedListener(myCheck -> {
            if (legacyAlarmListener != null) {
                legacyAlarmListener.onLegacyAlarmChecked(myCheck.isSelected());
            }

        });

        // Tapping anywhere on the row flips its check state and redraws before reporting, so the
        // listener receives the new value. The row is cast to EntryItemCheck, so the item given to
        // setLegacyAlarmItem has to be one.
        listViewSiren.setOnItemClickListener((parent, view1, position, id) -> {
            EntryItemCheck item = (EntryItemCheck) adapterSiren.getItem(position);
            item.setSelected(!item.isSelected());
            adapterSiren.notifyDataSetChanged();
            if (legacyAlarmListener != null) {
                legacyAlarmListener.onLegacyAlarmChecked(item.isSelected());
            }
        });
        listViewSiren.setAdapter(adapterSiren);
        // Hidden from the start so the empty list takes no space until setLegacyAlarmItem is
        // called with a row.
        listViewSiren.setVisibility(View.GONE);

        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.showActionButton(getString(R.string.activity_next), this::onAction);
    }

    @Override
    protected ListViewBundle getListViewBundle() {
        return new ListViewBundle(R.id.mode_wizard_action_listview);
    }

    @Override
    protected EntryAdapter createAdapter(Context context, ArrayList<Item> items) {
        return new EntryAdapter(context, items);
    }

    @Override
    public void setLegacyAlarmActionListener(LegacyAlarmActionListener legacyAlarmListener) {
        this.legacyAlarmListener = legacyAlarmListener;
    }

    @Override
    public void setLegacyAlarmItem(EntryItem item) {
        // Null only hides the list and leaves the old row in itemsSiren. A non-null item replaces
        // whatever was there, so the list holds at most one row.
        if (item == null) {
            listViewSiren.setVisibility(View.GONE);
        } else {
            itemsSiren.clear();
            itemsSiren.add(item);
            adapterSiren.notifyDataSetChanged();
            listViewSiren.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMessage(Spannable message) {
        if (message == null) {
            textViewMessage.setVisibility(View.GONE);
        } else {
            textViewMessage.setText(message);
            textViewMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wizard arguments are tried first, and if they parse, the mode-wizard presenter is built.
     * Otherwise the motion/audio settings arguments are tried. Null is returned when neither
     * bundle form matches.
     */
    @Override
    public SettingsPresenter createPresenter(Bundle args) {

        ModeWizardArguments wizardArgs = new ModeWizardArguments();
        SettingsMotionAudioArguments audioArgs = new SettingsMotionAudioArguments();

        if (wizardArgs.parse(args)) {
            return new ModeWizardActionPresenter(wizardArgs, ServicePlanModuleUtilKt.provideServicePlanRepository(), UserLocationModuleUtilKt.provideUserLocationsRepository(), PreferencesManagerProvider.getPreferencesManager());
        }

        if (audioArgs.parse(args)) {
            return SettingsDeviceActionPresenter.forDevice(audioArgs.getDevice(), audioArgs.getActionDevice());
        }

        return null;

    }

    @Override
    protected int getListDividerHeight() {
        return 1;
    }

    @Override
    public boolean shouldKeepWizardOnReturn() {
        return true;
    }
}
