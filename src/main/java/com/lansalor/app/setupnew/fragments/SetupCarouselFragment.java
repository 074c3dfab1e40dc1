/*
 * Shows a swipeable carousel of setup pages in a ViewPager, with dot tabs that follow the pager
 * but cannot be tapped, plus a continue button, back and help icons, and an optional list. The
 * page models come from setupPageModel. Each time the pager settles, onCarouselPageSelected reads
 * the model for the settled page and shows or hides the continue button and the list container.
 * When automatic paging is on with a positive timeout, a main-thread Handler reposts a runnable
 * that advances one page at a time until the last page, and a user drag cancels it. The settled
 * page index survives recreation through the saved instance state, and clicks are forwarded to the
 * setup flow's handler.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.lansalor.app.R;
import com.lansalor.app.pager.ImageViewListener;
import com.lansalor.app.settings.EntryAdapter;
import com.lansalor.app.settings.Item;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.adapters.SetupCarouselAdapter;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.flow.ISetupListFlow;
import com.lansalor.app.setupnew.widgets.PopupWebSupportDialog;
import com.lansalor.app.widget.ArloButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup fragment whose main content is a viewpager showing carousel pages
 */
public class SetupCarouselFragment extends SetupNewBaseFragment implements ImageViewListener, View.OnClickListener, AdapterView.OnItemClickListener
{
    private final static String TAG = SetupCarouselFragment.class.getName();

    /**
     * Bundle key under which currentPosition is saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String PAGE_POSITION = "PAGE_POSITION";

    private ImageView ivBack;
    private ImageView ivHelp;

    /**
     * Bound to the main looper so the auto-paging runnable runs on the UI thread, where the
     * ViewPager may be changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null unless automatic paging is set up in onCreateContentView; once set, it reposts
     * itself after each advance.
     */
    private Runnable mPagerRunnable;

    private ViewPager mPager;
    private ArloButton btnContinue;

    private ListView listView;
    private ArrayList<Item> itemList;
    private EntryAdapter entryAdapter;
    private LinearLayout listContainer;

