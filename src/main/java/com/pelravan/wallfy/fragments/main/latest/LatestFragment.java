/*
 * Shows a category's images in a paged grid, fetching the next page when the last cell comes into
 * view. Instance caches one fragment per category index in static fields, so its list and page
 * counter outlive each view. When the view is made it builds the grid and tap handling, creates
 * the service and requests the page that page points to; loadMorePage chooses the editors' choice
 * or category request from CategoryInfo and appends the results. The open flag lets the scroll
 * listener schedule one load at a time, and currentPage lets a failed request be retried.
 */
package com.pelravan.wallfy.fragments.main.latest;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelravan.wallfy.R;
import com.pelravan.wallfy.adapter.CategoryShowAdapter;
import com.pelravan.wallfy.ads.AdsUtils;
import com.pelravan.wallfy.category.CategoryPresenter;
import com.pelravan.wallfy.category.CategoryView;
import com.pelravan.wallfy.fragments.main.show.ImageShowFragment;
import com.pelravan.wallfy.listener.BaseView;
import com.pelravan.wallfy.model.PixImageResponse;
import com.pelravan.wallfy.model.PixaImage;
import com.pelravan.wallfy.rest.PixApiClient;
import com.pelravan.wallfy.rest.PixApiInterface;
import com.pelravan.wallfy.util.CategoryInfo;
import com.pelravan.wallfy.util.RecyclerItemClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LatestFragment extends Fragment implements CategoryView {

    /**
     * Bound anew in each onCreateView and set to null in onDestroyView, so it is only usable while
     * a view exists.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Cache slots for getFragments, one per index 0 to 20 in declaration order; each is kept once
     * created and reused by every later call with that index.
     */
    private static LatestFragment latestAnimals;
    private static LatestFragment latestBackgrounds;
    private static LatestFragment latestBuildings;
    private static LatestFragment latestBusiness;
    private static LatestFragment latestComputer;
    private static LatestFragment latestEducation;
    private static LatestFragment latestFashion;
    private static LatestFragment latestFeelings;
    private static LatestFragment latestFood;
    private static LatestFragment latestHealth;
    private static LatestFragment latestEditorsChoice;
    private static LatestFragment latestIndustry;
    private static LatestFragment latestMusic;
    private static LatestFragment latestNature;
    private static LatestFragment latestPeople;
    private static LatestFragment latestPlaces;
    private static LatestFragment latestReligion;
    private static LatestFragment latestScience;
    private static LatestFragment latestSports;
    private static LatestFragment latestTransportation;
    private static LatestFragment latestTravel;


    private RecyclerView.Adapter mAdapter;

    private PixApiInterface service;
    private CategoryPresenter presenter;

    /**
     * Every image loaded so far, in page order; kept across views of a cached fragment and read by
     * the grid and the tap handler.
     */
    private List<PixaImage> list = new ArrayList<>();

    private OnFragmentInteractionListener mListener;
    /**
     * Set only through setBaseView or the newInstance that takes it; Instance leaves it null.
     */
    private BaseView baseView;

    private int s = 0;
    /**
     * Load guard. Cleared when a delayed load is scheduled and while a request is on its way, and
     * set back to true once that request finishes or fails.
     */
    private boolean open = true;

    /**
     * Number of the next page to request; starts at 1 and grows by one with each request made.
     */
    private int page = 1;

    /**
     * Page number of the request in flight, used by onError to rewind page.
     */
    private int currentPage = page;

    public LatestFragment() {
        // Required empty public constructor
    }

    /**
     * Builds an uncached fragment that already holds baseView.
     */
    public static LatestFragment newInstance(BaseView baseView) {
        LatestFragment fragment = new LatestFragment();
        fragment.setBaseView(baseView);
        return fragment;
    }

    public static LatestFragment newInstance(String param1, String param2) {
        LatestFragment fragment = new LatestFragment();
        return fragment;
    }

    /**
     * Returns the cached fragment for a category index; see getFragments for the range.
     */
    public static LatestFragment Instance(int which) {
        return getFragments(which);
    }

    public BaseView getBaseView() {
        return baseView;
    }

    public void setBaseView(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh presenter per view, dropped again in onDestroyView.
        presenter = new CategoryPresenter(getActivity(), this);
        loadCategory();

        service = PixApiClient.getClient().create(PixApiInterface.class);
        // On a cached fragment that already has items, this requests the page after the last one
        // loaded and appends to the kept list instead of starting over.
        loadMorePage();

    }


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
            // Fails at attach time unless the host implements OnFragmentInteractionListener.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed does nothing while detached.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This fragment is cached in a static field and outlives its view and activity, so it lets
        // go of both. The list and paging stay for the next view.
        mRecyclerView.setAdapter(null);
        mRecyclerView = null;
        presenter = null;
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

        // Six spans let a row hold three cells of two spans or two cells of three spans, both
        // filling the width.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        // Rows alternate between three narrow and two wide cells
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each group of five positions makes two rows: position 7 gives 7 % 5 = 2, a
                // narrow cell closing the row of 5 to 7, and position 8 gives 3, a wide cell
                // opening the row of 8 and 9.
                switch (position % 5) {
                    case 0:
                        return 2;
                    case 1:
                        return 2;
                    case 2:
                        return 2;
                    case 3:
                        return 3;
                    case 4:
                        return 3;
                    default:
                        return 2;
                }
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The adapter is built around list and redone on each new view, while list keeps the items
        // already loaded.
        mAdapter = new CategoryShowAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity().getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Log.e("TAG", "Clicked item position " + position);
                        // Counts the tap with AdsUtils before the image opens.
                        AdsUtils.getInstance().increaseInteraction();
                        // Adds the image view over container rather than replacing it, with a
                        // back-stack entry so back returns to this grid.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, ImageShowFragment.Instance(list.get(position)), "IMAGESHOW")
                                .addToBackStack(null).commit();

                    }
                })
        );

        // Created on the main thread here, so delayed loads also run on the main thread, where
        // list and mAdapter are touched.
        final Handler handler = new Handler();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItems = gridLayoutManager.getItemCount();
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                // True when the last item is visible. With no items, both sides are -1
                // (RecyclerView.NO_POSITION), so this also triggers. onScrolled fires many times
                // per gesture, so open keeps this to one scheduled load until the request
                // finishes.
                if ((totalItems - 1) == lastVisibleItem) {
                    if (open) {
                        // The load starts half a second later; scrolling back up in the meantime
                        // does not cancel it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG", "PostDelayed");
                                loadMorePage();
                            }
                        }, 500);

                        // Cleared at once, not when the load starts, so the many onScrolled calls
                        // during the delay schedule nothing more.
                        open = false;
                    }
                }
                Log.e("TAG", "TotalItems :" + totalItems + " : lastVisibleItem : " + lastVisibleItem);
            }
        });

    }


    private void loadMorePage() {
        // Remember the page this request uses before page++ below advances it.
        currentPage = page;
        Observable<PixImageResponse> responseObservable;
        // The category comes from the CategoryInfo singleton, not from the index this fragment was
        // cached under, so it follows whatever category is selected when the load runs.
        if (CategoryInfo.getInstance().getSelectedCategory() == CategoryInfo.EDITORS_CHOICE) {
            responseObservable = service.getEditorsChoice(
                    "YOUR_API_KEY",
                    "high_resolution",
                    "true",
                    "latest",
                    page++,
                    "80", "true"
            );
        } else {
            responseObservable = service.getPicWithCategoryObservable(
                            "YOUR_API_KEY",
                            "high_resolution",
                            "false",
                            CategoryInfo.getInstance().getCategoryQueryName(),
                            page++,
                            "latest",
                            "80",
                            "true"
                    );
        }
        // The request runs on a new thread and its answers are handled on the main thread, since
        // they change list and the adapter.
        responseObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PixImageResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeps open false while the request is on its way, also for the first
                            // load that came without the scroll listener.
                            open = false;
                        }

                        @Override
                        public void onNext(PixImageResponse value) {
                            // Opens the guard on the first answer, before onComplete, so the next
                            // scroll to the end can request again.
                            open = true;
                            if (value != null) {
                                List<PixaImage> lst = value.getImages();
                                // An empty page adds nothing, yet page has already advanced, so
                                // the next load asks for the page after it.
                                if (lst.size() > 0) {
                                    // addAll keeps the service's order, so new cells follow the
                                    // old ones.
                                    list.addAll(lst);
                                    mAdapter.notifyDataSetChanged();
                                }
                                for (PixaImage p : lst) {
                                    Log.e("TAG", "Latest PixaImage: " + p.getImageURL());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Rewinds for a retry: with page 3 the request used 3 and left page at
                            // 4; an error sets it back to 3 so the next load asks for 3 again.
                            page = currentPage;
                            open = true;
                        }

                        @Override
                        public void onComplete() {
                            // Opens the guard also when the request ends without any onNext.
                            open = true;
                        }
                    });

    }


    /**
     * Returns the cached fragment for index 0 to 20, creating it on first use; the slots follow
     * the order of the fields. Any other index gets a new, uncached fragment on every call.
     */
    private static LatestFragment getFragments(int which) {
        if (which == 0) {
            if (latestAnimals == null) {
                latestAnimals = new LatestFragment();
            }
            return latestAnimals;
        } else if (which == 1) {
            if (latestBackgrounds == null) {
                latestBackgrounds = new LatestFragment();
            }
            return latestBackgrounds;
        } else if (which == 2) {
            if (latestBuildings == null) {
                latestBuildings = new LatestFragment();
            }
            return latestBuildings;
        } else if (which == 3) {
            if (latestBusiness == null) {
                latestBusiness = new LatestFragment();
            }
            return latestBusiness;
        } else if (which == 4) {
            if (latestComputer == null) {
                latestComputer = new LatestFragment();
            }
            return latestComputer;
        } else if (which == 5) {
            if (latestEducation == null) {
                latestEducation = new LatestFragment();
            }
            return latestEducation;
        } else if (which == 6) {
            if (latestFashion == null) {
                latestFashion = new LatestFragment();
            }
            return latestFashion;
        } else if (which == 7) {
            if (latestFeelings == null) {
                latestFeelings = new LatestFragment();
            }
            return latestFeelings;
        } else if (which == 8) {
            if (latestFood == null) {
                latestFood = new LatestFragment();
            }
            return latestFood;
        } else if (which == 9) {
            if (latestHealth == null) {
                latestHealth = new LatestFragment();
            }
            return latestHealth;
        } else if (which == 10) {
            if (latestEditorsChoice == null) {
                latestEditorsChoice = new LatestFragment();
            }
            return latestEditorsChoice;
        } else if (which == 11) {
            if (latestIndustry == null) {
                latestIndustry = new LatestFragment();
            }
            return latestIndustry;
        } else if (which == 12) {
            if (latestMusic == null) {
                latestMusic = new LatestFragment();
            }
            return latestMusic;
        } else if (which == 13) {
            if (latestNature == null) {
                latestNature = new LatestFragment();
            }
            return latestNature;
        } else if (which == 14) {
            if (latestPeople == null) {
                latestPeople = new LatestFragment();
            }
            return latestPeople;
        } else if (which == 15) {
            if (latestPlaces == null) {
                latestPlaces = new LatestFragment();
            }
            return latestPlaces;
        } else if (which == 16) {
            if (latestReligion == null) {
                latestReligion = new LatestFragment();
            }
            return latestReligion;
        } else if (which == 17) {
            if (latestScience == null) {
                latestScience = new LatestFragment();
            }
            return latestScience;
        } else if (which == 18) {
            if (latestSports == null) {
                latestSports = new LatestFragment();
            }
            return latestSports;
        } else if (which == 19) {
            if (latestTransportation == null) {
                latestTransportation = new LatestFragment();
            }
            return latestTransportation;
        } else if (which == 20) {
            if (latestTravel == null) {
                latestTravel = new LatestFragment();
            }
            return latestTravel;
        }
        // Outside 0 to 20 nothing is stored, so each call starts with an empty list at page 1.
        return new LatestFragment();


    }


}
