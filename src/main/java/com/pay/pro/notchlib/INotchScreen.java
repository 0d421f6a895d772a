package com.pay.pro.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * Lets a screen draw into the display cutout and reports where the cutout is.
 */
public interface INotchScreen {

    void setDisplayInNotch(Activity activity);

    void getNotchInfo(Activity activity, NotchScreenCallback callback);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    /**
     * hasNotch is false, and notchRects empty, when the screen has no cutout.
     */
    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
