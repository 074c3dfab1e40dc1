/*
 * Shows help items as rows with a title, a description and a bullet image. Each row is bound from
 * the item at its position, and the bullet image depends only on whether the row is first.
 */
package com.lansalor.app.setupnew.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.setup.model.NeedHelpItem;
import com.lansalor.app.widget.ArloTextView;

import java.util.ArrayList;

public class NeedHelpItemsAdapter extends RecyclerView.Adapter<NeedHelpItemsAdapter.NeedHelpViewHolder> implements View.OnClickListener {

    private ArrayList<NeedHelpItem> items = new ArrayList<>();

    public NeedHelpItemsAdapter(ArrayList<NeedHelpItem> items) {
        this.items = items;
    }

    @Override
    public NeedHelpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NeedHelpViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_need_help_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NeedHelpItemsAdapter.NeedHelpViewHolder holder, int position) {
        NeedHelpItem item = items.get(position);

        holder.tvTitle.setText(item.getTitle());
        holder.tvDescription.setText(item.getDescription());
        // Only the first row gets the first bullet image; every later row, whatever its index,
        // gets the second.
        if (position == 0) {
            holder.ivBullet.setImageResource(R.drawable.img_n1);
        } else {
            holder.ivBullet.setImageResource(R.drawable.img_n2);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        try {
            ((RecyclerView) view.getParent()).getChildLayoutPosition(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view ids looked up here must exist in setup_need_help_item, or the casts succeed on null
     * and binding throws.
     */
    class NeedHelpViewHolder extends RecyclerView.ViewHolder {

        public ArloTextView tvTitle;
        public ArloTextView tvDescription;
        public ImageView ivBullet;


        public NeedHelpViewHolder(View view) {
            super(view);
            tvTitle = (ArloTextView) view.findViewById(R.id.tvBulletTitle1);
            tvDescription = (ArloTextView) view.findViewById(R.id.tvBulletInstruction1);
            ivBullet = (ImageView) view.findViewById(R.id.ivBullet1);
        }

    }

}
