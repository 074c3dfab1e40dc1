/*
 * Lets the user pick a named space for the camera being set up, from an outdoor tab and an indoor
 * tab. Each tab has its own list of radio items and its own adapter, and they share one ListView
 * whose adapter is swapped when the tab changes. Only one item in the current tab's list is kept
 * selected. Continue writes the selected title into the selected camera's CameraInfo and advances
 * the flow.
 */
package com.lansalor.app.setup.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemRadio;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.view.ArloButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SetupSpaceSelectionFragment extends SetupSimpleFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, IRadioClickedListener {

    private TabLayout tabLayout;
    private ListView lvSpaces;
    /**
     * Holds only EntryItemRadio instances, which the casts in clearRadios, onItemClick and
     * getSelectedRadio rely on.
     */
    private ArrayList<Item> outdoorItems = new ArrayList<Item>();
    private ArrayList<Item> indoorItems = new ArrayList<Item>();
    private ArloButton btnContinue;

    private EntryAdapter outdoorAdapter;
    private EntryAdapter indoorAdpater;

    private ArrayList<String> outdoorSpacesList;
    private ArrayList<String> indoorSpacesList;

    //To keep track of the selected tab
    private SpaceType currentType;


    // Enum SpaceType for Indoor/Outdoor
    private static enum SpaceType {
        outdoor,
        indoor
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View defaultContentView =  super.onCreateContentView(inflater, container, savedInstanceState);
        btnContinue = (ArloButton) defaultContentView.findViewById(R.id.setup_fragment_button_continue);

        View setupContentView = inflater.inflate(R.layout.fragment_setup_space_selection, null);

        tabLayout = (TabLayout) setupContentView.findViewById(R.id.tab_layout_spaces);
        // Tab order matters: onTabSelected treats position 0 as outdoor and any other position as
        // indoor.
        tabLayout.addTab(tabLayout.newTab().setText(getString(com.lansalor.commonresources.R.string.cw_outdoor).toUpperCase()));
        tabLayout.addTab(tabLayout.newTab().setText(getString(com.lansalor.commonresources.R.string.cw_indoor).toUpperCase()));

        lvSpaces = (ListView)setupContentView.findViewById(R.id.listView_setup_space_selection);


        outdoorSpacesList = new ArrayList<>();
        indoorSpacesList = new ArrayList<>();

        // Custom spaces are added first to both lists, before the built-in names. For example,
        // with one custom space and three outdoor resource names, the outdoor list has four
        // entries, with the custom space at position 0.
        if(VuezoneModel.getCustomSpaces() != null) {
            outdoorSpacesList.addAll(VuezoneModel.getCustomSpaces());
            indoorSpacesList.addAll(VuezoneModel.getCustomSpaces());
        }

        outdoorSpacesList.addAll(Arrays.asList(getResources().getStringArray(R.array.ux30_outdoor_spaces)));
        indoorSpacesList.addAll(Arrays.asList(getResources().getStringArray(R.array.ux30_indoor_spaces)));

        createOutdoorItems(outdoorSpacesList);
        createIndoorItems(indoorSpacesList);

        setMainContentView(setupContentView);

        tabLayout.addOnTabSelectedListener(this);
        lvSpaces.setOnItemClickListener(this);


        // Matches the outdoor adapter being shown first and the outdoor tab added first.
        currentType = SpaceType.outdoor;

        outdoorAdapter = new EntryAdapter(getActivity(), outdoorItems);
        outdoorAdapter.setOnRadioClickedListener(this);

        indoorAdpater = new EntryAdapter(getActivity(), indoorItems);
        indoorAdpater.setOnRadioClickedListener(this);

        lvSpaces.setAdapter(outdoorAdapter);

        btnContinue.setOnClickListener(v ->
                {

                    // get currently selected camera
                    CameraInfo selectedCamera = (CameraInfo)((CameraSetupFlow)setupFlow).getDiscoveredCameras().get(((CameraSetupFlow)getSetupFlow()).getSelectedCameraDeviceId());
                    if(selectedCamera != null)
                    {
                        // store value in its CameraInfo
                        Item radio = getSelectedRadio();
                        // With no radio selected in the current tab, Continue does nothing. The
                        // space is not set and the flow does not advance.
                        if(radio instanceof EntryItemRadio) {
                            selectedCamera.setSpaceName(((EntryItemRadio)radio).getTitle());

                            // continue
                            setupFlow.onNext();
                        }
                    }
                }
                );

        return defaultContentView;
    }


    /**
     * Callback for the selection of the radios
     */
    @Override
    public void onRadioClick(EntryItemRadio myRadio)
    {
        // Clearing first keeps at most one item selected, but only in the current tab. A selection
        // made earlier on the other tab stays set.
        clearRadios();
        myRadio.setSelected(true);
        if(currentType == SpaceType.outdoor){
            outdoorAdapter.notifyDataSetChanged();
        }else{
            indoorAdpater.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds outdoorItems from the given names, so calling it again replaces the items instead
     * of adding to them.
     */
    public void createOutdoorItems(ArrayList<String> outdoorSpacesList){
        outdoorItems.clear();
        for(String outdoorSpace:outdoorSpacesList){
            EntryItemRadio item = new EntryItemRadio(outdoorSpace, null);
            item.setClickable(true);
            item.setCustomLayout(true);
            item.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            outdoorItems.add(item);
        }
    }

    public void createIndoorItems(ArrayList<String> indoorSpacesList){
        indoorItems.clear();
        for(String indoorSpace:indoorSpacesList){
            EntryItemRadio item = new EntryItemRadio(indoorSpace, null);
            item.setClickable(true);
            item.setCustomLayout(true);
            item.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            indoorItems.add(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list position indexes straight into the current tab's item list, because that list's
        // adapter is the one being shown.
        clearRadios();
        if(currentType == SpaceType.outdoor){
            ((EntryItemRadio)outdoorItems.get(position)).setSelected(true);
            outdoorAdapter.notifyDataSetChanged();
        }else{
            ((EntryItemRadio)indoorItems.get(position)).setSelected(true);
            indoorAdpater.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the adapter is swapped. Selections in each list persist across tab switches.
        if(tab.getPosition() == 0){
            currentType = SpaceType.outdoor;
            showList();
        }
        else
        {
            currentType = SpaceType.indoor;
            showList();
        }
    }

    private void showList()
    {
        if(currentType == SpaceType.outdoor){
            lvSpaces.setAdapter(outdoorAdapter);
        }else{
            lvSpaces.setAdapter(indoorAdpater);
        }
    }

    public void clearRadios(){
        if(currentType == SpaceType.outdoor) {
            for (Item item : outdoorItems) {
                ((EntryItemRadio) item).setSelected(false);
            }
            outdoorAdapter.notifyDataSetChanged();
        }else{
            for (Item item : indoorItems) {
                ((EntryItemRadio) item).setSelected(false);
            }
            indoorAdpater.notifyDataSetChanged();

        }
    }

    /**
     * Only the current tab is searched, so a selection left on the other tab is ignored. When
     * several items match, the first in list order is returned, and null when none is selected.
     */
    public Item getSelectedRadio(){
        if(currentType == SpaceType.outdoor) {
            return Stream.of(outdoorItems).filter(item -> ((EntryItemRadio) item).isSelected()).findFirst().orElse(null);
        }else{
            return Stream.of(indoorItems).filter(item -> ((EntryItemRadio) item).isSelected()).findFirst().orElse(null);
        }
    }

    @Override
    protected void onSecondaryActionClick()
    {
        // The secondary action is passed to the flow handler only when the flow is a
        // CameraSetupFlow. Otherwise the click does nothing.
        if(setupFlow instanceof  CameraSetupFlow)
            setupFlow.getFlowHandler().onSecondaryAction();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
