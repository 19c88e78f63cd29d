/*
 * Shows a grid of image search results for a text query and loads further pages as the user
 * scrolls. onViewCreated builds the grid and adapter in loadCategory, creates the API service and
 * fetches the first page. loadMorePage then appends each response to the shared list behind the
 * adapter. The open flag, page and currentPage are shared between the scroll listener, the search
 * button and the request callbacks, so a new page is asked for only when no load is pending.
 * Tapping an item opens it in ImageShowFragment on top of the container.
 */
package com.pelravan.wallfy.fragments.main.search;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.pelravan.wallfy.util.RecyclerItemClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SearchFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragment extends Fragment implements CategoryView {
    
    @BindView(R.id.search_image)
    ImageView mSearchImage;
    @BindView(R.id.search_input_text)
    EditText mSearchText;
    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_item_layout)
    RelativeLayout mWarningLayout;

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is null while
     * detached.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView.Adapter mAdapter;
    /**
     * Backing list of the adapter: loadMorePage appends to it and onClickSearch empties it. Item
     * clicks read from it by position, so it must stay in step with what the adapter shows.
     */
    private List<PixaImage> list = new ArrayList<>();
    private PixApiInterface service;
    private CategoryPresenter presenter;

    private String query;
    private Call<PixImageResponse> call;
    private BaseView baseView;
    private int spanCount = 0;
    /**
     * open gates infinite scroll. It is cleared when a load is scheduled and while a request is on
     * its way, and set again once that request finishes or fails.
     */
    private boolean open = true;
    /**
     * The latest request, disposed when a new search starts.
     */
    private Disposable disposable;
    /**
     * page is the next page to request. currentPage remembers the page of the request in flight,
     * so onError can roll page back to it.
     */
    private int page = 1;
    private int currentPage = 1;
    /**
     * The order of the results: popular here, latest in SearchLatest.
     */
    String order = "popular";

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment newInstance(String query) {
        SearchFragment fragment = new SearchFragment();
        // The query is held in a plain field, not in an argument bundle; onViewCreated copies it
        // into the text box and uses it for the first request.
        fragment.setQuery(query);
        return fragment;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The warning layout stays hidden until a response or failure shows there is nothing to
        // display.
        mWarningLayout.setVisibility(View.INVISIBLE);
        presenter = new CategoryPresenter(getActivity(), this);
        mSearchText.setText(query);
        // The order matters: loadCategory creates mAdapter, which onNext and onClickSearch notify,
        // and service must exist before loadMorePage calls it.
        loadCategory();
        service = PixApiClient.getClient().create(PixApiInterface.class);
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
    
    @Override
    public void onSetTitle(String msg) {
    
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
    
    @OnClick(R.id.search_image)
    public void onClickSearch(){
        // Blank or whitespace-only input is ignored, leaving the current results and query
        // unchanged.
        String txt = mSearchText.getText().toString().trim();
        if(txt.length() == 0){
            return;
        }
        query = txt;
        // A new search starts again from page 1 with an empty list, and drops the answer still on
        // its way, so results from the previous query are not mixed in.
        if (disposable != null) {
            disposable.dispose();
        }
        page = 1;
        currentPage = 1;
        list.clear();
        mAdapter.notifyDataSetChanged();
        loadMorePage();
    }
    
    private void loadCategory() {
        // Six spans per row, so a row holds either three items of width 2 or two items of width 3.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Repeating pattern of five items: three narrow, then two wide
                switch (position % 5){
                    // For example, position 7 gives 7 % 5 = 2 and span 2, while position 8 gives 3
                    // and span 3. Positions 0 to 2 fill one row of 6, and positions 3 and 4 fill
                    // the next.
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
                }
                // Reached only when position % 5 is outside 0 to 4, as with a negative position.
                return 2;
                
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CategoryShowAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap is counted on the shared AdsUtils instance before the image opens.
                AdsUtils.getInstance().increaseInteraction();
                // The image screen is added on top of this fragment rather than replacing it, and
                // it goes on the back stack, so Back returns to the same results.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, ImageShowFragment.Instance(list.get(position)), "IMAGESHOW")
                        .addToBackStack(null)
                        .commit();
            }
        }));
        
        // Created while the view is set up, so the delayed load runs on the main thread.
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
                // True when the last item is on screen, for example 20 items with last visible
                // position 19. Clearing open right after posting stops further scroll events from
                // scheduling more loads before the delayed one runs.
                if ((totalItems - 1) == lastVisibleItem && open) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("TAG", "PostDelayed");
                            loadMorePage();
                        }
                    },500);
                    open = false;
                }
                Log.e("TAG", "TotalItems :" + totalItems + " : lastVisibleItem : " + lastVisibleItem);
            }
        });
    }
    
    
    private void loadMorePage() {
        // currentPage keeps the page asked for now. page++ passes that value and then moves page
        // on, so page 1 is requested and page becomes 2.
        currentPage = page;
        Observable<PixImageResponse> responseObservable = service.getPicWithQuery("YOUR_PIXABAY_API_KEY", "high_resolution",  "false", page++, order, query, "80", "true");
        // The request runs on a new thread and its results come back on the main thread, because
        // the callbacks touch the list, the adapter and the views.
        responseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PixImageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept so that onClickSearch can dispose of it when a
                        // new search starts.
                        disposable = d;
                        open = false;
                    }
            
                    @Override
                    public void onNext(PixImageResponse value) {
                        open = true;
                        if (value != null) {
                            List<PixaImage> lst = value.getImages();
                            // An empty page shows the warning layout and leaves the list as it
                            // was.
                            if(lst.size() > 0) {
                                list.addAll(lst);
                                mWarningLayout.setVisibility(View.INVISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                mWarningLayout.setVisibility(View.VISIBLE);
                            }
                            for (PixaImage p : lst) {
                                Log.e("TAG", "Popular PixaImage: " + lst.size() + " :: " + p.getImageURL());
                            }
                        }
                    }
            
                    @Override
                    public void onError(Throwable e) {
                        // The warning shows only when nothing has loaded yet; results already in
                        // the list stay on screen after a failure.
                        if(list.size() > 0){
                            mWarningLayout.setVisibility(View.INVISIBLE);
                        }else {
                            mWarningLayout.setVisibility(View.VISIBLE);
                        }
                        // Rolling page back makes the next scroll retry the failed page instead of
                        // skipping it. If page 3 failed, page goes from 4 back to 3.
                        page = currentPage;
                        open = true;
                    }
            
                    @Override
                    public void onComplete() {
                        open = true;
                    }
                });
    }
}