    /**
     * Index of the last settled carousel page; it is updated when the pager goes idle and kept
     * across recreation.
     */
    private int currentPosition = 0;
    private SetupCarouselAdapter mAdapter;

    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Only a recreated fragment has a saved position; a fresh one starts on page 0.
        if ( savedInstanceState != null )
        {
            currentPosition= savedInstanceState.getInt( PAGE_POSITION, 0 );
        }
    }

    @Override
    public View onCreateContentView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        //inflating the fragment's layout
        View view = inflater.inflate( R.layout.setup_carousel_fragment, null );
        mPager = view.findViewById( R.id.pager );

        btnContinue = view.findViewById( R.id.setup_fragment_button_continue );
        if ( btnContinue != null )
        {
            btnContinue.setOnClickListener( this );
        }

        ivBack = view.findViewById( R.id.setup_image_back );
        if ( ivBack != null )
        {
            ivBack.setOnClickListener( this );
        }

        ivHelp = view.findViewById( R.id.setup_image_help );
        if ( ivHelp != null )
        {
            ivHelp.setOnClickListener( this );
        }

        listContainer = view.findViewById( R.id.listContainer );
        listView = view.findViewById( R.id.setup_list_view );

        ivHelp = view.findViewById( R.id.setup_image_help );
        // Visibility comes from the page model; setHelpVisibility also hides help when the flow
        // has no KB article URL for the current page.
        setBackVisibility( setupPageModel.isBackNavigationAvailable() );
        setHelpVisibility( setupPageModel.isHelpVisible() );

        TabLayout tabLayout = view.findViewById( R.id.tabDots );
        // Binds the dots to the pager; the true argument makes the tabs refresh when the adapter's
        // data changes.
        tabLayout.setupWithViewPager( mPager, true );

        // Init the adapter with the data
        final List<SetupPageModel> pageModels = setupPageModel.getCarouselPageModels();
        mAdapter = new SetupCarouselAdapter( getChildFragmentManager(), pageModels );

        // Set the adapter on the view pager
        mPager.setAdapter( mAdapter );

        final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels )
            {

            }

            @Override
            public void onPageSelected ( int position )
            {
            }

            @Override
            public void onPageScrollStateChanged ( int state )
            {
                // A drag cancels the pending advance so the carousel does not move under the
                // user's finger; nothing reposts it, so auto-paging stays off after any drag.
                if ( state == ViewPager.SCROLL_STATE_DRAGGING )
                {
                    if ( mPagerRunnable != null )
                        mHandler.removeCallbacks( mPagerRunnable );
                }
                else if ( state == ViewPager.SCROLL_STATE_IDLE )
                {
                    // Work happens only once the pager settles, so the button and list update once
                    // per page change rather than during the swipe.
                    currentPosition = mPager.getCurrentItem();
                    // Landing on the last page, e.g. index 2 of 3 pages, cancels any pending
                    // advance.
                    if ( currentPosition == pageModels.size() - 1 )
                    {
                        mHandler.removeCallbacks( mPagerRunnable );
                    }
                    onCarouselPageSelected( currentPosition );
                }
            }
        };
        mPager.addOnPageChangeListener( onPageChangeListener );

        // Auto-paging needs both the flag and a positive timeout; a zero or negative timeout
        // leaves the carousel manual only.
        if ( setupPageModel.isCarouselAutomaticPaging() && setupPageModel.getCarouselPageTimeout() > 0 )
        {
            mPagerRunnable = new Runnable()
            {
                public void run ()
                {
                    // The repost check below uses the index after the move: with 3 pages starting
                    // at 0, the runnable moves to 1 and reposts since 2 < 3, then moves to 2 and
                    // stops since 3 is not below 3.
                    mPager.setCurrentItem( mPager.getCurrentItem() + 1, true );
                    if ( mPager.getCurrentItem() + 1 < pageModels.size() )
                    {
                        mHandler.postDelayed( mPagerRunnable, setupPageModel.getCarouselPageTimeout() );
                    }
                }
            };
            mHandler.postDelayed( mPagerRunnable, setupPageModel.getCarouselPageTimeout() );
        }

        // The list is filled only when the flow supplies items; with null or empty items the
        // ListView gets no adapter.
        if ( setupFlow instanceof ISetupListFlow )
        {
            ArrayList<Item> items = ( (ISetupListFlow) setupFlow ).getListItems();
            if ( items != null && ! items.isEmpty() )
            {
                // The adapter gets a new list copied from the flow's items.
                itemList = new ArrayList<>( items );
                entryAdapter = new EntryAdapter( getContext(), itemList );
                listView.setAdapter( entryAdapter );
                listView.setOnItemClickListener( this::onItemClick );
            }
        }

        // Applies button and list visibility for the starting page before any scroll event
        // arrives; after recreation this is the saved position.
        onCarouselPageSelected( currentPosition );

        for ( View touchable : tabLayout.getTouchables() )
        {
            touchable.setEnabled( false ); // disable all tabs so user can't click on them in as a setup carousel
        }

        return view;
    }

    @Override
    public void onSaveInstanceState ( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // Saves the settled page so that onCreate can restore it.
        outState.putInt( PAGE_POSITION, currentPosition );
    }

    @Override
    public void onDestroyView ()
    {
        // Cancels any pending advance so the runnable does not run against a pager whose view has
        // been torn down.
        if ( mPagerRunnable != null )
        {
            mHandler.removeCallbacks( mPagerRunnable );
        }
        super.onDestroyView();
    }

    //region ImageViewListener
    @Override
    public void onLearnMoreClicked ( final String linkName )
    {
        // A null link name does nothing.
        if ( linkName == null )
        {
            return;
        }

        // The article URL is looked up only after DeviceSupport has finished initializing; the
        // lookup always uses the cameras product type.
        DeviceSupport.getInstance().runAfterInitialized( new DeviceSupport.AfterInitializedRunnable()
        {
            @Override
            public void run ()
            {
                PopupWebSupportDialog.newInstance( null, DeviceSupport.getInstance().getDeviceDescription( ProductType.cameras ).getKbArticleUrl( linkName ) )
                        .show( getChildFragmentManager(), PopupWebSupportDialog.class.getSimpleName() );
            }
        } );
    }
    //endregion

    //region private methods
    private void setBackVisibility ( final boolean visible )
    {
        // The icon may be missing from the layout, so this setter and setHelpVisibility return
        // early on null.
        if ( ivBack == null ) return;

        if ( visible )
        {
            ivBack.setVisibility( View.VISIBLE );
            ivBack.setOnClickListener( this );
        }
        else
        {
            ivBack.setVisibility( View.GONE );
        }
    }

    private void setHelpVisibility ( final boolean visible )
    {
        if ( ivHelp == null ) return;

        if ( visible )
        {
            // Even when the page model asks for help, the icon is shown only if the flow has a
            // non-empty KB article URL for the current page.
            if ( TextUtils.isEmpty( setupFlow.getKbArticleURLForCurrentPage() ) )
            {
                ivHelp.setVisibility( View.GONE );
            }
            else
            {
                ivHelp.setVisibility( View.VISIBLE );
                ivHelp.setOnClickListener( this );
            }
        }
        else
        {
            ivHelp.setVisibility( View.GONE );
        }
    }

    private void onCarouselPageSelected ( int pos )
    {

        // A null model for the position leaves the current visibilities unchanged.
        SetupPageModel pageModel = setupPageModel.getCarouselPageModel( pos );
        if ( pageModel != null )
        {
            // A page with no button text hides the continue button.
            if ( pageModel.getButtonText() == null )
            {
                btnContinue.setVisibility( View.GONE );
            }
            else
            {
                btnContinue.setVisibility( View.VISIBLE );
            }

            // The list container is shown only on pages whose model reports a list.
            if ( pageModel.hasList() )
            {
                listContainer.setVisibility( View.VISIBLE );
            }
            else
            {
                listContainer.setVisibility( View.GONE );
            }
        }
    }
    //endregion

    //region OnClickListener
    @Override
    public void onClick ( View view )
    {
        // Dispatches by view id to the matching flow-handler call; any other id is ignored.
        switch ( view.getId() )
        {
            case R.id.setup_tip:
                onTipTextActionClick();
                break;
            case R.id.setup_fragment_button_continue:
                onNextClick();
                break;
            case R.id.setup_image_help:
                onHelpClick();
                break;
            case R.id.setup_image_back:
                onBackClick();
                break;
            case R.id.setup_fragment_text_secondary_action:
                onSecondaryActionClick();
                break;
            case R.id.setup_fragment_text_tertiary_action:
                onTertiarActionClick();
                break;
        }
    }

    protected void onNextClick ()
    {
        setupFlow.getFlowHandler().onNext();
    }

    protected void onHelpClick ()
    {
        setupFlow.getFlowHandler().onHelp();
    }

    protected void onSecondaryActionClick ()
    {
        setupFlow.getFlowHandler().onSecondaryAction();
    }

    protected void onTertiarActionClick ()
    {
        setupFlow.getFlowHandler().onTertiaryAction();
    }

    protected void onTipTextActionClick ()
    {
        setupFlow.getFlowHandler().onTipTextAction();
    }
    //endregion

    //region OnItemClickListener
    @Override
    public void onItemClick ( AdapterView<?> parent, View view, int position, long id )
    {
        // List taps are forwarded only when the flow supports lists, passing the tapped row
        // position.
        if ( setupFlow instanceof ISetupListFlow )
        {
            ( (ISetupListFlow) setupFlow ).itemClicked( position );
        }
    }
    //endregion
}
