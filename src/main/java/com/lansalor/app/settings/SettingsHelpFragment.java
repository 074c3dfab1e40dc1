/*
 * Shows two help entries, support and community, each with its link as the subtitle. Tapping an
 * entry opens the link in a browser. The adapter is created once in onCreate, and each
 * onCreateView clears and refills the same items list. Before launching, the click handler adds a
 * locale or country parameter to the link and a scheme when the link has none.
 */
package com.lansalor.app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.LocaleChangeReceiver;
import com.lansalor.ui.entryadapter.ITEM_TYPE;

import java.util.ArrayList;

public class SettingsHelpFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener
{
    public static final String LOG_TAG = SettingsHelpFragment.class.getName();

    public SettingsHelpFragment()
    {
        super(R.layout.settings_about);
    }
    

    @Override
    public void setupHeader(View v)
    {
        View bar_view = v.findViewById(R.id.settings_bar_fragment_about_list);
        if (bar_view == null)
            return;
        
        String title[] = { getBackString(), getResourceString(R.string.help_settings), "", };
        bar.setup(bar_view, title, null, this);
    }

    @Override
    public void onTextCmdClick(String cmd)
    {
        if (cmd.equals(getBackString()))
            onBack();
    }
    
    EntryAdapter adapter;
    ArrayList<Item> items = new ArrayList<Item>();
    ListView listview = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        AppSingleton.getInstance().sendViewGA("Settings_Help");
        // Created once over items; later view creations reuse it and only the contents of items
        // change.
        adapter = new EntryAdapter(getActivity(), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        listview = (ListView)v.findViewById(R.id.listView_setting_about_list);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(this);

        // Cleared so that a recreated view does not add the two entries a second time.
        items.clear();
        // The language is lower-cased and plain "en" becomes "en-us"; any other code, such as
        // "de", is used unchanged.
        String lang = LocaleChangeReceiver.getLanguage().toLowerCase();
        if(lang.compareTo("en") == 0){
        		lang = "en-us";
        }
        
        String support_url = getResourceString(R.string.support_url);
        EntryItem tmp_help = new EntryItem(getResourceString(R.string.help_label_support),
                String.format(support_url, lang));
        // Both entries use the right-justified link layout instead of the default entry layout.
        tmp_help.setCustomLayoutResource(R.layout.list_item_entry_right_justified_links);
        tmp_help.setCustomLayout(true);
        items.add(tmp_help);

        EntryItem tmp_community = new EntryItem(getResourceString(R.string.help_label_community),
                getResourceString(R.string.community_url));
        tmp_community.setCustomLayoutResource(R.layout.list_item_entry_right_justified_links);
        tmp_community.setCustomLayout(true);
        items.add(tmp_community);

        return v;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapter, final View v, final int position, long id)
    {
        // Only entry items carry a link
        if (items.get(position).getType() == ITEM_TYPE.entryItem)
        {
            // The subtitle holds the URL built in onCreateView.
            String link = ((EntryItem)items.get(position)).getSubtitle();
            
            // "community" is tested before "support", so a link containing both words is treated
            // as the community link.
            if (link.contains("community"))
            {
                AppSingleton.getInstance().sendEventGA("Settings_Help", "community", null);
                
                // Append the desired locale
                link += (link.contains("utm_source") ? "&locale=" : "?locale=") + LocaleChangeReceiver.getLanguage();
            }
            else if (link.contains("support"))
            {
                AppSingleton.getInstance().sendEventGA("Settings_Help", "support", null);

                // For the support link, the locale's country code is added as cc, with the same
                // choice between "&" and "?".
                link +=  (link.contains("utm_source") ? "&cc=" : "?cc=") + LocaleChangeReceiver.getLocale().getCountry();
            }

            if (!link.contains("http://") && !link.contains("https://"))
            {
                link = "http://" + link;
            }

            // Any Throwable, such as having no activity to handle the intent, is caught; it is
            // logged only when it has a message.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(link);
                browserIntent.setData(data);
                getActivity().startActivity(browserIntent);
            }
            catch (Throwable e)
            {
                if ( e.getMessage() != null )
                {
                    ArloLog.e(TAG_LOG, e.getMessage());
                }
            }
        }
    }
}
