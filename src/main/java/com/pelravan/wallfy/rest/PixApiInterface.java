/*
 * Declares the Pixabay listings Retrofit builds requests for: category pages as a Call or an
 * Observable, editors' choice, a text search and a single image by id. Each sends the key,
 * response group and safe search flag besides its own filters. Retrofit leaves out any parameter
 * passed as null.
 */
package com.pelravan.wallfy.rest;

import com.pelravan.wallfy.model.PixImageResponse;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Pixabay API: every request is a GET on the API root, told apart by its query parameters.
 */
public interface PixApiInterface {

    /**
     * Returns a Call, which the caller runs with execute or enqueue. category is the lower-case
     * name from CategoryInfo; the tests ask for page 1 first, and per_page travels as text, e.g.
     * "80".
     */
    @GET(".")
    Call<PixImageResponse> getPicWithCategory(@Query("key") String key,
                                              @Query("response_group") String responseGroup,
                                              @Query("editors_choice") String editorsChoice,
                                              @Query("category") String category,
                                              @Query("page") int page,
                                              @Query("order") String order,
                                              @Query("per_page") String perPage,
                                              @Query("safesearch") String safeSearch);

    /**
     * The same request as an RxJava Observable, made by the RxJava2 call adapter, which sends it
     * when subscribed.
     */
    @GET(".")
    Observable<PixImageResponse> getPicWithCategoryObservable(@Query("key") String key,
                                                              @Query("response_group") String responseGroup,
                                                              @Query("editors_choice") String editorsChoice,
                                                              @Query("category") String category,
                                                              @Query("page") int page,
                                                              @Query("order") String order,
                                                              @Query("per_page") String perPage,
                                                              @Query("safesearch") String safeSearch);

    /**
     * Has no category parameter; the tests pass editors_choice "true" here and "false" on the
     * other listings.
     */
    @GET(".")
    Observable<PixImageResponse> getEditorsChoice(@Query("key") String key,
                                                  @Query("response_group") String responseGroup,
                                                  @Query("editors_choice") String editorsChoice,
                                                  @Query("order") String order,
                                                  @Query("page") int page,
                                                  @Query("per_page") String perPage,
                                                  @Query("safesearch") String safeSearch);

    /**
     * q carries the search words, and page and order pick the slice; e.g. page 1 in popular order
     * for a first search.
     */
    @GET(".")
    Observable<PixImageResponse> getPicWithQuery(@Query("key") String key,
                                                 @Query("response_group") String responseGroup,
                                                 @Query("editors_choice") String editorsChoice,
                                                 @Query("page") int page,
                                                 @Query("order") String order,
                                                 @Query("q") String query,
                                                 @Query("per_page") String perPage,
                                                 @Query("safesearch") String safeSearch);

    /**
     * Asks for one image by its id hash, with no page or order.
     */
    @GET(".")
    Observable<PixImageResponse> getPicWithHashId(@Query("key") String key,
                                                  @Query("response_group") String responseGroup,
                                                  @Query("id") String idHash,
                                                  @Query("per_page") String perPage,
                                                  @Query("safesearch") String safeSearch);
}
