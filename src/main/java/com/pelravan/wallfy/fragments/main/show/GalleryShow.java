/*
 * Shows one image file full screen with a floating menu to share it, delete it or set it as the
 * wallpaper. The file comes from a newInstance factory and is kept through recreation in the saved
 * instance state; Glide loads it into imageView once the view exists. Sharing and setting the
 * wallpaper each ask for runtime permissions first and do their work in the grant callback. Delete
 * acts at once and reports back to the FileView, if one was given.
 */
package com.pelravan.wallfy.fragments.main.show;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelravan.wallfy.R;
import com.pelravan.wallfy.listener.FileView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.SET_WALLPAPER;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class GalleryShow extends Fragment {
    @BindView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.image_show)
    ImageView imageView;

    private OnFragmentInteractionListener mListener;
    /**
     * Must be set before share or set-wallpaper is tapped, as their callbacks use it without a
     * null check. onViewCreated and deleteFabClick skip their work when it is null.
     */
    private File file;
    /**
     * view and position are set only by the three-argument factory. deleteFabClick uses them after
     * a successful delete, when view is set.
     */
    private FileView view;
    private int position;
    /**
     * Looked up by id in onViewCreated rather than bound, and shown only while the wallpaper
     * bitmap is being loaded and set.
     */
    private ProgressBar mProgressBar;

    public GalleryShow() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GalleryShow.
     */
    public static GalleryShow newInstance(File file) {
        // State is kept in plain fields rather than in a fragment argument bundle; the file is also
        // kept in the saved instance state.
        GalleryShow galleryShow = new GalleryShow();
        galleryShow.setFile(file);
        return galleryShow;
    }

    /**
     * Used when a list needs to hear about a delete: view receives position through onDeleteFile.
     */
    public static GalleryShow newInstance(File file, FileView view, int position) {
        GalleryShow galleryShow = new GalleryShow();
        galleryShow.setFile(file);
        galleryShow.setView(view);
        galleryShow.setPosition(position);
        return galleryShow;
    }

    public FileView getFileView() {
        return view;
    }

    public void setView(FileView view) {
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only file is restored. view and position are not saved, so after recreation a delete no
        // longer notifies the list.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("file", file);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gallery_show, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.progress);
        mProgressBar.setVisibility(View.INVISIBLE);
        if(file != null) {
            // Loads from the file path; DiskCacheStrategy.ALL keeps both the source and the
            // resized image in the Glide disk cache.
            Glide.with(getActivity()).load(file.getAbsolutePath()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement the listener; any other host makes attaching fail
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @OnClick(R.id.fab_share)
    public void shareImage(){
        // Goes through the storage permission request in downloadOrShareImage before anything is
        // shared.
        downloadOrShareImage(file);
    }

    @OnClick(R.id.fab_delete)
    public void deleteFabClick(){
        // With a null file, the tap does nothing and shows no toast.
        if(file != null){
            // File.delete returns false when the file cannot be removed. Only a successful delete
            // tells view, if there is one, to drop the entry at position.
            if(file.delete()){
                Toasty.success(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.delete_file_success), Toast.LENGTH_SHORT).show();
                if (view != null) {
                    view.onDeleteFile(position);
                }
            }else{
                Toasty.error(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.delete_file_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @OnClick(R.id.fab_set_wallpaper)
    public void setwallpaper() {
       // The manager comes from the application context and is obtained before the permission
       // request. The callbacks use that context too, as they may come after the user has left.
       final Context context = getActivity().getApplicationContext();
       final WallpaperManager manager = WallpaperManager.getInstance(context);
        // request() shows the permission prompt. The wallpaper is set only in onGrant, and a
        // denial only writes a log line.
        new PermissionCompat.Builder(getActivity())
                .addPermissions(new String[]{SET_WALLPAPER})
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                        mProgressBar.setVisibility(View.VISIBLE);
                        // asBitmap decodes the file into a Bitmap and hands it to the
                        // SimpleTarget, which passes it to the wallpaper manager.
                        Glide.with(getActivity())
                                .load(file.getAbsolutePath())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // Each outcome hides the progress bar and shows a toast:
                                        // success, an IOException from setBitmap, or a failed load
                                        // in onLoadFailed.
                                        try {
                                            if(resource != null){
                                                manager.setBitmap(resource);
                                            }
                                            Toasty.success(context, context.getResources().getString(R.string.wallpaper_success), Toast.LENGTH_SHORT, true).show();
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                            Toasty.error(context, context.getResources().getString(R.string.wallpaper_failed), Toast.LENGTH_SHORT, true).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        mProgressBar.setVisibility(View.INVISIBLE);
                                        Toasty.error(context, context.getResources().getString(R.string.wallpaper_failed), Toast.LENGTH_SHORT, true).show();
                                    }
                                });
                    }

                    @Override
                    public void onDenied(String permission) {
                        Log.e("TAG", "onDenied...");
                    }
                })
                .build()
                .request();
        // Runs right after the request is made, without waiting for the permission answer or the
        // bitmap load.
        collapse();
    }

    private void collapse() {
        // Collapses the menu only when it is open, so a closed menu is left as it is.
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        }
    }

    private void downloadOrShareImage(final File fPath) {
        new PermissionCompat.Builder(getActivity())
                .addPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE})
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                        // Checks the file field, not the parameter, and shares it only if it still
                        // exists on disk, so a file deleted earlier gives the error toast.
                        if (file.exists()) {
                            shareImage(file);
                        }else {
                            Toasty.error(getActivity().getApplicationContext(), getResources().getString(R.string.share_error), Toast.LENGTH_SHORT, true).show();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                })
                .build()
                .request();
    }

    public void shareImage(File file) {
        // Sends the file as EXTRA_STREAM with a file Uri from Uri.fromFile, and lets the user pick
        // the receiving app from a chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri uri = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, getString(R.string.share_choose)));
    }
}
