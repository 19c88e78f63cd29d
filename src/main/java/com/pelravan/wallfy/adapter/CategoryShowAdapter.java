/*
 * Shows one image cell per entry of a PixaImage list the caller owns and keeps editing; Glide
 * loads each cell from getWebformatURL of the entry at its position.
 */
package com.pelravan.wallfy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelravan.wallfy.R;
import com.pelravan.wallfy.model.PixaImage;

import java.util.List;

/**
 * One image cell per PixaImage of the list it is given; the caller adds to that list and notifies.
 */
public class CategoryShowAdapter extends RecyclerView.Adapter<CategoryShowAdapter.ViewHolder> {

    private final List<PixaImage> images;

    public CategoryShowAdapter(List<PixaImage> images) {
        // The list is kept by reference, so the caller's adds and removes show once it notifies
        // this adapter.
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item_image layout's root must be an ImageView, or this cast throws.
        return new ViewHolder((ImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide drops any earlier load into the same recycled view, and centerCrop fills the cell
        // while keeping the image's aspect.
        Glide.with(holder.image.getContext())
                .load(images.get(position).getWebformatURL())
                .centerCrop()
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
