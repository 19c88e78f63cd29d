/*
 * Shows a grid of popular images for the currently selected category, fetched page by page through
 * a Retrofit service as RxJava observables and appended to one list that backs the adapter.
 * Callers get a fragment per category index from Instance, which keeps one static fragment for
 * each index from 0 to 20, so the list, page counter and open flag survive view recreation. When
 * the view is created, loadCategory sets up the grid, click and scroll listeners, then the service
 * is created and loadMorePage fetches the first page. Scrolling to the last item schedules the
 * next page, and the open flag stops further scroll-triggered loads until the current one ends.
 */
package com.pelravan.wallfy.fragments.main.popular;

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

import retrofit2.Call;

public class PopularFragment extends Fragment implements CategoryView {
   /**
    * Sent as the first argument of every request in loadMorePage and loadImages.
    */
   private static final String API_KEY = "YOUR_PIXABAY_API_KEY";

   /**
    * Set from the host activity in onAttach and cleared in onDetach; onButtonPressed forwards to
    * it only while it is set.
    */
   private OnFragmentInteractionListener mListener;

   /**
    * Cached fragments, filled lazily by getFragments; the field order follows the indexes 0 to 20
    * used there.
    */
   private static PopularFragment popAnimals;
   private static PopularFragment popBackgrounds;
   private static PopularFragment popBuildings;
   private static PopularFragment popBusiness;
   private static PopularFragment popComputer;
   private static PopularFragment popEducation;
   private static PopularFragment popFashion;
   private static PopularFragment popFeelings;
   private static PopularFragment popFood;
   private static PopularFragment popHealth;
   private static PopularFragment popEditorsChoice;
   private static PopularFragment popIndustry;
   private static PopularFragment popMusic;
   private static PopularFragment popNature;
   private static PopularFragment popPeople;
   private static PopularFragment popPlaces;
   private static PopularFragment popReligion;
   private static PopularFragment popScience;
   private static PopularFragment popSports;
   private static PopularFragment popTransportation;
   private static PopularFragment popTravel;


   public interface OnFragmentInteractionListener {
      void onFragmentInteraction(Uri uri);
   }

   /**
    * Only set through newInstance(BaseView) or setBaseView; fragments handed out by Instance leave
    * it null.
    */
   private BaseView baseView;
   private CategoryPresenter presenter;

   /**
    * Builds a fragment that is not cached, unlike Instance, so it has its own list and starts at
    * page 1.
    */
   public static PopularFragment newInstance(BaseView baseView) {
      PopularFragment fragment = new PopularFragment();
      fragment.setBaseView(baseView);
      return fragment;
   }

   public BaseView getBaseView() {
      return baseView;
   }

   public void setBaseView(BaseView baseView) {
      this.baseView = baseView;
   }

   public static PopularFragment newInstance(String param1, String param2) {
      PopularFragment fragment = new PopularFragment();
      return fragment;
   }

   /**
    * Public entry to the per-category cache: for indexes 0 to 20 the same index returns the same
    * fragment object on every call.
    */
   public static PopularFragment Instance(int which) {
      return getFragments(which);
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

   }

