/*
 * Feeds a RecyclerView with product rows, each showing an image plus optional category and product
 * titles, and reports taps back as a ProductType. The layout for every row is chosen once by the
 * ProductionSelectionType given to the constructor. onCreateViewHolder stores the parent's
 * Context, and onBindViewHolder later uses it to resolve the default text colour. Every row shares
 * one click listener, the adapter itself, which finds the tapped row's position from the parent
 * RecyclerView and forwards that item's product type to the registered OnProductItemClickListener.
 */
package com.lansalor.app.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.setup.model.ProductSelectionItem;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;

public class ProductSelectionAdapter extends RecyclerView.Adapter<ProductSelectionAdapter.ProductViewHolder> implements View.OnClickListener {

    private ArrayList<ProductSelectionItem> items = new ArrayList<>();
    private OnProductItemClickListener onProductItemClickListener;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; RecyclerView creates a holder before
     * binding it, so this is assigned before any bind needs it.
     */
    private Context mContext;
    private ProductionSelectionType productionSelectionType;

    public ProductSelectionAdapter(ArrayList<ProductSelectionItem> items, ProductionSelectionType productionSelectionType) {
        this.items = items;
        this.productionSelectionType = productionSelectionType;
    }

    public void setOnProductItemClickListener(OnProductItemClickListener onProductItemClickListener) {
        this.onProductItemClickListener = onProductItemClickListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // The category value and any unmatched value both inflate the category layout, because of
        // the fall-through into default.
        switch (productionSelectionType) {

            case selection:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_product_selection_item, parent, false));
            case selectionSmall:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_product_selection_item_small, parent, false));
            case category:
            default:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_product_selection_category, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Holders are recycled, so each branch below sets visibility, text and colour explicitly;
        // otherwise a row would keep state left over from an earlier item.
        ProductSelectionItem item = items.get(position);
        holder.ivProduct.setImageResource(item.getImageResourceId());
        // A null title and an empty title are treated alike, and the view is hidden with GONE so
        // it takes up no space.
        if (item.getCategoryTitle() != null && item.getCategoryTitle().length() != 0) {
            holder.tvCategoryTitle.setVisibility(View.VISIBLE);
            holder.tvCategoryTitle.setText(item.getCategoryTitle());
        } else {
            holder.tvCategoryTitle.setVisibility(View.GONE);
        }
        if (item.getProductTitle() != null && item.getProductTitle().length() != 0) {
            holder.tvProductTitle.setVisibility(View.VISIBLE);
            holder.tvProductTitle.setText(item.getProductTitle());
            holder.tvProductTitle.setTypeface(AppTypeface.BOLD);
        } else {
            holder.tvProductTitle.setVisibility(View.GONE);
        }

        // A custom colour, when present, is applied to both titles; otherwise both use the theme's
        // colorPrimary, resolved through the Context captured at creation.
        if (item.getCustomTextColor() != null) {
            holder.tvCategoryTitle.setTextColor(item.getCustomTextColor());
            holder.tvProductTitle.setTextColor(item.getCustomTextColor());
        } else {
            holder.tvCategoryTitle.setTextColor(AttrUtil.getColorFromAttr(mContext, R.attr.colorPrimary));
            holder.tvProductTitle.setTextColor(AttrUtil.getColorFromAttr(mContext, R.attr.colorPrimary));
        }

        holder.itemView.setContentDescription(item.getContentDescription());
        // The position is not captured here; onClick looks it up when the tap happens, so the
        // row's current layout position is used.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        try {
            // The clicked view is the row's itemView, whose direct parent is taken to be the
            // RecyclerView that lays it out.
            RecyclerView recyclerView = (RecyclerView) v.getParent();
            int position = recyclerView.getChildLayoutPosition(v);
            // Until a listener is registered, taps are ignored.
            if (onProductItemClickListener != null) {
                ProductSelectionItem item = items.get(position);
                onProductItemClickListener.onProductTypeClicked(item.getProductType());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnProductItemClickListener {
        void onProductTypeClicked(ProductType productType);
    }

    /**
     * onBindViewHolder uses all three cached views, so each of the three row layouts needs these
     * three ids.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView ivProduct;
        ArloTextView tvCategoryTitle;
        ArloTextView tvProductTitle;
        View itemView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivProduct = (ImageView)itemView.findViewById(R.id.setup_product_selection_item_image);
            tvCategoryTitle = (ArloTextView)itemView.findViewById(R.id.setup_product_selection_item_category_title);
            tvProductTitle = (ArloTextView)itemView.findViewById(R.id.setup_product_selection_item_product_title);
        }
    }

    /**
     * Selects the row layout: category uses the category layout, selection the full-size item,
     * selectionSmall the small item.
     */
    public enum ProductionSelectionType{
        category, selection, selectionSmall;
    }

}
