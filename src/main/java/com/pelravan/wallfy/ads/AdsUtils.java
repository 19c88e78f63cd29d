package com.pelravan.wallfy.ads;

import android.util.Log;

/**
 * Stand-in for the ad network, which is not rebuilt here: it counts the interactions and shows no
 * ad.
 */
public class AdsUtils {

    private static AdsUtils instance = null;
    private int interactions = 0;

    public static AdsUtils getInstance() {
        if (instance == null) {
            instance = new AdsUtils();
        }
        return instance;
    }

    public void increaseInteraction() {
        interactions++;
    }

    public void showAds() {
        Log.i("TAG", "No ad network here; " + interactions + " interactions so far");
    }
}
