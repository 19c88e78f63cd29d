package com.pelravan.wallfy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parsed by Gson using the JSON keys named in the annotations.
 */
public class PixImageResponse {


    @SerializedName("totalHints")
    public long totalHints;
    /**
     * Filled from the JSON "hits" array, and left null when that key is absent.
     */
    @SerializedName("hits")
    private List<PixaImage> images;

    public PixImageResponse(long totalHints, List<PixaImage> images) {
        this.totalHints = totalHints;
        this.images = images;
    }

    public long getTotalHints() {
        return totalHints;
    }

    public void setTotalHints(long totalHints) {
        this.totalHints = totalHints;
    }

    public List<PixaImage> getImages() {
        return images;
    }

    public void setImages(List<PixaImage> images) {
        this.images = images;
    }
}
