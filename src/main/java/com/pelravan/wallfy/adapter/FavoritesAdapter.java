package com.pelravan.wallfy.adapter;

import com.pelravan.wallfy.model.PixaImage;

import java.util.List;

/**
 * The favourites grid: the same image cells as the category grids.
 */
public class FavoritesAdapter extends CategoryShowAdapter {

    public FavoritesAdapter(List<PixaImage> images) {
        super(images);
    }
}
