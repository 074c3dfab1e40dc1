/*
 * Shows product choices in a RecyclerView, with one of three row layouts picked by the
 * ProductionSelectionType given at construction, so every row in one adapter uses the same layout.
 * Each row shows an image, a category title and a bold product title, colored with the item's
 * custom color or a default white. Clicks on every row go to one handler that finds the row's
 * position in its parent RecyclerView and passes that item's product type to the listener.
 */
package com.lansalor.app.setupnew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.models.ProductSelectionItem;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.widget.ArloTextView;

import java.util.ArrayList;

public class ProductSelectionAdapter extends RecyclerView.Adapter<ProductSelectionAdapter.ProductViewHolder> implements View.OnClickListener {

    private ArrayList<ProductSelectionItem> items = new ArrayList<>();
    /**
     * Captured in onCreateViewHolder and used in onBindViewHolder for the default color;
     * RecyclerView creates a holder before binding it, so it is set by then.
     */
    private Context mContext;
    private ProductionSelectionType productionSelectionType;

    private OnProductItemClickListener onProductItemClickListener;

    public ProductSelectionAdapter(ArrayList<ProductSelectionItem> items, ProductionSelectionType productionSelectionType) {
        this.items = items;
        this.productionSelectionType = productionSelectionType;
    }

    public void setOnProductItemClickListener(OnProductItemClickListener onProductItemClickListener) {
        this.onProductItemClickListener = onProductItemClickListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Each layout must contain the three view ids ProductViewHolder looks up, since binding
        // writes to all of them.
        switch (productionSelectionType) {
            case category:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_product_selection_category, parent, false));
            case selection:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_product_selection_item, parent, false));
            case selectionSmall:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_product_selection_item_small, parent, false));
            default:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_product_selection_category, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProductSelectionAdapter.ProductViewHolder holder, int position) {
        ProductSelectionItem item = items.get(position);
        holder.ivProduct.setImageResource(item.getImageResourceId());
        holder.tvCategoryTitle.setText(item.getCategoryTitle());
        holder.tvProductTitle.setText(item.getProductTitle());
        // The bold typeface is reapplied on every bind, so a recycled holder keeps it.
        holder.tvProductTitle.setTypeface(AppTypeface.BOLD);

        // A null custom color means the item has none, and both titles fall back to the white fill
        // color.
        if (item.getCustomTextColor() != null) {
            holder.tvCategoryTitle.setTextColor(item.getCustomTextColor());
            holder.tvProductTitle.setTextColor(item.getCustomTextColor());
        } else {
            holder.tvCategoryTitle.setTextColor(mContext.getResources().getColor(R.color.arlo_white_fill));
            holder.tvProductTitle.setTextColor(mContext.getResources().getColor(R.color.arlo_white_fill));
        }

        // All rows share this adapter as their click handler.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public enum ProductionSelectionType {
        category,
        selection,
        selectionSmall,
    }

    @Override
    public void onClick(View view) {
        try {
            // If the parent is not a RecyclerView, or the position is -1, the resulting exception
            // is printed and no listener call happens.
            int itemPosition = ((RecyclerView) view.getParent()).getChildLayoutPosition(view);
            if (onProductItemClickListener != null) {
                onProductItemClickListener.onProductTypeClicked(items.get(itemPosition).getProductType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as the inherited itemView field.
         */
        private View itemView;
        private ImageView ivProduct;
        private ArloTextView tvCategoryTitle;
        private ArloTextView tvProductTitle;

        public ProductViewHolder(View view) {
            super(view);
            this.itemView = view;
            ivProduct = (ImageView) view.findViewById(R.id.setup_product_selection_item_image);
            tvCategoryTitle = (ArloTextView) view.findViewById(R.id.setup_product_selection_item_category_title);
            tvProductTitle = (ArloTextView) view.findViewById(R.id.setup_product_selection_item_product_title);
        }

    }

    //<editor-fold desc="OnProductItemClickListener">
    public interface OnProductItemClickListener {
        void onProductTypeClicked(ProductType productType);
    }
    //</editor-fold>

}
