/*
 * Lists the user's saved favorites in a three-column grid. Once the view exists it sets the
 * activity title, builds the grid around list, copies the stored records out of Realm into
 * databaseList, then asks the image service for each record by its hash id, appending whatever
 * comes back to list and refreshing the grid. The warning layout shows while nothing is listed.
 * Tapping a cell adds the image view on top with a back-stack entry. Pending requests sit in a
 * CompositeDisposable cleared with the view, and detaching restores the app title.
 */
package com.pelravan.wallfy.fragments.main.favorites;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelravan.wallfy.R;
import com.pelravan.wallfy.adapter.FavoritesAdapter;
import com.pelravan.wallfy.category.CategoryView;
import com.pelravan.wallfy.db.RealmX;
import com.pelravan.wallfy.fragments.main.show.ImageShowFragment;
import com.pelravan.wallfy.listener.BaseView;
import com.pelravan.wallfy.model.PixImageResponse;
import com.pelravan.wallfy.model.PixaImage;
import com.pelravan.wallfy.rest.PixApiClient;
import com.pelravan.wallfy.rest.PixApiInterface;
import com.pelravan.wallfy.util.RecyclerItemClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class Favorites extends Fragment implements CategoryView {

    /**
     * Lazily created shared instance returned by singletonInstance; newInstance instead builds a
     * new fragment on every call.
     */
    private static Favorites singleton;

    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_item_layout)
    RelativeLayout mWarningLayout;

    private RecyclerView.Adapter mAdapter;

    private PixApiInterface service;

    /**
     * Images shown in the grid, handed to FavoritesAdapter and read by the click handler; emptied
     * by loadDatabase each time the view is made.
     */
    private List<PixaImage> list = new ArrayList<>();
    /**
     * Favorite records read from Realm; only their hash ids are used, to request the full images.
     */
    private List<PixaImage> databaseList = new ArrayList<>();

    private OnFragmentInteractionListener mListener;
    private BaseView baseView;
    /**
     * The requests on their way, disposed with the view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public Favorites() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment Favorites.
     */
    public static Favorites newInstance() {
        Favorites fragment = new Favorites();
        return fragment;
    }

    public static Favorites singletonInstance() {
        if (singleton == null) {
            singleton = new Favorites();
        }
        return singleton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement BaseView or this cast throws; the null check only
        // covers a fragment with no activity.
        baseView = (BaseView) getActivity();
        if (baseView != null) {
            baseView.onSetTitle(getString(R.string.favorites_name));
        }
        // The grid and mAdapter must exist before any response arrives, and service must be
        // created before loadPhotos uses it, hence this order.
        loadCategory();
        loadDatabase();
        service = PixApiClient.getClient().create(PixApiInterface.class);
        loadPhotos();
    }



    //Get data from server
    private void loadPhotos() {
        //Fetch each favorite stored in the database, if there are any
        if (databaseList.size() > 0) {
            mWarningLayout.setVisibility(View.INVISIBLE);
            for (int i = 0; i < databaseList.size(); i++) {
                // One request per favorite; each subscribes on its own new thread, so answers can
                // arrive and be listed in a different order than the database holds them.
                loadPhoto(i);
            }
        } else {
            mWarningLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending requests but leaves the container usable for the requests of
        // a later view.
        disposables.clear();
    }

    private void loadPhoto(int pos) {
        Observable<PixImageResponse> responseObservable =
                service.getPicWithHashId(
                        "YOUR_API_KEY",
                        "high_resolution",
                        databaseList.get(pos).getIdHash(),
                        "80",
                        "true");
        responseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PixImageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onDestroyView can cancel a request whose view is gone.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PixImageResponse value) {
                        if (value != null) {
                            // A response may hold several images; all are appended in the order
                            // given.
                            List<PixaImage> lst = value.getImages();
                            // An empty response leaves list and the grid unchanged. On an error
                            // that favorite does not appear.
                            if (lst.size() > 0) {
                                for (PixaImage p : lst) {
                                    list.add(p);
                                }
                                // Hides the warning an earlier failed request may have shown.
                                mWarningLayout.setVisibility(View.INVISIBLE);
                                mAdapter.notifyDataSetChanged();

                            }
                            for (PixaImage p : lst) {
                                Log.e("TAG", "Popular PixaImage: " + lst.size() + " :: " + p.getImageURL());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The warning shows when nothing could be listed.
                        if (list.isEmpty()) {
                            mWarningLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Forwards a URI to the host activity while attached; does nothing after onDetach clears
     * mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host must implement OnFragmentInteractionListener; any other context fails here
            // at attach time.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (baseView != null) {
            // Puts back the app name in place of the favorites title set in onViewCreated.
            baseView.onSetTitle(getString(R.string.wallfy_app_name));
        }
    }

    @Override
    public void onSetTitle(String msg) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void loadCategory() {

        // Three equal columns, each cell one span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new FavoritesAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity().getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position indexes list directly, so the grid order and list
                        // order must match.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, ImageShowFragment.Instance(list.get(position)), "IMAGESHOW")
                                .addToBackStack(null).commit();

                    }
                })
        );
    }

    private void loadDatabase() {
        RealmResults<PixaImage> realmResults = RealmX.getInstance().getImages();
        // Both lists start empty on every new view, so a fragment that outlives its view, such as
        // the singleton, does not list its favorites twice.
        list.clear();
        databaseList.clear();
        if (realmResults.size() > 0) {
            for (PixaImage p : realmResults) {
                Log.e("TAG", "realmResults : " + p.getIdHash());
                databaseList.add(p);
            }
        }

    }
}
