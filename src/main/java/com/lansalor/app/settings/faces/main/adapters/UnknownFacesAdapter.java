/*
 * Shows unknown face groups in a RecyclerView and adds a multi-select mode on top of plain taps.
 * Each holder forwards clicks and long clicks, keyed by face id, to one shared
 * ClickEventController. The controller's callbacks either redraw rows or look an item up by id and
 * pass it to the base class's item listener. While selection is active, bind insets each image by
 * selectionMargin, and selected ids get the accent background and a visible indicator.
 * getSelectedItems and removeAllSelections read and reset that same selection.
 */
package com.lansalor.app.settings.faces.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.settings.faces.base.BaseSmartFaceAdapter;
import com.lansalor.app.settings.faces.base.ClickEventController;
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel;
import com.lansalor.app.utils.CircularProgressUtils;
import com.lansalor.app.utils.glide.GlideUrlParametersIgnored;
import com.lansalor.ui.utils.AttrUtil;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class UnknownFacesAdapter extends BaseSmartFaceAdapter<UnknownSmartFaceGroupModel, UnknownFacesAdapter.UnknownFacesViewHolder> {

    /**
     * Margin in pixels applied to all four sides of each image while selection is active; with 12,
     * the image is inset 12 on every side, 24 narrower in total.
     */
    private int selectionMargin;

    private OnItemSelectionActivatedListener onItemSelectionActivatedListener;

    private ClickEventController clickEventController;

    public UnknownFacesAdapter(RequestManager glide, int selectionMargin, ArrayList<UnknownSmartFaceGroupModel> items) {
        super(glide, items);

        this.selectionMargin = selectionMargin;

        // The first callback receives the new selection-activated flag, tells the listener and
        // redraws every row so margins and backgrounds change together. The second redraws all
        // rows for any reported id. The third turns an id back into its model for the item
        // listener.
        clickEventController = new ClickEventController(true,
                selectionActivated -> {
                    if (onItemSelectionActivatedListener != null) {
                        onItemSelectionActivatedListener.onSelectionActivatedStatusChange(selectionActivated);
                    }
                    notifyDataSetChanged();
                },
                id -> notifyDataSetChanged(),
                id -> {
                    if (listener != null) {
                        // listener is read when the callback runs, not at construction;
                        // getItemById returns null for an id not in items, and that null is passed
                        // on as is.
                        listener.onItemClick(getItemById(id));
                    }
                });
    }

    public void setOnItemSelectionActivatedListener(OnItemSelectionActivatedListener onItemSelectionActivatedListener) {
        this.onItemSelectionActivatedListener = onItemSelectionActivatedListener;
    }

    @Override
    public UnknownFacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_known_faces, parent, false);
        return new UnknownFacesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UnknownFacesViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position), glide, selectionMargin, clickEventController);
    }

    /**
     * Walks items in list order and keeps those whose id the controller holds, so the result
     * follows display order, is a new list each call and is empty when nothing is selected.
     */
    public ArrayList<UnknownSmartFaceGroupModel> getSelectedItems() {
        ArrayList<UnknownSmartFaceGroupModel> result = new ArrayList<>();
        for (UnknownSmartFaceGroupModel model : items) {
            if (clickEventController.contains(model.getSmartFaceId())) {
                result.add(model);
            }
        }
        return result;
    }

    public void removeAllSelections() {
        // The redraw is needed because rows change their selected look only inside bind.
        clickEventController.removeAllSelections();
        notifyDataSetChanged();
    }

    private UnknownSmartFaceGroupModel getItemById(String id) {
        // A null id, null list or empty list returns null at once; otherwise the first model with
        // an equal id wins, so later duplicates are never found.
        if (id != null && items != null && items.size() > 0) {
            return Stream.of(items)
                    .filter(it -> it.getSmartFaceId().equals(id))
                    .findFirst()
                    .orElse(null);
        }
        return null;
    }

    public interface OnItemSelectionActivatedListener {

        void onSelectionActivatedStatusChange(boolean activated);
    }

    public static class UnknownFacesViewHolder extends RecyclerView.ViewHolder {

        public View view;
        ImageView selectionIndicator;
        View cardBackground;
        public ImageView image;
        private CircularProgressDrawable loadingPlaceholder;

        /**
         * Resolved once from theme attributes in the constructor and reused on each bind for the
         * selected and unselected card backgrounds.
         */
        int selectedBackgroundResId;
        int unselectedBackgroundResId;

        UnknownFacesViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            cardBackground = itemView.findViewById(R.id.view_edit_known_face_card_background);
            selectionIndicator = itemView.findViewById(R.id.image_edit_known_face_selection_indicator);
            image = itemView.findViewById(R.id.image_edit_known_face_image);
            loadingPlaceholder = CircularProgressUtils.createProgressDrawable(view.getContext());

            selectedBackgroundResId = AttrUtil.getResourceFromAttr(view.getContext(), ir.mahdi.mzip.R.attr.colorAccent);
            unselectedBackgroundResId = AttrUtil.getResourceFromAttr(view.getContext(), ir.mahdi.mzip.R.attr.colorPrimary);
        }

        public void bind(final UnknownSmartFaceGroupModel item, RequestManager glide, int selectionMargin, ClickEventController clickEventController) {

            image.setClipToOutline(true);

            // item itself may be null here, so every use of it in bind is guarded.
            if (item != null && item.getBestImage() != null && item.getBestImage().getImageUrl() != null) {
                String imageUrl = item.getBestImage().getImageUrl();
                glide.load(new GlideUrlParametersIgnored(imageUrl))
                        .apply(new RequestOptions()
                        .error(R.drawable.ic_broken_image_gray)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(loadingPlaceholder))
                        .into(image);
            } else {
                glide.clear(image);
                image.setImageResource(R.drawable.ic_broken_image_gray);
            }

            // Both branches write all four margins because holders are recycled: a row inset in
            // selection mode must go back to zero, and requestLayout makes the changed margins
            // take effect.
            if (clickEventController.isSelectionActivated()) {
                ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
                imageLayoutParams.leftMargin = selectionMargin;
                imageLayoutParams.rightMargin = selectionMargin;
                imageLayoutParams.topMargin = selectionMargin;
                imageLayoutParams.bottomMargin = selectionMargin;
                image.requestLayout();
            } else {
                ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
                imageLayoutParams.leftMargin = 0;
                imageLayoutParams.rightMargin = 0;
                imageLayoutParams.topMargin = 0;
                imageLayoutParams.bottomMargin = 0;
                image.requestLayout();
            }

            // A null item is drawn unselected with the indicator gone.
            if (item != null && clickEventController.contains(item.getSmartFaceId())) {
                cardBackground.setBackgroundResource(selectedBackgroundResId);
                selectionIndicator.setVisibility(View.VISIBLE);
            } else {
                cardBackground.setBackgroundResource(unselectedBackgroundResId);
                selectionIndicator.setVisibility(View.GONE);
            }

            if (item != null) {
                // No listeners are set for a null item, so a recycled view keeps the ones from its
                // earlier bind.
                view.setOnClickListener(view -> clickEventController.processItem(item.getSmartFaceId()));
                view.setOnLongClickListener(view -> {
                    clickEventController.processItemWithLongClick(item.getSmartFaceId());
                    return false;
                });
            }
        }
    }
}
