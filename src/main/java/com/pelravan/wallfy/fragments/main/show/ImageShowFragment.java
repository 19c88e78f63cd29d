/*
 * Shows one PixaImage and offers two floating actions: saving the large image to storage and
 * setting it as the system wallpaper. The image arrives through Instance and comes back after
 * recreation through the saved-state bundle. The layout is bound in onCreateView, and the preview
 * loads in onViewCreated. Each action asks for a permission, downloads the large bitmap with Glide
 * while the progress bar shows, and reports the outcome in a toast; a handled bitmap can then be
 * followed by a delayed ad. The host activity must implement OnFragmentInteractionListener, which
 * onResume and onDetach use to tell it which screen is showing and which icon to draw.
 */
package com.pelravan.wallfy.fragments.main.show;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import butterknife.Unbinder;

import com.pelravan.wallfy.R;
import com.pelravan.wallfy.ads.AdsUtils;
import com.pelravan.wallfy.db.RealmX;
import com.pelravan.wallfy.model.PixaImage;
import com.pelravan.wallfy.util.Filez;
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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ImageShowFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ImageShowFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ImageShowFragment extends Fragment {

    /**
     * Set in onAttach, which throws when the host lacks the interface, and cleared in onDetach, so
     * it is non-null only while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Glide draws the webformat preview into this view; ButterKnife sets it in onCreateView and
     * clears it in onDestroyView.
     */
    @BindView(R.id.image_show)
    ImageView imageView;

    /**
     * Closed by collapse after each FAB action, right after its permission request has been made.
     */
    @BindView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;

    /**
     * Looked up with findViewById rather than bound, so unbind does not clear it. It is visible
     * only between a granted action and the end of its download.
     */
    private ProgressBar mProgressBar;

    /**
     * iconHandler runs the delayed icon update from onResume, and adsHandler runs the delayed ad
     * after a save or a wallpaper set.
     */
    private Handler iconHandler = new Handler();
    private Handler adsHandler = new Handler();

    /**
     * Stays null until onViewCreated calls loadAdsRunnable; the save and wallpaper callbacks post
     * it, and they can only run once the view exists.
     */
    private Runnable adsRunnable = null;
    /**
     * The image shown and acted on: set by Instance or restored in onCreate, and read by the icon
     * check, the preview load and both actions.
     */
    private PixaImage pixaImage;
    /**
     * Returned by ButterKnife.bind and used once, in onDestroyView.
     */
    private Unbinder unbinder;

    public ImageShowFragment() {
        // Required empty public constructor
    }

    public static ImageShowFragment newInstance(String param1, String param2) {
        ImageShowFragment fragment = new ImageShowFragment();
        return fragment;
    }


    /**
     * Factory for showing one image. The image is kept in this field and in the saved instance
     * state, and onViewCreated skips loading when it is null.
     */
    public static ImageShowFragment Instance(PixaImage pixaImage) {
        ImageShowFragment fragment = new ImageShowFragment();
        fragment.setPixaImage(pixaImage);
        return fragment;
    }

    public PixaImage getPixaImage() {
        return pixaImage;
    }

    public void setPixaImage(PixaImage pixaImage) {
        this.pixaImage = pixaImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation, so the value set by Instance stays. When the system recreates
        // the fragment through the empty constructor, this restore is the only way pixaImage comes
        // back, because Instance does not use arguments.
        if (savedInstanceState != null) {
            pixaImage = (PixaImage) savedInstanceState.getSerializable("pixaImage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate; the bundle can hold PixaImage because it is
        // Serializable.
        outState.putSerializable("pixaImage", pixaImage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delayed runnable reads mListener when it fires, not when it is posted, so onSetIcon
        // always follows onSetShowFragment by 100 ms.
        if (mListener != null) {
            mListener.onSetShowFragment();
            iconHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // RealmX.hasSaved gives a boolean for this image, and the host turns that
                    // boolean into its icon.
                    mListener.onSetIcon(RealmX.getInstance().hasSaved(pixaImage));
                }
            }, 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_image_show, container, false);
        // Fills imageView and fabMenu and wires the two FAB clicks; these fields stay null until
        // this runs, and again once the view is destroyed.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.progress);
        // Hidden at the start; only a granted save or wallpaper action shows it.
        mProgressBar.setVisibility(View.INVISIBLE);

        // Must run before a save or wallpaper callback can post adsRunnable.
        loadAdsRunnable();

        // A fragment made by newInstance or the empty constructor has no image, so no preview is
        // requested.
        if (pixaImage != null) {
            // The preview uses the webformat URL, while both actions fetch largeImageURL.
            // skipMemoryCache(false) keeps the memory cache on, and DiskCacheStrategy.ALL caches
            // both the source and the resized result.
            Glide.with(getActivity())
                    .load(pixaImage.getWebformatURL())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears imageView, fabMenu and the FAB click listeners. The binding throws on a second
        // unbind, so this must run once per onCreateView.
        unbinder.unbind();
    }

    /**
     * Creates adsRunnable only once, so later calls keep the same instance and adsHandler always
     * posts the same object.
     */
    private void loadAdsRunnable() {
        if (adsRunnable == null) {
            adsRunnable = new Runnable() {
                @Override
                public void run() {
                    AdsUtils.getInstance().showAds();
                }
            };
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @OnClick(R.id.fab_save)
    public void save() {
        // The download goes on if the user leaves this screen, so its callbacks use the
        // application context rather than the activity.
        final Context context = getActivity().getApplicationContext();
        // request() asks for WRITE_EXTERNAL_STORAGE and calls onGrant once the permission is held.
        new PermissionCompat.Builder(getActivity())
                .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {



                        // Filez checks the name that getWallfyName gives this image. The download
                        // starts only when that check reports nothing there; otherwise the warning
                        // toast below is shown.
                        if (!Filez.isExisted(Filez.getWallfyName(pixaImage))) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            // asBitmap into a SimpleTarget delivers the decoded pixels to the
                            // callbacks instead of drawing them into a view, so they can be
                            // written to a file.
                            Glide.with(getActivity())
                                    .load(pixaImage.getLargeImageURL())
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            // Hidden before the write, so the bar goes away
                                            // whichever way the write ends.
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                            // The file name comes from the same getWallfyName call
                                            // used in the existence check above.
                                            File file = Filez.getFileName(Filez.getWallfyName(pixaImage));
                                            // write reports its result as a boolean. Either toast
                                            // appends " to " and the file's absolute path to its
                                            // string resource, and the ad is posted 400 ms later
                                            // in both cases.
                                            if (Filez.write(file, resource)) {
                                                Toasty.success(context,
                                                        context.getResources().getString(R.string.download_success) + " to " + file.getAbsolutePath(),
                                                        Toast.LENGTH_SHORT, true).show();
                                            } else {
                                                Toasty.error(context,
                                                        context.getResources().getString(R.string.download_failed) + " to " + file.getAbsolutePath(),
                                                        Toast.LENGTH_SHORT, true).show();
                                            }
                                            //Load Ads
                                            adsHandler.postDelayed(adsRunnable, 400);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            // A failed download shows the failure text without a
                                            // path and posts no ad.
                                            super.onLoadFailed(e, errorDrawable);
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                            Toasty.error(context, context.getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT, true).show();
                                        }


                                    });
                        } else {
                            mProgressBar.setVisibility(View.INVISIBLE);
                            Toasty.warning(getActivity().getApplicationContext(), getActivity().getString(R.string.download_warning), Toast.LENGTH_SHORT, true).show();
                        }

                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                }).build().request();


        // Runs as soon as request() returns, whether or not the permission callbacks have fired,
        // so the menu closes at once.
        collapse();

    }


    @OnClick(R.id.fab_set_wallpaper)
    public void setwallpaper() {
        // Obtained before the permission request so that the callbacks can use them, also after
        // the user has left this screen.
        final Context context = getActivity().getApplicationContext();
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        // Asks for SET_WALLPAPER; on grant, the large image is fetched and handed to
        // WallpaperManager.
        new PermissionCompat.Builder(getActivity())
                .addPermissions(new String[]{Manifest.permission.SET_WALLPAPER})
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                        // Hidden again on every outcome below: success, IOException and load
                        // failure.
                        mProgressBar.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load(pixaImage.getLargeImageURL())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        try {
                                            if (resource != null) {
                                                // setBitmap replaces the current system wallpaper
                                                // and can throw the IOException caught below.
                                                wallpaperManager.setBitmap(resource);
                                            }
                                            Toasty.success(context, context.getResources().getString(R.string.wallpaper_success), Toast.LENGTH_SHORT, true).show();
                                            mProgressBar.setVisibility(View.INVISIBLE);

                                            //Load Ads
                                            adsHandler.postDelayed(adsRunnable, 400);

                                        } catch (IOException e) {
                                            // An IOException from setBitmap skips the success
                                            // toast and the ad, and shows the failure instead.
                                            e.printStackTrace();
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                            Toasty.error(context, context.getResources().getString(R.string.wallpaper_failed), Toast.LENGTH_SHORT, true).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        // A failed download reports the same wallpaper_failed text
                                        // as a failed setBitmap and posts no ad.
                                        mProgressBar.setVisibility(View.INVISIBLE);
                                        Toasty.error(context, context.getResources().getString(R.string.wallpaper_failed), Toast.LENGTH_SHORT, true).show();
                                    }
                                });
                    }

                    @Override
                    public void onDenied(String permission) {
                        Log.e("TAG", "onDenied...");
                    }
                }).build().request();

        // As in save, the menu closes right after the request, not after its result.
        collapse();
    }

    private void collapse() {
        // fabMenu is non-null only while the view is bound; this is called only from the FAB
        // clicks, and unbind removes those clicks.
        if (fabMenu.isExpanded()) fabMenu.collapse();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so the rest of the fragment can call the listener without a
        // type check; a host without the interface crashes here.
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
        // Tells the host to return to its main screen before the reference is dropped, together
        // with the icon update that onResume may still have pending.
        if (mListener != null)
            mListener.onSetMainFragment();
        mListener = null;
        iconHandler.removeCallbacksAndMessages(null);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {

        /**
         * Called in this fragment only from onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);

        /**
         * Called from every onResume, before the delayed onSetIcon.
         */
        void onSetShowFragment();

        /**
         * Called from onDetach while mListener is still set.
         */
        void onSetMainFragment();

        void onSetShowFragmentMenu(int index);

        void onClearMenu();

        /**
         * Receives RealmX's hasSaved result for the shown image, 100 ms after onResume.
         */
        void onSetIcon(boolean isLoved);


    }

}
