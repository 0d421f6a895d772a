/*
 * Reports taps on RecyclerView rows by feeding each event the RecyclerView offers for interception
 * to a gesture detector. When the detector recognises the up event that ends a single tap over a
 * child, the listener receives that child and its position from getChildPosition, and the rest of
 * the gesture is claimed.
 */
package com.pay.pro.Utility;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fires onItemClick when the gesture detector reports a single tap-up over a child. Returning
 * true then makes the RecyclerView take over that gesture.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {


    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    GestureDetector mGestureDetector;


    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only the up event that completes a single tap makes the detector return true, so
                // down and move events are not intercepted and scrolling is unaffected.
                return true;

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // The && chain stops early, so the detector is not fed events that land outside every
        // child or arrive when no listener is set.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildPosition(childView));
            // Claiming the gesture sends its remaining events to onTouchEvent, which ignores them.
            return true;

        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


}
