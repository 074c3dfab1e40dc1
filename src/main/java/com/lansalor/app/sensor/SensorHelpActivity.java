/*
 * Shows a help screen about air-quality readings as three collapsible title and description rows.
 * onCreate sets the theme and toolbar, assembles the section texts from string resources and hands
 * the list to the inner adapter. In each row, the caret checkbox decides whether the description
 * shows, and tapping the title acts as a tap on the caret. The toolbar home button behaves like
 * back.
 */
package com.lansalor.app.sensor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.app.widget.ArloCheckBox;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class SensorHelpActivity extends RequestPermissionsCompatActivity {
    private DecoratedToolbarController decoratedToolbarController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isUx4Enabled = new IsUx4EnabledInteractor().invoke();
        // As in the other sensor screens, the theme is applied before super.onCreate so the layout
        // inflates with it.
        setTheme(isUx4Enabled ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.educational_babycam_tutorial_air_quality_explained);

        AppBarLayout toolbar = findViewById(R.id.toolbar_container);
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get().getDecoratedToolbarController(toolbar, this);
        decoratedToolbarController.setup();

        RefreshDecoratedToolbarAccountObserver refreshDecoratedToolbarAccountObserver =
                new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
        getLifecycle().addObserver(refreshDecoratedToolbarAccountObserver);

        setTitle(getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_title_air_quality_explained));

        // getSupportActionBar returns null when no action bar is in place, so the up arrow is only
        // enabled when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        List<SensorHelpItem> sensorHelpItemList = new ArrayList<>();
        // The first description is one string in this order: paragraph 1, then paragraph 2 after a
        // blank line. Next come five gas names, each on its own line with a tab, bullet and tab in
        // front. Then the note label after a blank line, and finally paragraphs 3 and 4 as bullets
        // without the leading tab.
        String topItemDescription = getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_paragraph_1) + "\n\n";
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_paragraph_2) + "\n\n" + "\t\u2022\t");
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_gas_iso_butane) + "\n\t\u2022\t");
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_gas_co) + "\n\t\u2022\t");
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_gas_h) + "\n\t\u2022\t");
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_gas_ethanol) + "\n\t\u2022\t");
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_gas_methane) + "\n\n\t");
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_label_note) + "\n\n" + "\u2022\t");
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_paragraph_3) + "\n" + "\u2022\t");
        topItemDescription += (getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_paragraph_4) + "\n");
        // Only the titles carry the section number. The descriptions carry
        // no number.
        SensorHelpItem topItem = new SensorHelpItem("1. " + getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_title_what_does_bbc_measure),
                topItemDescription);
        sensorHelpItemList.add(topItem);

        SensorHelpItem midleItem = new SensorHelpItem("2. " + getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_title_how_to_get_most_reading),
                getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_paragraph_how_to_get_most_reading));
        sensorHelpItemList.add(midleItem);

        SensorHelpItem lowerItem = new SensorHelpItem("3. " + getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_title_what_to_do_with_abnormal_reading),
                getString(com.lansalor.commonresources.R.string.bbc_sensor_edu_paragraph_what_to_do_with_abnormal_reading));
        sensorHelpItemList.add(lowerItem);

        // The field is declared further down and is assigned only here.
        listView = findViewById(R.id.list);
        // The three items appear in the order they were added, which matches the numbering in
        // their titles.
        SensorHelpAdapter adapter = new SensorHelpAdapter(this, sensorHelpItemList);
        listView.setAdapter(adapter);
    }

    private ListView listView;

    /**
     * A plain holder with public mutable fields. It is a non-static inner class, so each instance
     * also refers to the enclosing activity.
     */
    public class SensorHelpItem {
        public String title;
        public String description;

        public SensorHelpItem(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    public class SensorHelpAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        /**
         * The list is stored by reference, not copied, so the adapter reads whatever the caller's
         * list holds when the ListView asks.
         */
        private List<SensorHelpItem> sensorHelpItemList;
        private Context context;

        public SensorHelpAdapter(Context context, List<SensorHelpItem> sensorHelpItemList) {
            this.context = context;
            this.sensorHelpItemList = sensorHelpItemList;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sensorHelpItemList.size();
        }

        @Override
        public SensorHelpItem getItem(int position) {
            return sensorHelpItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; rows have no stable identity beyond their index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. Each time a row
            // is shown, its caret state and listeners are therefore set up again from scratch.
            final View view = layoutInflater.inflate(R.layout.educational_babycam_tutorial_air_quality_item, parent, false);

            final SensorHelpItem sensorHelpItem = sensorHelpItemList.get(position);
            final ArloTextView title = view.findViewById(R.id.title);
            final ArloTextView description = view.findViewById(R.id.description);
            description.setText(sensorHelpItem.description);
            title.setText(sensorHelpItem.title);

            final ArloCheckBox arloCheckBox = view.findViewById(R.id.caret);
            // Checked means collapsed: the listener hides the description when checked and shows
            // it when unchecked. setChecked runs before the listener is attached, so it does not
            // change visibility; the description starts as the item layout defines it, and the
            // first tap unchecks the caret and shows it.
            arloCheckBox.setChecked(true);
            arloCheckBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.selector_educational_caret));
            arloCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    description.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                }
            });

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the checkbox and fires its listener, so tapping the
                    // title or the caret has the same effect.
                    arloCheckBox.performClick();
                }
            });

            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow is treated exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
