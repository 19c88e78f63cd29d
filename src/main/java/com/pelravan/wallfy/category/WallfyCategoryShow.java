/*
 * Shows the latest Pixabay images for the category held in CategoryInfo as a grid, and fetches
 * further pages when the user scrolls to the end. onCreate binds views, installs the toolbar and
 * builds the presenter, which sets the title. loadCategory then sets up the grid and listeners,
 * and loadImages creates the Retrofit service and requests page 1. Every request reports to
 * responseCallback, which appends results to list, the adapter's backing data. The open flag is
 * false while a request is pending, and page holds the last page asked for.
 */
package com.pelravan.wallfy.category;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelravan.wallfy.R;
import com.pelravan.wallfy.adapter.CategoryShowAdapter;
import com.pelravan.wallfy.model.PixImageResponse;
import com.pelravan.wallfy.model.PixaImage;
import com.pelravan.wallfy.rest.PixApiClient;
import com.pelravan.wallfy.rest.PixApiInterface;
import com.pelravan.wallfy.util.CategoryInfo;
import com.pelravan.wallfy.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WallfyCategoryShow extends AppCompatActivity implements CategoryView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CategoryPresenter presenter;
    private RecyclerView.Adapter mAdapter;
    private PixApiInterface service;
    /**
     * Backing list handed to the adapter; responses append to it and never replace it.
     */
    private List<PixaImage> list = new ArrayList<>();
    private int s = 0;
    private Call<PixImageResponse> call;
    /**
     * True when no request is pending; scroll-triggered loads are only scheduled while it is true.
     */
    private boolean open = true;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallfy_category_show);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The presenter's constructor calls onSetTitle, which uses getSupportActionBar, so the
        // toolbar must be installed first.
        presenter = new CategoryPresenter(this,this);

        loadCategory();
        loadImages();
    }


    @Override
    public void onSetTitle(String msg) {
        getSupportActionBar().setTitle(CategoryInfo.getInstance().getCategoryName());
    }

    private void loadCategory(){

        // Six spans let both span 2 (a third of the row) and span 3 (half the row) divide a row
        // evenly.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        // Rows alternate between three items (span 2) and two items (span 3)
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int i = 2;
                // Position 7 gives 7 % 5 = 2, span 2; position 8 gives 3, span 3, so each block of
                // five items fills exactly two rows.
                switch (position%5) {
                    case 0: i = 2; break;
                    case 1: i = 2; break;
                    case 2: i = 2; break;
                    case 3: i = 3; break;
                    case 4: i = 3; break;
                }
                return i;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CategoryShowAdapter(list);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Log.e("TAG","Clicked item position "+position);
                    }
                })
        );

        // Created on the main thread during onCreate, so the delayed request below is enqueued
        // from that thread.
        final Handler handler = new Handler();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // After the first page of 20 items, totalItems is 20 and the trigger fires once
                // position 19 becomes visible.
                int totalItems = gridLayoutManager.getItemCount();
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                // Load the next page once the last item is visible and no request is pending
                if (totalItems-1 == lastVisibleItem && open) {

                    // The request goes out 1000 ms later; service is already set by then, because
                    // loadImages runs right after this setup.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("TAG","PostDelayed");

                            // The pre-increment means the second request asks for page 2, the
                            // third for page 3, and so on.
                            call = service.getPicWithCategory("YOUR_PIXABAY_API_KEY",
                                    "high_resolution", "false", CategoryInfo.getInstance().getCategoryQueryName(),
                                    ++page, "latest", "20", "true");
                            call.enqueue(responseCallback);

                        }
                    }, 1000);
                    // Cleared now rather than inside run, so onScrolled calls during the
                    // one-second delay do not schedule more requests.
                    open = false;
                }

                Log.e("TAG","TotalItems :"+totalItems+" : lastVisibleItem : "+lastVisibleItem);
            }
        });
    }

    private void loadImages() {

        service = PixApiClient.getClient().create(PixApiInterface.class);
        // The first request uses the initial page value of 1; the same callback handles this page
        // and every later one.
        call = service.getPicWithCategory("YOUR_PIXABAY_API_KEY",
                "high_resolution", "false", CategoryInfo.getInstance().getCategoryQueryName(),
                page, "latest", "20", "true");

        if (call != null){
            Log.e("TAG","TAG REQUEST : "+call.request().toString());
        }

        // No further page is asked for until this first one is answered.
        open = false;
        call.enqueue(responseCallback);
    }

    retrofit2.Callback<PixImageResponse> responseCallback = new retrofit2.Callback<PixImageResponse>(){

        @Override
        public void onResponse(Call<PixImageResponse> call, Response<PixImageResponse> response) {
            Log.e("TAG2", "onResponse Success ");
            if (call != null){
                Log.e("TAG2", "CALLL : "+call.toString());
            }
            // Retrofit returns a null body for non-successful HTTP responses, so nothing is added
            // in that case.
            PixImageResponse res = response.body();
            if(res == null){
                Log.e("TAG2", "Body is NULL");
            }else{
                Log.e("TAG2", "BODY CORRECT");
                List<PixaImage> images = res.getImages();
                if (images == null){
                    Log.e("TAG2", "List is NULL");
                }else{
                    list.addAll(images);
                    mAdapter.notifyDataSetChanged();
                    for (PixaImage im : images){
                        Log.e("TAG2", "PixImages "+im.getWebformatURL());
                    }
                }
            }
            // Restored whatever the body held, so scrolling to the end can request again.
            open = true;
        }

        @Override
        public void onFailure(Call<PixImageResponse> call, Throwable t) {
            Log.e("TAG2", "onFailure " + t.getMessage());
            // The failed page is asked for again on the next scroll.
            page--;
            open = true;
        }

    };
}