   @Override
   public void onResume() {
      super.onResume();
      Log.e("TAG", "onResume Popular");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

      View view = inflater.inflate(R.layout.fragment_popular, container, false);
      ButterKnife.bind(this, view);

      return view;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // loadCategory runs first so mAdapter exists before any response reaches onNext, and the
      // service is created before loadMorePage uses it. Because page is not reset, a recreated
      // view requests the page after the last one fetched and adds it to the kept list.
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
      // A host that does not implement the interface fails at attach time with a RuntimeException.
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
   public void onDestroyView() {
      super.onDestroyView();
      // This fragment is cached in a static field and outlives its view and activity, so it lets
      // go of both. The list and paging stay for the next view.
      mRecyclerView.setAdapter(null);
      mRecyclerView = null;
   }

   @Override
   public void onSetTitle(String msg) {

   }


   /**
    * Bound by ButterKnife in onCreateView and set to null in onDestroyView, so it is only usable
    * between those two calls.
    */
   @BindView(R.id.recycler_view)
   RecyclerView mRecyclerView;
   private RecyclerView.Adapter mAdapter;
   /**
    * Shared by the adapter and the click handler, so a clicked position indexes straight into it;
    * entries are only ever appended.
    */
   private List<PixaImage> list = new ArrayList<>();
   private int s = 0;
   /**
    * True while a scroll to the bottom may start a load; cleared when a load is scheduled or
    * subscribed.
    */
   private boolean open = true;
   /**
    * Next page number to request; it moves on by one with each request and is rolled back on
    * error.
    */
   private int page = 1;
   /**
    * The page sent in the latest request, kept so onError can restore page to it.
    */
   private int currentPage = 1;
   private void loadCategory() {
      final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
      // Six spans: three items of width 2, then two items of width 3
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         @Override
         public int getSpanSize(int position) {
            // Example: positions 0 to 4 get widths 2, 2, 2, 3, 3; position 7 gives 7 % 5 = 2 and
            // falls to the default 2, while position 13 gives 3 and takes width 3.
            switch (position % 5) {
               case 0:
               case 1:
                  return 2;
               case 3:
               case 4:
                  return 3;
            }
            return 2;
         }
      });
      mRecyclerView.setLayoutManager(gridLayoutManager);
      mRecyclerView.setHasFixedSize(true);
      mAdapter = new CategoryShowAdapter(list);
      mRecyclerView.setAdapter(mAdapter);
      // The listener gets the application context for its gesture handling, while the transaction
      // below needs the activity.
      mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity().getApplicationContext(),
              new RecyclerItemClickListener.OnItemClickListener() {
                 @Override
                 public void onItemClick(View view, int position) {
                    Log.e("TAG", "Clicked item position " + position);
                    AdsUtils.getInstance().increaseInteraction();
                    // The image fragment is added over the container rather than replacing this
                    // one and goes on the back stack, so this grid's view stays alive and Back
                    // returns to it.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, ImageShowFragment.Instance(list.get(position)), "IMAGESHOW").addToBackStack(null).commit();
                 }
              }));
      // Created on the main thread, so the delayed load below also runs on the main thread.
      Handler handler = new Handler();
      // Loads the next page once the last item becomes visible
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
            // Example: with 80 items loaded the check passes only when position 79 is the last
            // visible one. Clearing open right after posting stops the many onScrolled calls that
            // follow from posting more loads.
            if ((totalItems - 1) == lastVisibleItem && open) {
               handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     Log.e("TAG", "PostDelayed");
                     loadMorePage();
                  }
               }, 500);
               open = false;
            }

            Log.e("TAG", "TotalItems :" + totalItems + " : lastVisibleItem : " + lastVisibleItem);
         }
      });
   }

   private PixApiInterface service;
   private Call<PixImageResponse> call;

   private void loadMorePage() {
      // Keeps the page sent in this request; page++ below sends the current value and then moves
      // on, e.g. page 3 is requested and page becomes 4, and onError puts it back to 3.
      currentPage = page;
      Observable<PixImageResponse> responseObservable;
      // Category 10 uses the editors' choice query instead of the category query; index 10 is also
      // the popEditorsChoice slot in getFragments.
      if(CategoryInfo.getInstance().getSelectedCategory() == CategoryInfo.EDITORS_CHOICE){
         responseObservable = service.getEditorsChoice(API_KEY, "high_resolution", "true", "popular", page++, "80", "true");
      }else {
         responseObservable = service.getPicWithCategoryObservable(API_KEY, "high_resolution", "false", CategoryInfo.getInstance().getCategoryQueryName(), page++, "popular", "80", "true");
      }

      // The request runs on a new thread and its callbacks come back on the main thread, so the
      // list and adapter are only touched there.
      responseObservable
              .subscribeOn(Schedulers.newThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Observer<PixImageResponse>() {
                 // open stays false while the request is on its way and is set back to true once
                 // it finishes or fails, so scrolling to the bottom again can start the next load.
                 @Override
                 public void onSubscribe(Disposable d) {
                    open = false;
                 }

                 @Override
                 public void onNext(PixImageResponse value) {
                    // An empty page leaves the list and adapter untouched but still reopens
                    // loading, so the next bottom scroll asks for the page after it.
                    open = true;
                    if (value != null) {
                       List<PixaImage> lst = value.getImages();
                       if (lst.size() > 0) {
                          list.addAll(lst);
                          mAdapter.notifyDataSetChanged();
                       }
                       for (PixaImage p : lst) {
                          Log.e("TAG", "Popular PixaImage: " + lst.size() + " :: " + p.getImageURL());
                       }
                    }
                 }

                 @Override
                 public void onError(Throwable e) {
                    // Rolling page back means the failed page is requested again on the next
                    // bottom scroll instead of being skipped.
                    page = currentPage;
                    open = true;
                 }

                 @Override
                 public void onComplete() {
                    open = true;
                 }
              });

   }

   /**
    * Works like loadMorePage but always uses the category query, passes a different count, creates
    * the service itself and never touches open.
    */
   private void loadImages() {
      service = PixApiClient.getClient().create(PixApiInterface.class);
      currentPage = page;
      Observable<PixImageResponse> responseObservable = service.getPicWithCategoryObservable(API_KEY, "high_resolution", "false",
              CategoryInfo.getInstance().getCategoryQueryName(), page++, "popular", "20", "true");
      responseObservable
              .subscribeOn(Schedulers.newThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Observer<PixImageResponse>() {
                 @Override
                 public void onSubscribe(Disposable d) {

                 }

                 @Override
                 public void onNext(PixImageResponse value) {
                    if (value != null) {
                       List<PixaImage> lst = value.getImages();
                       if (lst.size() > 0) {
                          list.addAll(lst);
                          mAdapter.notifyDataSetChanged();
                       }
                       for (PixaImage p : lst) {
                          Log.e("TAG", "Popular PixaImage: " + lst.size() + " :: " + p.getImageURL());
                       }
                    }
                 }

                 @Override
                 public void onError(Throwable e) {
                    // Same rollback as in loadMorePage, so the failed page is requested again by
                    // the next load.
                    page = currentPage;
                 }

                 @Override
                 public void onComplete() {

                 }
              });
   }

   /**
    * Each branch checks and fills its own field, so later calls with that index return the same
    * object. Any other index, such as -1 or 21, gets a new fragment that is not stored, so it
    * starts empty at page 1 every time.
    */
   private static PopularFragment getFragments(int which) {
      if (which == 0) {
         if (popAnimals == null) {
            popAnimals = new PopularFragment();
         }
         return popAnimals;
      } else if (which == 1) {
         if (popBackgrounds == null) {
            popBackgrounds = new PopularFragment();
         }
         return popBackgrounds;
      } else if (which == 2) {
         if (popBuildings == null) {
            popBuildings = new PopularFragment();
         }
         return popBuildings;
      } else if (which == 3) {
         if (popBusiness == null) {
            popBusiness = new PopularFragment();
         }
         return popBusiness;
      } else if (which == 4) {
         if (popComputer == null) {
            popComputer = new PopularFragment();
         }
         return popComputer;
      } else if (which == 5) {
         if (popEducation == null) {
            popEducation = new PopularFragment();
         }
         return popEducation;
      } else if (which == 6) {
         if (popFashion == null) {
            popFashion = new PopularFragment();
         }
         return popFashion;
      } else if (which == 7) {
         if (popFeelings == null) {
            popFeelings = new PopularFragment();
         }
         return popFeelings;
      } else if (which == 8) {
         if (popFood == null) {
            popFood = new PopularFragment();
         }
         return popFood;
      } else if (which == 9) {
         if (popHealth == null) {
            popHealth = new PopularFragment();
         }
         return popHealth;
      } else if (which == 10) {
         if (popEditorsChoice == null) {
            popEditorsChoice = new PopularFragment();
         }
         return popEditorsChoice;
      } else if (which == 11) {
         if (popIndustry == null) {
            popIndustry = new PopularFragment();
         }
         return popIndustry;
      } else if (which == 12) {
         if (popMusic == null) {
            popMusic = new PopularFragment();
         }
         return popMusic;
      } else if (which == 13) {
         if (popNature == null) {
            popNature = new PopularFragment();
         }
         return popNature;
      } else if (which == 14) {
         if (popPeople == null) {
            popPeople = new PopularFragment();
         }
         return popPeople;
      } else if (which == 15) {
         if (popPlaces == null) {
            popPlaces = new PopularFragment();
         }
         return popPlaces;
      } else if (which == 16) {
         if (popReligion == null) {
            popReligion = new PopularFragment();
         }
         return popReligion;
      } else if (which == 17) {
         if (popScience == null) {
            popScience = new PopularFragment();
         }
         return popScience;
      } else if (which == 18) {
         if (popSports == null) {
            popSports = new PopularFragment();
         }
         return popSports;
      } else if (which == 19) {
         if (popTransportation == null) {
            popTransportation = new PopularFragment();
         }
         return popTransportation;
      } else if (which == 20) {
         if (popTravel == null) {
            popTravel = new PopularFragment();
         }
         return popTravel;
      }
      return new PopularFragment();
   }
}
