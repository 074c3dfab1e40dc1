/*
 * Lists the user's owned emergency locations under one section header and opens the edit screen
 * for the tapped one. Each location becomes an entry with its name as title and its full address
 * as subtitle. The location object is stored on the entry so the click handler can read its id
 * back.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lansalor.app.R;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.listview.AutoHeightListView;

import java.util.ArrayList;

public class SettingsE911Fragment extends SettingsBaseFragment {
    public SettingsE911Fragment() {
        super(R.layout.settings_e911);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        final ArrayList<Item> items = new ArrayList<>();

        items.add(new SectionItem(getString(R.string.cwc_emergency_response)));

        // Entries appear in the order storage returns them, after the section header at position
        // 0.
        for (EmergencyLocation emergencyLocation : E911LocationStorage.getInstance().getOwnedEmergencyLocations()) {
            EntryItem item = new EntryItem(emergencyLocation.getName(), emergencyLocation.getFullAddress());
            item.setItemObject(emergencyLocation);
            item.setSubtitleSensitive(true);

            items.add(item);
        }

        AutoHeightListView listView = view.findViewById(R.id.settings_e911_listview);
        listView.setAdapter(new EntryAdapter(getActivity(), items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the clicked position is cast back to an entry, and its
                // attached location supplies the id under the key the edit fragment reads from its
                // arguments.
                EntryItem item = (EntryItem) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle(1);
                bundle.putString("com.lansalor.app.EMERGENCY_LOCATION_ID", ((EmergencyLocation)item.getItemObject()).getId());

                // Only the id is passed. The edit fragment loads the location from storage itself,
                // and with no setup flag it saves through the toolbar action.
                startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsEmergencyLocationEditFragment.class));
            }
        });

        return view;
    }
}
