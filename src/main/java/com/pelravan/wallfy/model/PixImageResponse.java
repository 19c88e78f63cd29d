/*
 * Holds one parsed search result: Gson fills totalHits from "totalHits" and the PixaImage list
 * from "hits".
 */
package com.pelravan.wallfy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PixImageResponse {


    @SerializedName("totalHits")
    public long totalHits;
    /**
     * The JSON key is "hits", not the field name; when the key is absent, the list stays null.
     */
    @SerializedName("hits")
    private List<PixaImage> images;

    public PixImageResponse(long totalHits, List<PixaImage> images) {
        this.totalHits = totalHits;
        this.images = images;
    }

    public long getTotalHits() {
        return totalHits;
    }

    public void setTotalHits(long totalHits) {
        this.totalHits = totalHits;
    }

    public List<PixaImage> getImages() {
        return images;
    }

    public void setImages(List<PixaImage> images) {
        this.images = images;
    }
}
