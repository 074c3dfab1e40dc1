/*
 * Shows known face groups in a RecyclerView, one row per model in the list held by
 * BaseSmartFaceAdapter. Each row is inflated from item_known_faces and filled by its holder's
 * bind. Bind sets the name and a click callback, and loads the face image through the shared Glide
 * RequestManager, falling back to a broken-image drawable when there is no URL.
 */
package com.lansalor.app.settings.faces.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.lansalor.app.R;
import com.lansalor.app.settings.faces.base.BaseSmartFaceAdapter;
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel;
import com.lansalor.app.utils.CircularProgressUtils;
import com.lansalor.app.utils.glide.GlideUrlParametersIgnored;
import com.lansalor.ui.view.ArloTextView;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class KnownFacesAdapter extends BaseSmartFaceAdapter<KnownSmartFaceGroupModel, KnownFacesAdapter.KnownFacesViewHolder> {

    /**
     * Glide and the item list go to the base class, and the bind calls read them back as glide and
     * items.
     */
    public KnownFacesAdapter(RequestManager glide, ArrayList<KnownSmartFaceGroupModel> items) {
        super(glide, items);
    }

    @Override
    public KnownFacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_known_faces, parent, false);
        return new KnownFacesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KnownFacesViewHolder viewHolder, int position) {
        // The base class's current listener is captured when the row is bound, so a listener set
        // later reaches only rows bound after that.
        viewHolder.bind(items.get(position), listener, glide);
    }

    public static class KnownFacesViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public ArloTextView name;
        public ImageView image;
        /**
         * Created once per holder and reused as the Glide placeholder on every bind, showing
         * progress while an image loads.
         */
        private CircularProgressDrawable loadingPlaceholder;

        KnownFacesViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            name = itemView.findViewById(R.id.arlo_text_item_known_face_name);
            image = itemView.findViewById(R.id.image_item_known_face_image);
            loadingPlaceholder = CircularProgressUtils.createProgressDrawable(view.getContext());
        }

        public void bind(final KnownSmartFaceGroupModel item, final OnItemClickListener onItemClickListener, RequestManager glide) {

            name.setText(item.getSmartFaceName());
            image.setClipToOutline(true);

            // Replaced on every bind because holders are recycled; without it a reused row would
            // report the item it showed before.
            view.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });

            // Both the best image and its URL must be non-null to start a load; if either is
            // missing, the row shows the broken-image drawable instead.
            if (item.getBestImage() != null && item.getBestImage().getImageUrl() != null) {
                String imageUrl = item.getBestImage().getImageUrl();
                glide.load(new GlideUrlParametersIgnored(imageUrl))
                        .apply(new RequestOptions()
                                .error(R.drawable.ic_broken_image_gray)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(loadingPlaceholder))
                        .into(image);
            } else {
                // Clearing cancels any request still pending on this recycled view, so an earlier
                // item's image cannot land after the fallback drawable is set.
                glide.clear(image);
                image.setImageResource(R.drawable.ic_broken_image_gray);
            }
        }
    }
}
