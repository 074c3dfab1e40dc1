/*
 * Lets the user pick a space name for the camera being set up, from two lists shown in one
 * ListView under an Outdoor and an Indoor tab. Each list holds the custom spaces from VuezoneModel
 * followed by a built-in string array, wrapped as EntryItemRadio rows with their own EntryAdapter.
 * Changing tabs sets currentType and swaps the adapter, and every selection helper reads
 * currentType to decide which list to act on. Row and radio clicks clear the current list and mark
 * one row, and Continue writes that row's title into the selected device's CameraInfo and advances
 * the flow.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.settings.EntryAdapter;
import com.lansalor.app.settings.EntryItemRadio;
import com.lansalor.app.settings.IRadioClickedListener;
import com.lansalor.app.settings.Item;
import com.lansalor.app.setupnew.flow.CameraSetupFlow;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SetupSpaceSelectionFragment extends SetupSimpleFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, IRadioClickedListener {

    /**
     * Which list is active; tab position 0 maps to outdoor and any other position to indoor.
     */
    private enum SpaceType {
        outdoor,
        indoor
    }

    private TabLayout tabLayout;
    private ArloButton btnContinue;
    private ListView lvSpaces;

    /**
     * Set to outdoor when the view is created; every branch in the click, clear and lookup methods
     * reads it.
     */
    private SpaceType currentType;
    private ArrayList<String> outdoorSpacesList;
    private ArrayList<String> indoorSpacesList;
    /**
     * Created eagerly and only ever cleared and refilled, so the adapters built on these lists
     * keep seeing the current contents.
     */
    private ArrayList<Item> outdoorItems = new ArrayList<>();
    private ArrayList<Item> indoorItems = new ArrayList<>();
    private EntryAdapter outdoorAdapter;
    private EntryAdapter indoorAdpater;


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        btnContinue = view.findViewById(R.id.setup_fragment_button_continue);


        // The tab and list layout is inflated on its own and placed into the base content area by
        // setMainContentView, while the Continue button comes from the base view.
        View spacesView = inflater.inflate(R.layout.fragment_setup_space_selection, null);
        tabLayout = spacesView.findViewById(R.id.tab_layout_spaces);
        // Tab order matters because onTabSelected treats position 0 as outdoor.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.cw_outdoor).toUpperCase()));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.cw_indoor).toUpperCase()));
        lvSpaces = spacesView.findViewById(R.id.listView_setup_space_selection);

        outdoorSpacesList = new ArrayList<>();
        indoorSpacesList = new ArrayList<>();

        // Custom spaces go first in both tabs, e.g. custom ["Garage"] plus an outdoor array
        // ["Front Yard"] gives Garage, Front Yard.
        if (VuezoneModel.getCustomSpaces() != null) {
            outdoorSpacesList.addAll(VuezoneModel.getCustomSpaces());
            indoorSpacesList.addAll(VuezoneModel.getCustomSpaces());
        }

        outdoorSpacesList.addAll(Arrays.asList(getResources().getStringArray(R.array.ux30_outdoor_spaces)));
        indoorSpacesList.addAll(Arrays.asList(getResources().getStringArray(R.array.ux30_indoor_spaces)));


        // Items must exist before the adapters are built from them below.
        createOutdoorItems(outdoorSpacesList);
        createIndoorItems(indoorSpacesList);

        setMainContentView(spacesView);

        // Registered after the tabs are added, so adding them does not reach onTabSelected;
        // currentType is set by hand on the next line instead.
        tabLayout.addOnTabSelectedListener(this);
        lvSpaces.setOnItemClickListener(this);
        currentType = SpaceType.outdoor;

        outdoorAdapter = new EntryAdapter(getActivity(), outdoorItems);
        outdoorAdapter.setOnRadioClickedListener(this);
        indoorAdpater = new EntryAdapter(getActivity(), indoorItems);
        indoorAdpater.setOnRadioClickedListener(this);
        lvSpaces.setAdapter(outdoorAdapter);

        // Both casts require the flow to be a CameraSetupFlow. If no CameraInfo is found for the
        // selected device id, or no row is selected, the click does nothing.
        btnContinue.setOnClickListener(v -> {
            CameraInfo cameraInfo = ((CameraSetupFlow)setupFlow).getDiscoveredCameras().get(((CameraSetupFlow)getSetupFlow()).getSelectedCameraDeviceId());
            if (cameraInfo != null) {
                Item selectedRadio = getSelectedRadio();
                // The instanceof test also rejects the null returned when nothing is selected.
                if (selectedRadio instanceof EntryItemRadio) {
                    cameraInfo.setSpaceName(((EntryItemRadio) selectedRadio).getTitle());
                    setupFlow.getFlowHandler().onNext();
                }
            }
        });

        return view;

    }

    /**
     * Keeps single selection within the current list: clear all, mark the clicked radio, then
     * refresh that list's adapter.
     */
    @Override
    public void onRadioClick(EntryItemRadio radio) {
        clearRadios();
        radio.setSelected(true);
        if (currentType == SpaceType.outdoor) {
            outdoorAdapter.notifyDataSetChanged();
        } else {
            indoorAdpater.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds outdoorItems in place, in input order, one clickable radio row per name; duplicate
     * names become separate rows.
     */
    public void createOutdoorItems(ArrayList<String> spacesList) {

        // Clear items arrayList
        outdoorItems.clear();

        // Add each item to arrayList

        for (String space : spacesList) {
            EntryItemRadio item = new EntryItemRadio(space, null);
            item.setClickable(true);
            item.setCustomLayout(true);
            item.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            outdoorItems.add(item);
        }
    }

    /**
     * Same as createOutdoorItems, but fills indoorItems.
     */
    public void createIndoorItems(ArrayList<String> spacesList) {
        // Clear items arrayList
        indoorItems.clear();

        // Add each item to arrayList
        for (String space : spacesList) {
            EntryItemRadio item = new EntryItemRadio(space, null);
            item.setClickable(true);
            item.setCustomLayout(true);
            item.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            indoorItems.add(item);
        }
    }

    /**
     * The position indexes straight into the current tab's item list, which relies on the adapter
     * showing the items in list order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clearRadios();
        if (currentType == SpaceType.outdoor) {
            ((EntryItemRadio) outdoorItems.get(position)).setSelected(true);
            outdoorAdapter.notifyDataSetChanged();
        } else {
            ((EntryItemRadio) indoorItems.get(position)).setSelected(true);
            indoorAdpater.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            currentType = SpaceType.outdoor;
            showList();
        } else {
            currentType = SpaceType.indoor;
            showList();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // no op
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // no op
    }

    /**
     * Selection lives in the items rather than the view, so returning to a tab shows whatever was
     * selected there before.
     */
    private void showList() {
        if (currentType == SpaceType.outdoor) {
            lvSpaces.setAdapter(outdoorAdapter);
        } else {
            lvSpaces.setAdapter(indoorAdpater);
        }
    }

    /**
     * Only the current list is cleared, so a selection made on the other tab stays set. The cast
     * holds because the create methods add only EntryItemRadio rows.
     */
    public void clearRadios() {
        if (currentType == SpaceType.outdoor) {
            for (Item item: outdoorItems) {
                ((EntryItemRadio)item).setSelected(false);
            }
            outdoorAdapter.notifyDataSetChanged();
        } else {
            for (Item item: indoorItems) {
                ((EntryItemRadio)item).setSelected(false);
            }
            indoorAdpater.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first selected row of the current tab, or null; the click handlers leave at most
     * one row selected per list.
     */
    public Item getSelectedRadio() {
        if (currentType == SpaceType.outdoor) {
            return Stream.of(outdoorItems).filter(item -> ((EntryItemRadio) item).isSelected()).findFirst().orElse(null);
        } else {
            return Stream.of(indoorItems).filter(item -> ((EntryItemRadio) item).isSelected()).findFirst().orElse(null);
        }
    }

    /**
     * Forwards the secondary action only for a CameraSetupFlow; other flows ignore it.
     */
    @Override
    protected void onSecondaryActionClick() {
        if (setupFlow instanceof CameraSetupFlow) {
            setupFlow.getFlowHandler().onSecondaryAction();
        }
    }
}
