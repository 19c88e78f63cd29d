/*
 * Lists the files of Filez's folder in a three-column grid, each shown through FavoritesAdapter as
 * a PixaImage whose URL is the file path. A tap adds GalleryShow for that file over
 * R.id.container, passing this fragment and the position. GalleryShow's onDeleteFile call drops
 * the entry, updates the empty-state layout and pops the gallery.
 */
package com.pelravan.wallfy.fragments.main.saved;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelravan.wallfy.R;
import com.pelravan.wallfy.adapter.FavoritesAdapter;
import com.pelravan.wallfy.fragments.main.show.GalleryShow;
import com.pelravan.wallfy.listener.FileView;
import com.pelravan.wallfy.model.PixaImage;
import com.pelravan.wallfy.util.Filez;
import com.pelravan.wallfy.util.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the wallpapers saved in Filez's folder. Tapping one opens it in GalleryShow, which tells
 * this screen when it deletes the file.
 */
public class SavedWallpapers extends Fragment implements FileView {

    /**
     * Kept index-aligned with images: entry i of each is the same file.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * One image per file, its path standing as the image URL, for the favourites' cells.
     */
    private final List<PixaImage> images = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private View mWarningLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first, so building the view again lists each file once.
        files.clear();
        images.clear();
        // Null when the folder can't be read, as before storage is granted.
        File[] saved = Filez.getFolder().listFiles();
        for (File file : saved == null ? new File[0] : saved) {
            PixaImage image = new PixaImage();
            image.setWebformatURL(file.getAbsolutePath());
            files.add(file);
            images.add(image);
        }
        mWarningLayout = view.findViewById(R.id.no_item_layout);
        // The empty-state layout is visible only while no file is listed.
        mWarningLayout.setVisibility(files.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        RecyclerView recyclerView = view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new FavoritesAdapter(images);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes files, which matches the adapter because both lists are filled
                // in the same loop.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, GalleryShow.newInstance(files.get(position), SavedWallpapers.this, position))
                        .addToBackStack(null).commit();
            }
        }));
    }

    @Override
    public void onDeleteFile(int position) {
        // Both lists drop the same index to stay aligned; e.g. with files a, b, c and position 1,
        // c moves to index 1. The adapter is told of just that one removal.
        files.remove(position);
        images.remove(position);
        mAdapter.notifyItemRemoved(position);
        mWarningLayout.setVisibility(files.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        // Pops the top of the back stack, which closes the GalleryShow that reported the delete.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
