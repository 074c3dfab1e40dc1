/*
 * Shows a bottom sheet listing library sources (hub base stations and the cloud) and reports the
 * one the user picks. At construction it loads the available sources and the current selection,
 * scoped to the cached selected user location when locations are enabled and global otherwise.
 * onCreate builds the list adapter and subscribes to hub init-status and status changes; each
 * change reloads both values and rebuilds the adapter. The subscriptions live in a
 * ComposeCancellable that is cancelled when the dialog leaves the window. A hub click is reported
 * only after an async readiness check, while the cloud source is reported at once.
 */
package com.lansalor.app.library

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.lansalor.app.R
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusChangeInteractor
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationStatusChangeInteractor
import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.GetAvaibleLibrarySourcesForLocationInteractor
import com.lansalor.app.library.domain.GetAvaibleLibrarySourcesInteractor
import com.lansalor.app.library.domain.GetLibrarySourceForLocationInteractor
import com.lansalor.app.library.domain.GetLibrarySourceInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.ui.utils.AttrUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SourceSelectionBottomSheetDialog(context: Context) : BottomSheetDialog(context), AdapterView.OnItemClickListener {

    /**
     * Receives the chosen source; for hubs it is called from a coroutine in the dialog's
     * lifecycleScope. The dialog is not dismissed by the click.
     */
    interface OnOptionClickedListener {
        fun onOptionClicked(source: Source)
    }

    /**
     * Inflated with no parent, so it gets its layout params only when setContentView attaches it.
     */
    private val view = View.inflate(getContext(), R.layout.source_selection_list, null)
    /**
     * Holds both status subscriptions made in onCreate so they can be cancelled together in
     * onDetachedFromWindow.
     */
    private val composeCancellable = ComposeCancellable()

    /**
     * Stays null until set; clicks made while it is null are dropped silently.
     */
    var onOptionClickedListener: OnOptionClickedListener? = null
    /**
     * A new instance replaces this on every refresh rather than being updated in place.
     */
    private var adapter: SourceSelectionAdapter? = null
    private val tvTitle: TextView
    private val listView: ListView
    /**
     * onItemClick indexes this list by row position, so it must be the same list the current
     * adapter shows; initAdapter is always called after it is reassigned.
     */
    private var items: List<Source>
    /**
     * Decides which row the adapter highlights; it is reloaded together with items on every
     * refresh.
     */
    private var selectedSource: Source

    init {
        // Must run first, because BottomSheetBehavior.from needs the sheet container that becomes
        // the view's parent only after setContentView.
        setContentView(view)
        val mDialogBehavior =
            BottomSheetBehavior.from(view.parent as View)
        // Forces the fully expanded state on each show, so the list never opens in the collapsed
        // peek height.
        setOnShowListener {
            mDialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        setOnDismissListener() {
        }
        tvTitle = view.findViewById<View>(R.id.title_textview) as TextView
        listView = view.findViewById<View>(R.id.options_menu_listview) as ListView
        // Removes the list's own background and dividers so the per-row backgrounds set by the
        // adapter carry the selected, unselected and disabled looks.
        listView.background = null
        listView.dividerHeight = 0
        listView.onItemClickListener = this
        // When locations are enabled, the list is scoped to the cached selected location; that id
        // can be null here and is passed on as is.
        items = if(UserLocationsStateUtils.isLocationsEnabled()) {
            val locationId =
                GetCurrentSelectedUserLocationFromCacheInteractor(
                    provideCurrentSelectedLocationIdRepository(),
                    provideUserLocationsRepository(),
                    ).let {
                    it()?.locationId
                }
            GetAvaibleLibrarySourcesForLocationInteractor(
                    locationId,
                provideUserLocationsRepository()
            ).let {
                it()
            }
        } else {
            GetAvaibleLibrarySourcesInteractor().let {
                it()
            }
        }
        selectedSource = getLibrarySource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is first built here from the values loaded in init.
        initAdapter(context, items, selectedSource)

        // Each hub init-status or status change reloads the sources and selection; both
        // subscriptions are kept so they can be cancelled later.
        val initStatusUpdatesInteractor = GetRatlsBaseStationInitStatusChangeInteractor {
            updateSources()
        }
        composeCancellable.add(initStatusUpdatesInteractor())

        val statusUpdatesInteractor = GetRatlsBaseStationStatusChangeInteractor { updateSources() }
        composeCancellable.add(statusUpdatesInteractor())
    }

    /**
     * Repeats the loading done in init, then rebuilds the adapter; items and selectedSource must
     * both be set before initAdapter so rows and clicks agree.
     */
    private fun updateSources() {
        items = if(UserLocationsStateUtils.isLocationsEnabled()) {
            val locationId =
                GetCurrentSelectedUserLocationFromCacheInteractor(
                    provideCurrentSelectedLocationIdRepository(),
                    provideUserLocationsRepository()
                ).let {
                    it()?.locationId
                }
            GetAvaibleLibrarySourcesForLocationInteractor(locationId, provideUserLocationsRepository()).let {
                it()
            }
        } else {
            GetAvaibleLibrarySourcesInteractor().let {
                it()
            }
        }

        selectedSource = getLibrarySource()
        initAdapter(context, items, selectedSource)
    }

    /**
     * With locations enabled but no cached location id, this falls back to RemoteSource; the items
     * loading, by contrast, passes the null id to its interactor.
     */
    private fun getLibrarySource() =
        if(UserLocationsStateUtils.isLocationsEnabled()) {
            val location = GetCurrentSelectedUserLocationFromCacheInteractor(
                provideCurrentSelectedLocationIdRepository(),
                provideUserLocationsRepository(),
            )()

            val locationId = location?.locationId

            if (locationId == null)
                RemoteSource
            else
                GetLibrarySourceForLocationInteractor(
                    locationId,
                    LibrarySourceForLocationRepository
                )()
        } else {
            GetLibrarySourceInteractor()()
        }

    /**
     * Builds a fresh adapter each time, so every row is redrawn from the new list and selection.
     */
    private fun initAdapter(context: Context, items: List<Source>, selectedSource: Source) {
        adapter = SourceSelectionAdapter(context, items, selectedSource)
        listView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stops status callbacks from rebuilding the list after the dialog is gone; onCreate runs only
     * once, so the subscriptions are not restarted if the window attaches again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        composeCancellable.cancel()
    }

    /**
     * Position maps straight into items. Example: tapping row 0 when it holds a hub whose init
     * status is false does nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = items[position]
        // Readiness is checked asynchronously, and the listener gets the hub only if the check
        // returns true.
        if (item is RatlsSource) {
            lifecycleScope.launch {
                val getRatlsBaseStationInitStatusInteractor = GetRatlsBaseStationInitStatusInteractor(item.baseStation)
                if (getRatlsBaseStationInitStatusInteractor()) {
                    onOptionClickedListener?.onOptionClicked(item)
                }
            }
        } else if (item == RemoteSource) {
            // Any source that is neither a RatlsSource nor RemoteSource is ignored on click.
            onOptionClickedListener?.onOptionClicked(item)
        }
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout.
     */
    class SourceSelectionAdapter(context: Context, objects: List<Source>, private val selectedSource: Source) :
        ArrayAdapter<Source>(context, 0, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when the ListView offers one, and inflates a new row
            // otherwise.
            var view = convertView

            if (view == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                view = inflater.inflate(R.layout.source_selection_list_item, parent, false)
            }

            val item = getItem(position)
            val nameTextView = view!!.findViewById<TextView>(R.id.source_name_text_view)
            (view.tag as? Job)?.cancel()
            val sourceImageView = view.findViewById<ImageView>(R.id.source_image_image_view)
            val sourceContainerLayout = view.findViewById<LinearLayout>(R.id.source_container)

            if (item is RatlsSource) {
                nameTextView.text = (item as RatlsSource).baseStation.name
                sourceImageView.setImageResource(R.drawable.ic_source_hub)
                // Matches by baseStation uniqueId rather than object identity, so a freshly
                // reloaded source for the same station still shows as selected.
                if (selectedSource is RatlsSource && selectedSource.baseStation.uniqueId == (item as RatlsSource).baseStation.uniqueId) {
                    sourceContainerLayout.setBackgroundResource(R.drawable.source_selected_background)
                    sourceImageView.imageTintList = ColorStateList.valueOf(
                        AttrUtil.getColorFromAttr(
                            context,
                            R.attr.colorAccent
                        )
                    )
                } else {
                    // Unselected hubs are shown as disabled until their init status reports ready
                    sourceContainerLayout.setBackgroundResource(R.drawable.source_disabled_background)
                    // The job is stored in the row's tag so the recycling step above can cancel
                    // it; it runs on a new Main scope that the dialog's lifecycle does not cancel.
                    view.tag = CoroutineScope(Dispatchers.Main).launch {
                        val getRatlsBaseStationInitStatusInteractor = GetRatlsBaseStationInitStatusInteractor(item.baseStation)
                        val ready = getRatlsBaseStationInitStatusInteractor()
                        // Skips the background update if the row was recycled and the job
                        // cancelled while the check was running.
                        if (!isActive) return@launch
                        if (ready) {
                            sourceContainerLayout.setBackgroundResource(R.drawable.source_unselected_background)
                        } else {
                            sourceContainerLayout.setBackgroundResource(R.drawable.source_disabled_background)
                        }
                    }

                    // The tint is set at once, while the ready background is set only when the
                    // status check returns.
                    sourceImageView.imageTintList = ColorStateList.valueOf(
                        AttrUtil.getColorFromAttr(
                            context,
                            android.R.attr.textColorSecondary
                        )
                    )
                }
            } else {
                // Every item that is not a RatlsSource is drawn as the cloud row, even though
                // onItemClick acts only on RemoteSource.
                nameTextView.text = context.getString(R.string.filter_label_cloud)
                sourceImageView.setImageResource(R.drawable.ic_source_cloud)
                if (selectedSource is RemoteSource) {
                    sourceContainerLayout.setBackgroundResource(R.drawable.source_selected_background)
                    sourceImageView.imageTintList = ColorStateList.valueOf(
                        AttrUtil.getColorFromAttr(
                            context,
                            R.attr.colorAccent
                        )
                    )
                } else {
                    // An unselected cloud row gets the ready background at once, with no status
                    // check.
                    sourceContainerLayout.setBackgroundResource(R.drawable.source_unselected_background)
                    sourceImageView.imageTintList = ColorStateList.valueOf(
                        AttrUtil.getColorFromAttr(
                            context,
                            android.R.attr.textColorSecondary
                        )
                    )
                }
            }

            return view
        }
    }
}
