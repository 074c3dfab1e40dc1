/*
 * Adapter for editing face images. Each row shows an image loaded with Glide; in selection mode
 * the image is inset, and the card highlight and indicator mark selected rows. All click state
 * lives in one ClickEventController keyed by image id. Its callbacks refresh rows and report the
 * selection mode and count to listeners the caller sets. Selected items are rebuilt on demand by
 * matching controller ids against the current list, and each row routes its taps and long presses
 * back through the controller.
 */
package com.lansalor.app.settings.faces.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.lansalor.app.R;
import com.lansalor.app.settings.faces.models.FaceItemModel;
import com.lansalor.app.utils.CircularProgressUtils;
import com.lansalor.app.utils.glide.GlideUrlParametersIgnored;
import com.lansalor.ui.utils.AttrUtil;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class EditFaceItemsAdapter extends RecyclerView.Adapter<EditFaceItemsAdapter.EditKnownFacesViewHolder> {
    private List<FaceItemModel> faceItems;
    private OnItemSelectionAmountChangeListener onItemSelectionAmountChangeListener;
    private OnItemSelectionActivatedListener onItemSelectionActivatedListener;
    private RequestManager glide;
    private ClickEventController clickEventController;
    /**
     * Margin in pixels applied to all four sides of the image while selection mode is on, which
     * shrinks the picture inside its card.
     */
    private int selectionMargin;

    public EditFaceItemsAdapter(RequestManager glide, int selectionMargin, List<FaceItemModel> faceItems) {
        this.faceItems = faceItems;
        this.glide = glide;
        this.selectionMargin = selectionMargin;
        clickEventController = new ClickEventController(
                isSelectionActivated -> {
                    if (onItemSelectionActivatedListener != null) {
                        onItemSelectionActivatedListener.onSelectionActivatedStatusChange(isSelectionActivated);
                    }
                    if (onItemSelectionAmountChangeListener != null) {
                        onItemSelectionAmountChangeListener.onSelectionAmountChange(getSelectedItems().size());
                    }
                    notifyDataSetChanged();
                },
                id -> {
                    for (int i = 0; i < this.faceItems.size(); i++) {
                        if (this.faceItems.get(i).getImageId().equalsIgnoreCase(id)) {
                            notifyItemChanged(i);
                            break;
                        }
                    }
                    if (onItemSelectionAmountChangeListener != null) {
                        onItemSelectionAmountChangeListener.onSelectionAmountChange(getSelectedItems().size());
                    }
                },
                id -> {
                }
        );
    }

    /**
     * The new list is assigned before clearing, so the mode callback computes its count against
     * the new items. Clearing also drops ids from the old list.
     */
    public void setItem(List<FaceItemModel> faceItems) {
        this.faceItems = faceItems;
        clickEventController.removeAllSelections();
        notifyDataSetChanged();
    }

    public void setOnItemSelectionActivatedListener(OnItemSelectionActivatedListener onItemSelectionActivatedListener) {
        this.onItemSelectionActivatedListener = onItemSelectionActivatedListener;
    }

    public void setOnItemSelectionAmountChangeListener(OnItemSelectionAmountChangeListener onItemSelectionAmountChangeListener) {
        this.onItemSelectionAmountChangeListener = onItemSelectionAmountChangeListener;
    }

    @Override
    public EditFaceItemsAdapter.EditKnownFacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edit_known_faces, parent, false);

        return new EditFaceItemsAdapter.EditKnownFacesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditFaceItemsAdapter.EditKnownFacesViewHolder
                                                      holder, int position) {
        // Passing the shared controller lets each holder read selection state and route its
        // clicks.
        holder.bind(faceItems.get(position), glide, selectionMargin, clickEventController);
    }

    @Override
    public int getItemCount() {
        if (faceItems == null)
            return 0;
        return faceItems.size();
    }

    /**
     * Returns items in list order, not selection order: list [x, y, z] with y then x selected
     * gives [x, y]. Matching here is exact, unlike the case-insensitive row lookup. Requires a
     * non-null list.
     */
    public ArrayList<FaceItemModel> getSelectedItems() {
        ArrayList<FaceItemModel> selectedItems = new ArrayList<>();
        for (FaceItemModel faceItem :
                faceItems) {
            if (clickEventController.contains(faceItem.getImageId())) {
                selectedItems.add(faceItem);
            }
        }
        return selectedItems;
    }

    /**
     * Leaves selection mode; the controller's callback then notifies listeners and redraws.
     */
    public void removeAllSelections() {
        clickEventController.removeAllSelections();
        notifyDataSetChanged();
    }

    public interface OnItemSelectionAmountChangeListener {
        void onSelectionAmountChange(int selectedAmount);
    }

    public interface OnItemSelectionActivatedListener {
        void onSelectionActivatedStatusChange(boolean isSelectionActivated);
    }

    public static class EditKnownFacesViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View view;

        View cardBackground;
        ImageView selectionIndicator;

        private CircularProgressDrawable loadingPlaceholder;

        /**
         * Resolved once per holder from theme attributes, then used as the card background for
         * selected and unselected rows.
         */
        int selectedBackgroundResId;
        int unselectedBackgroundResId;

        EditKnownFacesViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            cardBackground = itemView.findViewById(R.id.view_edit_known_face_card_background);
            selectionIndicator = itemView.findViewById(R.id.image_edit_known_face_selection_indicator);
            image = itemView.findViewById(R.id.image_edit_known_face_image);

            loadingPlaceholder = CircularProgressUtils.createProgressDrawable(view.getContext());

            selectedBackgroundResId = AttrUtil.getResourceFromAttr(view.getContext(), R.attr.colorAccent);
            unselectedBackgroundResId = AttrUtil.getResourceFromAttr(view.getContext(), R.attr.colorPrimary);
        }

        public void bind(
                final FaceItemModel item,
                RequestManager glide,
                int selectionMargin,
                ClickEventController clickEventController) {
            // Keeps the image drawn within its outline shape.
            image.setClipToOutline(true);
            if (item.getImageUrl() != null) {
                glide.load(new GlideUrlParametersIgnored(item.getImageUrl()))
                        .apply(new RequestOptions()
                                .error(R.drawable.ic_broken_image_gray)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(loadingPlaceholder))
                        .into(image);
            } else {
                // Clearing cancels any load still pending from a recycled row, so an old request
                // cannot replace the broken-image icon.
                glide.clear(image);
                image.setImageResource(R.drawable.ic_broken_image_gray);
            }
            // Margins are set in both branches because holders are recycled and would otherwise
            // keep the previous row's inset.
            if (clickEventController.isSelectionActivated()) {
                ViewGroup.MarginLayoutParams margins =
                        (ViewGroup.MarginLayoutParams) image.getLayoutParams();
                margins.leftMargin = selectionMargin;
                margins.rightMargin = selectionMargin;
                margins.topMargin = selectionMargin;
                margins.bottomMargin = selectionMargin;
                image.requestLayout();
            } else {
                ViewGroup.MarginLayoutParams margins =
                        (ViewGroup.MarginLayoutParams) image.getLayoutParams();
                margins.leftMargin = 0;
                margins.rightMargin = 0;
                margins.topMargin = 0;
                margins.bottomMargin = 0;
                image.requestLayout();
            }
            // Both states set the background and indicator for the same recycling reason.
            if (clickEventController.contains(item.getImageId())) {
                cardBackground.setBackgroundResource(selectedBackgroundResId);
                selectionIndicator.setVisibility(View.VISIBLE);
            } else {
                cardBackground.setBackgroundResource(unselectedBackgroundResId);
                selectionIndicator.setVisibility(View.GONE);
            }
            // Listeners are rebound on every bind so they capture this item, not the one the
            // recycled holder showed before.
            view.setOnClickListener(view -> clickEventController.processItem(item.getImageId()));
            view.setOnLongClickListener(view -> {
                clickEventController.processItemWithLongClick(item.getImageId());
                // Returning false leaves the long press unconsumed, so Android may still deliver a
                // click on release, sending the same id through processItem again.
                return false;
            });
        }
    }
}
