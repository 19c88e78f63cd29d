/*
 * Sees every touch the RecyclerView gets before its children. While a touch lands on an item, it
 * feeds the GestureDetector, and a completed single tap is reported to the listener with that
 * item's adapter position.
 */
package com.pelravan.wallfy.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls OnItemClickListener.onItemClick with the item and its adapter position on a single tap on
 * an item of the RecyclerView.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True only on the up event that ends a tap, so scrolls and long presses never
                // count as clicks.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The child check comes first, so touches between items never reach the detector.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can be NO_POSITION, -1, while an adapter update is pending,
            // and it is passed on unchanged.
            mListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
